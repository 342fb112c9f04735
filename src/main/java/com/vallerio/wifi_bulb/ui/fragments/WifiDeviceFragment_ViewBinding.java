/*
 * Binds the Wi-Fi setup screen's list, swipe layout, progress bar and toolbar views into the
 * fragment and connects three click handlers. The constructor does every lookup at once and throws
 * if any required id is missing or has the wrong type. unbind clears the seven fields and detaches
 * the three listeners, and it can run only once.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class WifiDeviceFragment_ViewBinding implements Unbinder {
    private WifiDeviceFragment target;

    /**
     * These three views are kept only so unbind can remove their listeners. The back button has no
     * matching fragment field.
     */
    private View cantFindView;
    private View refreshView;
    private View backView;

    public WifiDeviceFragment_ViewBinding(final WifiDeviceFragment target, View source) {
        this.target = target;

        View view;
        target.networksSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_networks, "field 'networksSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.networksRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_networks, "field 'networksRecyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
        target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
        // A single lookup supplies both the cantFindTextView field and the click handler; castView
        // then checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.txt_cant_find, "field 'cantFindTextView' and method 'onCantFindClicked'");
        target.cantFindTextView = Utils.castView(view, R.id.txt_cant_find, "field 'cantFindTextView'", TextView.class);
        cantFindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCantFindClicked();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // The refresh view is stored both as refreshButton and in refreshView, the field unbind
        // uses to clear its listener.
        view = Utils.findRequiredView(source, R.id.btn_refresh, "field 'refreshButton' and method 'onRefreshClicked'");
        target.refreshButton = Utils.castView(view, R.id.btn_refresh, "field 'refreshButton'", ImageButton.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on as the handler's argument. castParam throws if it
                // is not an ImageButton.
                target.onRefreshClicked(Utils.castParam(v, "doClick", 0, "onRefreshClicked", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
        backView = view;
        // Debounced so that one rapid double tap posts only a single failure event and a single
        // back press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        WifiDeviceFragment target = this.target;
        // A second unbind fails here, before it could dereference the listener views that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.networksSwipeRefreshLayout = null;
        target.networksRecyclerView = null;
        target.toolbar = null;
        target.shadowImageView = null;
        target.cantFindTextView = null;
        target.progressBar = null;
        target.refreshButton = null;

        // Listeners are detached before the references are dropped, so the views stop pointing
        // back at the fragment.
        cantFindView.setOnClickListener(null);
        cantFindView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
