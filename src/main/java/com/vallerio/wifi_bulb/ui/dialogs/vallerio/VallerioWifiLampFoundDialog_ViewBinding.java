/*
 * Sends taps on btn_connect in the lamp-found layout to onConnectClicked through a click listener
 * that filters rapid repeats, and removes that listener on unbind.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioWifiLampFoundDialog_ViewBinding implements Unbinder {
  private VallerioWifiLampFoundDialog target;

  private View connectButtonView;

  public VallerioWifiLampFoundDialog_ViewBinding(final VallerioWifiLampFoundDialog target,
      View source) {
    this.target = target;

    View view;
    // A layout without btn_connect fails here, with onConnectClicked named in the error.
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'onConnectClicked'");
    connectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VallerioWifiLampFoundDialog target = this.target;
    // A repeated unbind throws here instead of detaching the listener twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
  }
}
