/*
 * Connects an add-mode holder to its inflated row. The constructor looks up the add button in the
 * source view and stores it on the holder, and unbind clears it again.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ModesAdapter$AddModeViewHolder_ViewBinding implements Unbinder {
  private ModesAdapter.AddModeViewHolder target;

  public ModesAdapter$AddModeViewHolder_ViewBinding(ModesAdapter.AddModeViewHolder target,
      View source) {
    this.target = target;

    target.addModeButton = Utils.findRequiredViewAsType(source, R.id.btn_add_mode, "field 'addModeButton'", Button.class);
  }

  @Override
  public void unbind() {
    ModesAdapter.AddModeViewHolder target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addModeButton = null;
  }
}
