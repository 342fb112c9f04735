/*
 * Binds the views and the click handler that VallerioWifiNetworksFragment declares with
 * ButterKnife annotations. The constructor, reached through ButterKnife.bind in onCreateView,
 * looks up the swipe layout, the list and the Other button and assigns them to the fragment.
 * unbind later clears those references and the listener.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioWifiNetworksFragment_ViewBinding implements Unbinder {
    private VallerioWifiNetworksFragment fragment;

    private View otherButton;

    public VallerioWifiNetworksFragment_ViewBinding(
            final VallerioWifiNetworksFragment target, View source) {
        this.fragment = target;

        // A required lookup throws if the id is missing or the view has another type, so a layout
        // mismatch fails at bind time rather than later.
        target.networksSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_networks,
                "field 'networksSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.networksRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_wifi_networks,
                "field 'networksRecyclerView'", RecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.button_other, "method 'onOtherClicked'");
        otherButton = view;
        // DebouncingOnClickListener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOtherClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VallerioWifiNetworksFragment target = fragment;
        // Setting fragment to null makes a second unbind do nothing.
        if (target == null) {
            return;
        }
        fragment = null;
        target.networksSwipeRefreshLayout = null;
        target.networksRecyclerView = null;
        otherButton.setOnClickListener(null);
        otherButton = null;
    }

}
