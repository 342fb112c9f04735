/*
 * Binds the function icon button with id image into FunctionViewHolder's functionImageButton when
 * ButterKnife.bind runs in the holder constructor. unbind nulls it and throws if called a second
 * time.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class FunctionsAdapter$FunctionViewHolder_ViewBinding implements Unbinder {
    private FunctionsAdapter.FunctionViewHolder target;

    public FunctionsAdapter$FunctionViewHolder_ViewBinding(FunctionsAdapter.FunctionViewHolder target, View source) {
        this.target = target;

        target.functionImageButton = Utils.findRequiredViewAsType(source, R.id.image, "field \'functionImageButton\'", ImageButton.class);
    }

    @Override
    public void unbind() {
        FunctionsAdapter.FunctionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.functionImageButton = null;
    }
}
