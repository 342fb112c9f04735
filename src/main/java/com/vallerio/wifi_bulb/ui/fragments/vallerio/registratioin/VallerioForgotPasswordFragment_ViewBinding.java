/*
 * Connects VallerioForgotPasswordFragment to its inflated layout. The constructor looks up each
 * required view, assigns the fragment's view fields and installs listeners that forward to the
 * fragment's handler methods; unbind releases them. Each view given a listener is also kept in a
 * field here so unbind can detach it. A binding instance is single-use, and a second unbind
 * throws.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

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
 * Wires the views and handlers of VallerioForgotPasswordFragment in the inflated layout. The
 * fragment fields it assigns must keep these names and stay accessible from this package.
 */
public class VallerioForgotPasswordFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private VallerioForgotPasswordFragment target;

  private View viewTextDemoMode;

  private View viewEditTextEmail;

  private View viewButtonBack;

  private View viewButtonSendRequest;

  private View viewRootLayout;

  public VallerioForgotPasswordFragment_ViewBinding(final VallerioForgotPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is missing from the layout, so
    // layout ids, field names and handler names must stay in step.
    view = Utils.findRequiredView(source, R.id.text_demo_mode_forgot_request, "field 'textForgotPasswordDemoMode' and method 'onDemoModeClick'");
    target.textForgotPasswordDemoMode = Utils.castView(view, R.id.text_demo_mode_forgot_request, "field 'textForgotPasswordDemoMode'", TextView.class);
    viewTextDemoMode = view;
    // Debounced, so a quick burst of taps on the demo mode link triggers onDemoModeClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDemoModeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_text_email_forgot_password, "field 'editTextEmail' and method 'onEmailEditorAction'");
    target.editTextEmail = Utils.castView(view, R.id.edit_text_email_forgot_password, "field 'editTextEmail'", EditText.class);
    viewEditTextEmail = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onEmailEditorAction(v, actionId, event);
      }
    });
    // These three views get no handlers, so they are found and cast in one step and are not kept
    // for unbind.
    target.textInputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email_forgot_password, "field 'textInputLayoutEmail'", TextInputLayout.class);
    target.textForgotPasswordIncorrectEmail = Utils.findRequiredViewAsType(source, R.id.text_incorrect_password_or_email_forgot_password, "field 'textForgotPasswordIncorrectEmail'", TextView.class);
    target.imageForgotPasswordWarning = Utils.findRequiredViewAsType(source, R.id.image_warning_forgot_password, "field 'imageForgotPasswordWarning'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_back_forgot_request, "method 'onBackClick'");
    viewButtonBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send_request_forgot_request, "method 'onSendRequestClick'");
    viewButtonSendRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendRequestClick();
      }
    });
    // The root layout is wired for focus changes rather than clicks; focus reaching it runs the
    // keyboard hide in onRootFocusChange.
    view = Utils.findRequiredView(source, R.id.constraint_layout_root_forgot_password, "method 'onRootFocusChange'");
    viewRootLayout = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onRootFocusChange(v, hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
    VallerioForgotPasswordFragment target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that reads them must not run after
    // unbind.
    target.textForgotPasswordDemoMode = null;
    target.editTextEmail = null;
    target.textInputLayoutEmail = null;
    target.textForgotPasswordIncorrectEmail = null;
    target.imageForgotPasswordWarning = null;

    // Each kept view has its click listener removed and its reference dropped from this binding.
    viewTextDemoMode.setOnClickListener(null);
    viewTextDemoMode = null;
    viewEditTextEmail.setOnClickListener(null);
    viewEditTextEmail = null;
    viewButtonBack.setOnClickListener(null);
    viewButtonBack = null;
    viewButtonSendRequest.setOnClickListener(null);
    viewButtonSendRequest = null;
    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
