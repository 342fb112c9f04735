/*
 * Fills the holder's name text and indicator image with views found by id in the row, and unbind
 * sets them back to null. findRequiredViewAsType fails if a view is missing or has the wrong type.
 * unbind may run only once: a second call throws IllegalStateException because target is already
 * null.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioWifiNetworksAdapter$WifiNetworkViewHolder_ViewBinding implements Unbinder {
  private VallerioWifiNetworksAdapter.WifiNetworkViewHolder target;

  public VallerioWifiNetworksAdapter$WifiNetworkViewHolder_ViewBinding(VallerioWifiNetworksAdapter.WifiNetworkViewHolder target,
      View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
    target.indicatorImage = Utils.findRequiredViewAsType(source, R.id.img_indicator, "field 'indicatorImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    VallerioWifiNetworksAdapter.WifiNetworkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.indicatorImage = null;
  }
}
