/*
 * Stores the row's name text view, found by id under source, in a WifiLampViewHolder, and clears
 * it again on unbind. Calling unbind a second time throws.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioWifiLampsAdapter$WifiLampViewHolder_ViewBinding implements Unbinder {
  private VallerioWifiLampsAdapter.WifiLampViewHolder target;

  public VallerioWifiLampsAdapter$WifiLampViewHolder_ViewBinding(
      VallerioWifiLampsAdapter.WifiLampViewHolder target, View source) {
    this.target = target;

    // This fails when the id is missing under source or the view is not a TextView.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VallerioWifiLampsAdapter.WifiLampViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
  }
}
