/*
 * Connects the bottom action row of the group edit list to its layout. When ButterKnife.bind runs
 * in BottomViewHolder's constructor, this constructor looks up each view by id and stores it in
 * the matching holder field. unbind later sets those fields back to null. The holder's click
 * listeners are set right after binding, so these fields must be filled first.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class EditGroupAdapter$BottomViewHolder_ViewBinding implements Unbinder {
    private EditGroupAdapter.BottomViewHolder target;

    public EditGroupAdapter$BottomViewHolder_ViewBinding(EditGroupAdapter.BottomViewHolder target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is not of the given class, and the
        // quoted field name appears in that error message.
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field \'cancelButton\'", Button.class);
        target.saveButton = Utils.findRequiredViewAsType(source, R.id.btn_save, "field \'saveButton\'", Button.class);
        target.deleteViewGroup = Utils.findRequiredViewAsType(source, R.id.container_delete, "field \'deleteViewGroup\'", ViewGroup.class);
        target.actionsViewGroup = Utils.findRequiredViewAsType(source, R.id.container_actions, "field \'actionsViewGroup\'", ViewGroup.class);
        target.deleteTextView = Utils.findRequiredViewAsType(source, R.id.txt_delete, "field \'deleteTextView\'", TextView.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.btn_next, "field \'nextButton\'", ImageButton.class);
        target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field \'shadowImageView\'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditGroupAdapter.BottomViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancelButton = null;
        target.saveButton = null;
        target.deleteViewGroup = null;
        target.actionsViewGroup = null;
        target.deleteTextView = null;
        target.nextButton = null;
        target.shadowImageView = null;
    }
}
