/*
 * Binds the two views of VallerioSchedulesFragment for ButterKnife: the constructor looks them up
 * by id in the inflated view and assigns them to the fragment's fields, and unbind sets those
 * fields back to null.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioSchedulesFragment_ViewBinding implements Unbinder {
  private VallerioSchedulesFragment target;

  public VallerioSchedulesFragment_ViewBinding(VallerioSchedulesFragment target, View source) {
    this.target = target;

    target.timersSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_timers, "field 'timersSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.timersRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_timers, "field 'timersRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VallerioSchedulesFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timersSwipeRefreshLayout = null;
    target.timersRecyclerView = null;
  }
}
