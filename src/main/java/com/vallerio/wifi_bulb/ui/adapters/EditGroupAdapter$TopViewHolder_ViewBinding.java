/*
 * Binds the seven views of the top group-name row to TopViewHolder's fields by id when
 * ButterKnife.bind runs in the holder constructor. unbind sets all seven back to null.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class EditGroupAdapter$TopViewHolder_ViewBinding implements Unbinder {
    private EditGroupAdapter.TopViewHolder target;

    public EditGroupAdapter$TopViewHolder_ViewBinding(EditGroupAdapter.TopViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, throws during binding, and the field name
        // appears in the message.
        target.aboutTextView = Utils.findRequiredViewAsType(source, R.id.txt_about, "field \'aboutTextView\'", TextView.class);
        target.headerTextView = Utils.findRequiredViewAsType(source, R.id.txt_header, "field \'headerTextView\'", TextView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field \'nameTextView\'", TextView.class);
        target.bulbsInGroupTextView = Utils.findRequiredViewAsType(source, R.id.txt_bulbs_in_group, "field \'bulbsInGroupTextView\'", TextView.class);
        target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field \'shadowImageView\'", ImageView.class);
        // container_name has to be bound here because the holder constructor sets its click
        // listener right after binding.
        target.containerViewGroup = Utils.findRequiredViewAsType(source, R.id.container_name, "field \'containerViewGroup\'", ViewGroup.class);
        target.nextImageButton = Utils.findRequiredViewAsType(source, R.id.btn_next, "field \'nextImageButton\'", ImageButton.class);
    }

    @Override
    public void unbind() {
        EditGroupAdapter.TopViewHolder target = this.target;
        // Throws when called again after the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aboutTextView = null;
        target.headerTextView = null;
        target.nameTextView = null;
        target.bulbsInGroupTextView = null;
        target.shadowImageView = null;
        target.containerViewGroup = null;
        target.nextImageButton = null;
    }
}
