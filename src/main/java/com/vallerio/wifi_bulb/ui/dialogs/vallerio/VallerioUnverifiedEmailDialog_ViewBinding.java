/*
 * Connects the OK button in the unverified-email layout to the dialog's onOk, and undoes that link
 * on unbind; unbind may run only once.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioUnverifiedEmailDialog_ViewBinding implements Unbinder {
  private VallerioUnverifiedEmailDialog target;

  private View okButtonView;

  public VallerioUnverifiedEmailDialog_ViewBinding(final VallerioUnverifiedEmailDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no button_ok; the text names the missing method in the error
    // message.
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
    VallerioUnverifiedEmailDialog target = this.target;
    // Clearing target first makes unbind one-shot, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
