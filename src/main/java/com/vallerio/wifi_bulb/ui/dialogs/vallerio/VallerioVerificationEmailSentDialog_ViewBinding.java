/*
 * Links the OK button of the verification-email-sent layout to the dialog's onOk through a click
 * listener that filters rapid repeat taps, and removes that link on unbind.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioVerificationEmailSentDialog_ViewBinding implements Unbinder {
  private VallerioVerificationEmailSentDialog target;

  private View okButtonView;

  public VallerioVerificationEmailSentDialog_ViewBinding(
      final VallerioVerificationEmailSentDialog target, View source) {
    this.target = target;

    View view;
    // Fails at bind time, with an error naming onOk, if the layout lacks button_ok.
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onOk'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOk(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VallerioVerificationEmailSentDialog target = this.target;
    // Nulling target first makes unbind one-shot, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
