/*
 * Binds MoodsFragment's RecyclerView to the layout's moods_list view and clears it on unbind,
 * which throws if run twice.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class MoodsFragment_ViewBinding implements Unbinder {
  private MoodsFragment target;

  public MoodsFragment_ViewBinding(MoodsFragment target, View source) {
    this.target = target;

    // A required lookup, so the layout must contain moods_list as a RecyclerView or binding fails.
    target.moodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.moods_list, "field 'moodsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing this drops the fragment's hold on the grid view once unbound.
    target.moodsRecyclerView = null;
  }
}
