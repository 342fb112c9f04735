/*
 * Connects a colour row holder to its image view: the constructor finds the required colour image
 * in the row and stores it, and unbind clears it.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ColorsAdapter$ColorViewHolder_ViewBinding implements Unbinder {
    private ColorsAdapter.ColorViewHolder target;

    public ColorsAdapter$ColorViewHolder_ViewBinding(ColorsAdapter.ColorViewHolder target, View source) {
        this.target = target;

        target.colorImageView = Utils.findRequiredViewAsType(source, R.id.color_image, "field 'colorImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ColorsAdapter.ColorViewHolder target = this.target;
        // Unbind may run once; the first call nulls the target, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.colorImageView = null;
    }
}
