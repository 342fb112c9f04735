/*
 * Connects FunctionsFragment's grid and speed seek bar fields to their views by id, and nulls both
 * on unbind, which may run only once.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class FunctionsFragment_ViewBinding implements Unbinder {
  private FunctionsFragment target;

  public FunctionsFragment_ViewBinding(FunctionsFragment target, View source) {
    this.target = target;

    target.functionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.functions_list, "field 'functionsRecyclerView'", RecyclerView.class);
    // Like the grid lookup, this throws if the id is missing or the view is not a SeekBar.
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seekbar, "field 'speedSeekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    FunctionsFragment target = this.target;
    // The target is cleared on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.functionsRecyclerView = null;
    target.speedSeekBar = null;
  }
}
