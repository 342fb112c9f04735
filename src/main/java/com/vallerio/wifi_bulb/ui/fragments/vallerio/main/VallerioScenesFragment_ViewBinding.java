/*
 * Binds the three views of VallerioScenesFragment from the inflated layout and clears them again
 * on unbind.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioScenesFragment_ViewBinding implements Unbinder {
    private VallerioScenesFragment target;

    public VallerioScenesFragment_ViewBinding(VallerioScenesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and
        // names the field in its message.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_scenes, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_scenes, "field 'listView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.txt_no_scenes, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        VallerioScenesFragment target = this.target;
        // Unbinding twice throws, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.listView = null;
        target.emptyView = null;
    }
}
