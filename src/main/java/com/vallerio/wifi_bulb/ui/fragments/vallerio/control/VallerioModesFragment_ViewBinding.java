/*
 * Connects the modes fragment's grid RecyclerView to its field and later releases it. The
 * constructor looks up the view by id and casts it to RecyclerView. unbind nulls the field and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioModesFragment_ViewBinding implements Unbinder {
    private VallerioModesFragment target;

    public VallerioModesFragment_ViewBinding(VallerioModesFragment target, View source) {
        this.target = target;

        target.modesRecyclerView = Utils.findRequiredViewAsType(source, R.id.modes_grid, "field 'modesRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VallerioModesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modesRecyclerView = null;
    }
}
