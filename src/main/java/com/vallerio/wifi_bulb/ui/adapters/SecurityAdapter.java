/*
 * Shows string choices in a spinner-style list, using one row layout for the closed view and
 * another for dropdown entries. Each row gets its text from the array passed in and a background
 * picked from the current theme.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class SecurityAdapter extends ArrayAdapter<String> {

    public SecurityAdapter(Context context, String[] items) {
        super(context, R.layout.item_security_dropdown, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, so the text and background below are set on every call to
        // overwrite the previous item's state. Both layouts must contain a `TextView` with id
        // `txt_name`.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security, parent, false);

        TextView nameTextView = (TextView) convertView.findViewById(R.id.txt_name);
        nameTextView.setText(getItem(position));

        // 0 = day theme, 1 = night theme
        if (ThemeManager.getTheme() == 0)
            convertView.setBackgroundResource(R.color.dayItemBackground);
        // A theme value other than 0 or 1 leaves whatever background the row already had.
        if (ThemeManager.getTheme() == 1)
            convertView.setBackgroundResource(R.color.nightItemBackground);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        // Same binding as `getView`, but the row is inflated from the dropdown layout.
        if (convertView == null)
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_security_dropdown, parent, false);

        TextView nameTextView = (TextView) convertView.findViewById(R.id.txt_name);
        nameTextView.setText(getItem(position));

        if (ThemeManager.getTheme() == 0)
            convertView.setBackgroundResource(R.color.dayItemBackground);
        if (ThemeManager.getTheme() == 1)
            convertView.setBackgroundResource(R.color.nightItemBackground);

        return convertView;
    }
}
