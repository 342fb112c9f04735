/*
 * Attaches a VallerioSignUpDoneFragment to its layout. The constructor finds the demo-mode text
 * and the back and sign-in buttons, stores the text in the fragment, and points all three click
 * listeners at the fragment's handlers. unbind reverses this once; a second call throws
 * IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

/**
 * Binds the demo-mode text and the back and sign-in buttons of a VallerioSignUpDoneFragment, and
 * unbinds them.
 */
public class VallerioSignUpDoneFragment_ViewBinding implements Unbinder {
  private VallerioSignUpDoneFragment target;

  private View viewDemoMode;

  private View viewBack;

  private View viewSignIn;

  @UiThread
  public VallerioSignUpDoneFragment_ViewBinding(final VallerioSignUpDoneFragment target,
      View source) {
    this.target = target;

    View view;
    // The demo-mode text is both a field and a click target, so the one view found is cast for the
    // field and is also given the listener.
    view = Utils.findRequiredView(source, R.id.text_demo_mode_sign_up_done, "field 'textSignUpDoneDemoMode' and method 'onDemoModeClick'");
    target.textSignUpDoneDemoMode = Utils.castView(view, R.id.text_demo_mode_sign_up_done, "field 'textSignUpDoneDemoMode'", TextView.class);
    viewDemoMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemoModeClick();
      }
    });
    // The buttons are needed only for their listeners. If either id is missing, findRequiredView
    // throws, so a bad layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.button_back_sign_up_done, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_in_sign_up_done, "method 'onSignInClick'");
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VallerioSignUpDoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSignUpDoneDemoMode = null;

    // Removing the listeners drops the anonymous objects that refer to the old fragment, and then
    // the stored views are released.
    viewDemoMode.setOnClickListener(null);
    viewDemoMode = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
  }
}
