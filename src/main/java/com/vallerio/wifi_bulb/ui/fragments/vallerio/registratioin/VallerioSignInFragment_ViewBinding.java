/*
 * Wires a VallerioSignInFragment to its inflated layout. The constructor looks up each required
 * view in source, fills the fragment's view fields, and attaches click, editor-action and focus
 * listeners that forward to the fragment's handlers. Views that get a listener are also kept in
 * this object's own fields so unbind can detach those listeners later.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

/**
 * Connects a VallerioSignInFragment's fields and handlers to its layout, and removes that wiring in
 * unbind. One instance serves one bind and unbind cycle.
 */
public class VallerioSignInFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private VallerioSignInFragment target;

  private View viewDemoMode;

  private View viewForgotPassword;

  private View viewPassword;

  private View viewBack;

  private View viewSignIn;

  private View viewRoot;

  @UiThread
  public VallerioSignInFragment_ViewBinding(final VallerioSignInFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, naming the field and method in
    // the message. The one view found then serves both as the field, through castView, and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.text_forgot_password_sign_in, "field 'textSignInForgotPassword' and method 'onForgotPasswordClick'");
    target.textSignInForgotPassword = Utils.castView(view, R.id.text_forgot_password_sign_in, "field 'textSignInForgotPassword'", TextView.class);
    viewForgotPassword = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an accepted one, so a fast
    // double tap reaches onForgotPasswordClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_demo_mode_sign_in, "field 'textSignInDemoMode' and method 'onDemoModeClick'");
    target.textSignInDemoMode = Utils.castView(view, R.id.text_demo_mode_sign_in, "field 'textSignInDemoMode'", TextView.class);
    viewDemoMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemoModeClick();
      }
    });
    // These views need only a typed field and no listener, so findRequiredViewAsType looks them up
    // and casts them in one step. They are not kept here.
    target.textSignInIncorrectEmailOrPassword = Utils.findRequiredViewAsType(source, R.id.text_incorrect_password_or_email, "field 'textSignInIncorrectEmailOrPassword'", TextView.class);
    target.imageSignInWarning = Utils.findRequiredViewAsType(source, R.id.image_warning, "field 'imageSignInWarning'", ImageView.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email, "field 'editTextEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_text_password, "field 'editTextPassword' and method 'onPasswordEditorAction'");
    target.editTextPassword = Utils.castView(view, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    viewPassword = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onPasswordEditorAction(p0, p1, p2);
      }
    });
    target.textInputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'textInputLayoutPassword'", TextInputLayout.class);
    // The back, sign-in and root views have no matching fragment field; they are looked up only to
    // attach listeners.
    view = Utils.findRequiredView(source, R.id.button_back_sign_in, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_in_sign_in, "method 'onSignInClick'");
    viewSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_layout_root_sign_in, "method 'onRootFocusChange'");
    viewRoot = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onRootFocusChange(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled first, so a second unbind call
    // throws instead of repeating the teardown.
    VallerioSignInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSignInForgotPassword = null;
    target.textSignInDemoMode = null;
    target.textSignInIncorrectEmailOrPassword = null;
    target.imageSignInWarning = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.textInputLayoutPassword = null;

    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
    viewDemoMode.setOnClickListener(null);
    viewDemoMode = null;
    ((TextView) viewPassword).setOnEditorActionListener(null);
    viewPassword = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSignIn.setOnClickListener(null);
    viewSignIn = null;
    viewRoot.setOnFocusChangeListener(null);
    viewRoot = null;
  }
}
