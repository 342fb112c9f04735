/*
 * Binds the login layout's eleven views to the fragment's fields and its five clickable views to
 * the handlers, then reverses this in unbind. The register button and the no-account text both
 * call onRegisterAccountClicked, each through its own listener and its own stored view. Each
 * required lookup throws when the id is missing or the view has another type, so a layout that
 * drops any of these ids fails at bind time.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class RemoteLoginFragment_ViewBinding implements Unbinder {
  private RemoteLoginFragment target;

  /**
   * Each clicked view is kept in its own field so unbind can remove exactly the listeners it set,
   * including the back view, which has no fragment field.
   */
  private View signInView;

  private View registerView;

  private View noAccountView;

  private View forgotPasswordView;

  private View backView;

  public RemoteLoginFragment_ViewBinding(final RemoteLoginFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'emailTextView'", TextView.class);
    target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'passwordTextView'", TextView.class);
    // Found once and used both for the field cast and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'signInButton' and method 'onSignInClicked'");
    target.signInButton = Utils.castView(view, R.id.btn_sign_in, "field 'signInButton'", Button.class);
    signInView = view;
    // Debouncing drops a repeat click that arrives before the main looper's next pass, so one tap
    // does not start two sign-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'registerButton' and method 'onRegisterAccountClicked'");
    target.registerButton = Utils.castView(view, R.id.btn_register, "field 'registerButton'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterAccountClicked();
      }
    });
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordEditText'", EditText.class);
    // Same handler as the register button, so a tap on either view opens the register screen.
    view = Utils.findRequiredView(source, R.id.txt_no_account, "field 'noAccountTextView' and method 'onRegisterAccountClicked'");
    target.noAccountTextView = Utils.castView(view, R.id.txt_no_account, "field 'noAccountTextView'", TextView.class);
    noAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forgot_password, "field 'forgotPasswordTextView' and method 'onForgotPasswordClicked'");
    target.forgotPasswordTextView = Utils.castView(view, R.id.txt_forgot_password, "field 'forgotPasswordTextView'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClicked();
      }
    });
    target.loginInfoTextView = Utils.findRequiredViewAsType(source, R.id.txt_login_info, "field 'loginInfoTextView'", TextView.class);
    // The back view is only a click source; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RemoteLoginFragment target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the unbound views.
    target.toolbar = null;
    target.shadowImageView = null;
    target.emailTextView = null;
    target.passwordTextView = null;
    target.signInButton = null;
    target.registerButton = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.noAccountTextView = null;
    target.forgotPasswordTextView = null;
    target.loginInfoTextView = null;

    // After these calls no stored view can call into the fragment.
    signInView.setOnClickListener(null);
    signInView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    noAccountView.setOnClickListener(null);
    noAccountView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
