/*
 * Connects AddWifiNetworksAdapter.WifiDeviceViewHolder to its item layout: the constructor looks
 * up the title text and shadow image by id and stores them in the holder's fields, and unbind
 * drops those references again.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class AddWifiNetworksAdapter$WifiDeviceViewHolder_ViewBinding implements Unbinder {
  private AddWifiNetworksAdapter.WifiDeviceViewHolder target;

  public AddWifiNetworksAdapter$WifiDeviceViewHolder_ViewBinding(
      AddWifiNetworksAdapter.WifiDeviceViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, with the quoted field name in its message, if the id is
    // missing or the view has another type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddWifiNetworksAdapter.WifiDeviceViewHolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.shadowImageView = null;
  }
}
