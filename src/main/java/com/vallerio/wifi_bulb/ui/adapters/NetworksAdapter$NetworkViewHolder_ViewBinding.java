/*
 * Assigns a network row's name text view and Wi-Fi icon from the source view to the holder, and
 * clears both on unbind. The holder's constructor relies on these fields being set. A second
 * unbind throws IllegalStateException because target is nulled first.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class NetworksAdapter$NetworkViewHolder_ViewBinding implements Unbinder {
  private NetworksAdapter.NetworkViewHolder target;

  public NetworksAdapter$NetworkViewHolder_ViewBinding(NetworksAdapter.NetworkViewHolder target,
      View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
    target.wifiImageView = Utils.findRequiredViewAsType(source, R.id.img_wifi, "field 'wifiImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NetworksAdapter.NetworkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.wifiImageView = null;
  }
}
