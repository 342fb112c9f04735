/*
 * Wires the dialog's OK button to onOkClicked through a debouncing click listener, which ignores
 * rapid repeat taps. The button is kept so that unbind can remove that listener. A second unbind
 * call throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class CompletedDialog_ViewBinding implements Unbinder {
  private CompletedDialog target;

  private View okView;

  public CompletedDialog_ViewBinding(final CompletedDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops a later tap from reaching a dialog whose bindings are cleared.
    okView.setOnClickListener(null);
    okView = null;
  }
}
