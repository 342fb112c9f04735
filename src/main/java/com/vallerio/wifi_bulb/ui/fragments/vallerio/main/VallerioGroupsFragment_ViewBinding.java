/*
 * Fills the groups fragment's three view fields from its inflated layout and clears them again on
 * unbind; no click handlers are bound here, so there are no listeners to detach.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioGroupsFragment_ViewBinding implements Unbinder {
  private VallerioGroupsFragment target;

  public VallerioGroupsFragment_ViewBinding(VallerioGroupsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class.
    target.groupsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_groups, "field 'groupsSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.groupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_groups, "field 'groupsRecyclerView'", RecyclerView.class);
    target.noGroupsTextView = Utils.findRequiredViewAsType(source, R.id.txt_no_groups, "field 'noGroupsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    VallerioGroupsFragment target = this.target;
    // A null target means unbind already ran, so a second call fails rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupsSwipeRefreshLayout = null;
    target.groupsRecyclerView = null;
    target.noGroupsTextView = null;
  }
}
