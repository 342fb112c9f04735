/*
 * Assigns the 'Other network' row's button from the source view to the holder and clears it on
 * unbind. The lookup throws if the id is missing or not a Button, and unbinding twice throws
 * IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class NetworksAdapter$InfoViewHolder_ViewBinding implements Unbinder {
  private NetworksAdapter.InfoViewHolder target;

  public NetworksAdapter$InfoViewHolder_ViewBinding(NetworksAdapter.InfoViewHolder target,
      View source) {
    this.target = target;

    target.otherButton = Utils.findRequiredViewAsType(source, R.id.btn_other, "field 'otherButton'", Button.class);
  }

  @Override
  public void unbind() {
    NetworksAdapter.InfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otherButton = null;
  }
}
