/*
 * Binds ModesFragment's RecyclerView to the layout's list_modes view and clears it again on
 * unbind, which may run only once.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ModesFragment_ViewBinding implements Unbinder {
  private ModesFragment target;

  public ModesFragment_ViewBinding(ModesFragment target, View source) {
    this.target = target;

    // A required lookup: a missing or non-RecyclerView list_modes fails at bind time.
    target.modesRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_modes, "field 'modesRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no reference to the list view.
    target.modesRecyclerView = null;
  }
}
