/*
 * Fills the fragment's three view fields from the inflated layout and routes clicks on the
 * empty-list hint to onEmptyListHintClicked; unbind clears the fields and the click listener.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioWifiLampsFragment_ViewBinding implements Unbinder {

    private VallerioWifiLampsFragment target;

    private View emptyListHintView;

    public VallerioWifiLampsFragment_ViewBinding(VallerioWifiLampsFragment fragment, View view) {
        target = fragment;

        fragment.lampsSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_lamps,
                "field 'lampsSwipeRefreshLayout'", SwipeRefreshLayout.class);

        fragment.lampsRecyclerView = Utils.findRequiredViewAsType(view, R.id.list_wifi_lamps,
                "field 'lampsRecyclerView'", RecyclerView.class);

        // The description names both the field and the method so a missing view gives a clear
        // error.
        emptyListHintView = Utils.findRequiredView(view, R.id.text_empty_list,
                "field 'lampsEmptyListHintText' and method 'onEmptyListHintClicked'");
        fragment.lampsEmptyListHintText = Utils.castView(emptyListHintView,
                R.id.text_empty_list, "field 'lampsEmptyListHintText'", TextView.class);

        // The debouncing listener drops clicks that come too close after one another.
        emptyListHintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onEmptyListHintClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind finds target null and returns, leaving nothing to clear twice.
        if (target == null) {
            return;
        }
        target.lampsSwipeRefreshLayout = null;
        target.lampsRecyclerView = null;
        target.lampsEmptyListHintText = null;
        target = null;

        emptyListHintView.setOnClickListener(null);
        emptyListHintView = null;
    }
}
