/*
 * Connects a dialog bulb row holder to its views: the constructor finds the required name text and
 * checkbox image in the row and stores them on the holder, and unbind clears both.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class DialogBulbsAdapter$BulbInfoViewHolder_ViewBinding implements Unbinder {
    private DialogBulbsAdapter.BulbInfoViewHolder target;

    public DialogBulbsAdapter$BulbInfoViewHolder_ViewBinding(DialogBulbsAdapter.BulbInfoViewHolder target, View source) {
        this.target = target;

        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
        target.checkboxImageView = Utils.findRequiredViewAsType(source, R.id.img_checkbox, "field 'checkboxImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        DialogBulbsAdapter.BulbInfoViewHolder target = this.target;
        // Unbind may run only once; the first call nulls the target, so a repeat throws instead of
        // touching a released holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTextView = null;
        target.checkboxImageView = null;
    }
}
