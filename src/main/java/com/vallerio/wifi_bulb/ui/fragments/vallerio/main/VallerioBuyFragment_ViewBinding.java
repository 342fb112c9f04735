/*
 * Wires the shop fragment's two order buttons to its click handlers without storing the buttons in
 * the fragment; only this object keeps the views, so unbind can detach their listeners. Unbind
 * clears the target first and throws if called a second time.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioBuyFragment_ViewBinding implements Unbinder {
  private VallerioBuyFragment target;

  private View buyWifiView;

  private View buyBluetoothView;

  public VallerioBuyFragment_ViewBinding(final VallerioBuyFragment target, View source) {
    this.target = target;

    View view;
    // The description names only a method because the fragment has no field for this button; it
    // appears in the exception if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.button_order_on_amazon_2, "method 'onBuyWifiClick'");
    buyWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyWifiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_order_on_amazon_3, "method 'onBuyBluetoothClick'");
    buyBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuyBluetoothClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    buyWifiView.setOnClickListener(null);
    buyWifiView = null;
    buyBluetoothView.setOnClickListener(null);
    buyBluetoothView = null;
  }
}
