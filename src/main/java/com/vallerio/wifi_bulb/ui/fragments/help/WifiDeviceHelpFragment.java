/*
 * Shows a help screen for a Wi-Fi device with a title, a description, a toolbar with a back button
 * and a shadow strip, and colours them for the day or night theme. ButterKnife fills the four view
 * fields when onCreateView inflates the layout, and a tap on the back button goes to
 * onBackPressed, which passes the press to the hosting activity. Colours are applied once in
 * onActivityCreated and again whenever the base class calls applyTheme. Both paths share
 * applyThemeColors, so both must run only after the views are bound.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.WaitDialogFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class WifiDeviceHelpFragment extends WaitDialogFragment {

    //
    //region FIELDS
    //

    @BindView(R.id.txt_title)
    protected TextView titleTextView;

    @BindView(R.id.txt_desc)
    protected TextView descTextView;

    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;

    @BindView(R.id.img_shadow)
    protected ImageView shadowImageView;

    //endregion FIELDS


    //
    //region Class lifecycle
    //

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_wifi_device_help, container, false);
        // Binding has to finish before applyThemeColors runs, because that method uses every bound
        // field without a null check.
        ButterKnife.bind(WifiDeviceHelpFragment.this, root);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView has returned, so getView() is non-null here
        // and the bound fields are already set.
        super.onActivityCreated(savedInstanceState);
        applyThemeColors();
    }

    @OnClick(R.id.btn_back)
    protected void onBackPressed() {
        getActivity().onBackPressed();
    }

    @Override
    protected void applyTheme(int theme) {
        // The theme argument is ignored and the current value is read again from ThemeManager, so
        // both entry points paint the same colours.
        applyThemeColors();
    }

    private void applyThemeColors() {

        // 0 selects the day theme
        if (ThemeManager.getTheme() == 0) {
            titleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            descTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
            // This paints the fragment's root view, which is why the method cannot run before
            // onCreateView has returned a view.
            getView().setBackgroundResource(R.color.dayBackground);
        } else {
            titleTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            descTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
            getView().setBackgroundResource(R.color.nightBackground);
        }
    }

    //endregion Class lifecycle

}
