/*
 * Connects the moods fragment's grid RecyclerView to its field and later releases it. The
 * constructor looks up the view by id and casts it to RecyclerView. unbind nulls the field and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioMoodsFragment_ViewBinding implements Unbinder {
    private VallerioMoodsFragment target;

    public VallerioMoodsFragment_ViewBinding(VallerioMoodsFragment target, View source) {
        this.target = target;

        target.moodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.moods_grid, "field 'moodsRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VallerioMoodsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.moodsRecyclerView = null;
    }
}
