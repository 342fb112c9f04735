/*
 * Binds the bulb row's name text and checkbox image to the holder's fields by view id when
 * ButterKnife.bind runs in BulbViewHolder's constructor, so both fields are set before any
 * bind(Bulb) call.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class EditGroupAdapter$BulbViewHolder_ViewBinding implements Unbinder {
    private EditGroupAdapter.BulbViewHolder target;

    public EditGroupAdapter$BulbViewHolder_ViewBinding(EditGroupAdapter.BulbViewHolder target, View source) {
        this.target = target;

        target.bulbNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field \'bulbNameTextView\'", TextView.class);
        target.checkboxImageView = Utils.findRequiredViewAsType(source, R.id.img_checkbox, "field \'checkboxImageView\'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditGroupAdapter.BulbViewHolder target = this.target;
        // Throws on a repeated unbind because the target has already been dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bulbNameTextView = null;
        target.checkboxImageView = null;
    }
}
