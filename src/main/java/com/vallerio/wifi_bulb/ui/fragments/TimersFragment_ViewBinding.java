/*
 * Binds the timers screen's views from the inflated layout into the fragment's fields and connects
 * two buttons to its click handlers. The constructor does all lookups at once, and unbind later
 * clears the same fields and listeners. unbind may run only once per binding object: a second call
 * throws because the target reference is already gone.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class TimersFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the binding as already
     * released.
     */
    private TimersFragment target;

    /**
     * Kept only so unbind can remove the click listener from the add button.
     */
    private View addTimerView;
    /**
     * The back button has no fragment field, so this reference is the only way unbind can reach it
     * to clear its listener.
     */
    private View backView;

    public TimersFragment_ViewBinding(final TimersFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type, so a layout change shows up here at bind time.
        target.timersSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_timers, "field 'timersSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.timersRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_timers, "field 'timersRecyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
        target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
        // One lookup serves both the fab field and the click handler; the description string names
        // both so an error message points at either use.
        view = Utils.findRequiredView(source, R.id.btn_add_timer, "field 'fab' and method 'onAddTimerClick'");
        target.fab = Utils.castView(view, R.id.btn_add_timer, "field 'fab'", FloatingActionButton.class);
        addTimerView = view;
        // The debouncing listener ignores rapid repeat taps, so onAddTimerClick is not run twice
        // for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddTimerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        TimersFragment target = this.target;
        // Guards against a second unbind, which would otherwise dereference the already-cleared
        // view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timersSwipeRefreshLayout = null;
        target.timersRecyclerView = null;
        target.toolbar = null;
        target.shadowImageView = null;
        target.fab = null;

        // Listeners are removed before the references are dropped so the views no longer hold
        // anonymous classes that point back at the fragment.
        addTimerView.setOnClickListener(null);
        addTimerView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
