/*
 * Connects FavouriteFragment's single RecyclerView field to the colors_list view, and nulls it on
 * unbind, which may run only once.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class FavouriteFragment_ViewBinding implements Unbinder {
  private FavouriteFragment target;

  public FavouriteFragment_ViewBinding(FavouriteFragment target, View source) {
    this.target = target;

    target.colorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.colors_list, "field 'colorsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FavouriteFragment target = this.target;
    // A second unbind throws because the target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorsRecyclerView = null;
  }
}
