/*
 * Binds the two buttons of the warranty prompt layout, btn_get_warranty and btn_dont_ask, to their
 * dialog handlers. One local view variable is reused for both lookups, while each button is kept
 * in its own field so that unbind can detach it.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioWarrantyDialog_ViewBinding implements Unbinder {
  private VallerioWarrantyDialog target;

  private View getWarrantyButtonView;

  private View dontAskButtonView;

  public VallerioWarrantyDialog_ViewBinding(final VallerioWarrantyDialog target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time, with the handler name in the message.
    view = Utils.findRequiredView(source, R.id.btn_get_warranty, "method 'onGetWarrantyClick'");
    getWarrantyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetWarrantyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dont_ask, "method 'onDontAskClicked'");
    dontAskButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDontAskClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VallerioWarrantyDialog target = this.target;
    // target is cleared before the listeners are removed, so a repeated unbind throws here instead
    // of reaching the button fields that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    getWarrantyButtonView.setOnClickListener(null);
    getWarrantyButtonView = null;
    dontAskButtonView.setOnClickListener(null);
    dontAskButtonView = null;
  }
}
