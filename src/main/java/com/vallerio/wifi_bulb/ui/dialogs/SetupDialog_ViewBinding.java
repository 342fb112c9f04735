/*
 * Routes SetupDialog's direct and setup buttons to its onDirectClick and onSetupClick handlers
 * through debouncing listeners. Both views are kept so that unbind can detach them; there are no
 * fields to fill on the target.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class SetupDialog_ViewBinding implements Unbinder {
  private SetupDialog target;

  private View directButtonView;

  private View setupButtonView;

  public SetupDialog_ViewBinding(final SetupDialog target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted method name if the layout has no btn_direct, which exposes a
    // mismatched light or dark layout when the dialog is built.
    view = Utils.findRequiredView(source, R.id.btn_direct, "method 'onDirectClick'");
    directButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDirectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setup, "method 'onSetupClick'");
    setupButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetupClick();
      }
    });
  }

  @Override
  public void unbind() {
    SetupDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Clearing the listeners drops their references to the dialog, so the dialog is not held by
    // its views.
    directButtonView.setOnClickListener(null);
    directButtonView = null;
    setupButtonView.setOnClickListener(null);
    setupButtonView = null;
  }
}
