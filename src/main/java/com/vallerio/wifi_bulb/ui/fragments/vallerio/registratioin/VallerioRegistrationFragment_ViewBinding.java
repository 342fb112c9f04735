/*
 * Connects VallerioRegistrationFragment to its inflated layout. The constructor finds each
 * required view, assigns the fragment's view fields and installs debounced click listeners that
 * call the fragment's handlers, and unbind undoes this. The two agreement texts, the forgot
 * password text and the demo mode text serve both as fields and click targets, the three buttons
 * only as click targets, and the Facebook LoginButton only as a field. Views with listeners are
 * remembered so unbind can detach them; unbinding twice throws.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.vallerio.wifi_bulb.R;

/**
 * Wires the views and handlers of VallerioRegistrationFragment in the inflated layout. The fragment
 * fields it assigns must keep these names and stay accessible from this package.
 */
public class VallerioRegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null to reject a second call.
   */
  private VallerioRegistrationFragment target;

  private View viewTextAgreement2;

  private View viewTextAgreement4;

  private View viewTextForgotPassword;

  private View viewTextDemoMode;

  private View viewButtonFacebook;

  private View viewButtonSignUp;

  private View viewButtonSignIn;

  public VallerioRegistrationFragment_ViewBinding(final VallerioRegistrationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is absent, so renaming a field,
    // handler or layout id needs matching changes here.
    view = Utils.findRequiredView(source, R.id.text_agreement_2_registration, "field 'textRegistrationAgreement2' and method 'onAgreement2Click'");
    target.textRegistrationAgreement2 = Utils.castView(view, R.id.text_agreement_2_registration, "field 'textRegistrationAgreement2'", TextView.class);
    viewTextAgreement2 = view;
    // DebouncingOnClickListener drops taps arriving right after one it already handled, so a
    // double tap opens the terms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreement2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_agreement_4_registration, "field 'textRegistrationAgreement4' and method 'onAgreement4Click'");
    target.textRegistrationAgreement4 = Utils.castView(view, R.id.text_agreement_4_registration, "field 'textRegistrationAgreement4'", TextView.class);
    viewTextAgreement4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreement4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_forgot_password_registration, "field 'textRegistrationForgotPassword' and method 'onForgotPasswordClick'");
    target.textRegistrationForgotPassword = Utils.castView(view, R.id.text_forgot_password_registration, "field 'textRegistrationForgotPassword'", TextView.class);
    viewTextForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_demo_mode_registration, "field 'textRegistrationDemoMode' and method 'onDemoModeClick'");
    target.textRegistrationDemoMode = Utils.castView(view, R.id.text_demo_mode_registration, "field 'textRegistrationDemoMode'", TextView.class);
    viewTextDemoMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDemoModeClick();
      }
    });
    // The SDK button is only assigned as a field; its clicks are driven from onFacebookClick and
    // its callback is registered by the fragment.
    target.facebookLoginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'facebookLoginButton'", LoginButton.class);
    // This separate button carries the click handler that forwards to the SDK button.
    view = Utils.findRequiredView(source, R.id.button_facebook_registration, "method 'onFacebookClick'");
    viewButtonFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_up_registration, "method 'onSignUpClick'");
    viewButtonSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_in_registration, "method 'onSignInClick'");
    viewButtonSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignInClick();
      }
    });
  }

  @Override
  public void unbind() {
    VallerioRegistrationFragment target = this.target;
    // A repeated unbind fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so handlers and refresh code that read them
    // must not run after unbind.
    target.textRegistrationAgreement2 = null;
    target.textRegistrationAgreement4 = null;
    target.textRegistrationForgotPassword = null;
    target.textRegistrationDemoMode = null;
    target.facebookLoginButton = null;

    // Each remembered view loses its click listener and is dropped from this binding.
    viewTextAgreement2.setOnClickListener(null);
    viewTextAgreement2 = null;
    viewTextAgreement4.setOnClickListener(null);
    viewTextAgreement4 = null;
    viewTextForgotPassword.setOnClickListener(null);
    viewTextForgotPassword = null;
    viewTextDemoMode.setOnClickListener(null);
    viewTextDemoMode = null;
    viewButtonFacebook.setOnClickListener(null);
    viewButtonFacebook = null;
    viewButtonSignUp.setOnClickListener(null);
    viewButtonSignUp = null;
    viewButtonSignIn.setOnClickListener(null);
    viewButtonSignIn = null;
  }
}
