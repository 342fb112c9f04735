/*
 * Connects a VallerioSignUpFragment to views found in source. It fills eight fragment fields and
 * attaches listeners that forward to onDemoModeClick, onBackClick, onSignUpClick,
 * onPasswordConfirmEditorAction and onRootFocusChange. The five views that get listeners are kept
 * here so unbind can take the listeners off. The constructor is marked for the UI thread, and
 * unbind may run once per instance.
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
 * Connects a VallerioSignUpFragment's fields and handlers to its layout, and removes them in
 * unbind.
 */
public class VallerioSignUpFragment_ViewBinding implements Unbinder {
  /**
   * This field is non-null between construction and unbind; unbind uses a null value to detect a
   * repeated call.
   */
  private VallerioSignUpFragment target;

  private View viewDemoMode;

  private View viewPasswordConfirm;

  private View viewBack;

  private View viewSignUp;

  private View viewRoot;

  @UiThread
  public VallerioSignUpFragment_ViewBinding(final VallerioSignUpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout has no view with this id,
    // so a renamed id fails at bind time rather than at the first click.
    view = Utils.findRequiredView(source, R.id.text_demo_mode_sign_up, "field 'textSignUpDemoMode' and method 'onDemoModeClick'");
    target.textSignUpDemoMode = Utils.castView(view, R.id.text_demo_mode_sign_up, "field 'textSignUpDemoMode'", TextView.class);
    viewDemoMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDemoModeClick();
      }
    });
    // Views that only need a field are looked up and cast together and are not kept here, because
    // unbind only has to null the fragment's field.
    target.textInputLayoutPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.input_layout_password_confirm_sign_up, "field 'textInputLayoutPasswordConfirm'", TextInputLayout.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edit_text_email_sign_up, "field 'editTextEmail'", EditText.class);
    target.editTextName = Utils.findRequiredViewAsType(source, R.id.edit_text_name_sign_up, "field 'editTextName'", EditText.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password_sign_up, "field 'editTextPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_text_password_confirm_sign_up, "field 'editTextPasswordConfirm' and method 'onPasswordConfirmEditorAction'");
    target.editTextPasswordConfirm = Utils.castView(view, R.id.edit_text_password_confirm_sign_up, "field 'editTextPasswordConfirm'", EditText.class);
    viewPasswordConfirm = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onPasswordConfirmEditorAction(p0, p1, p2);
      }
    });
    target.textSignUpIncorrectEmailOrPassword = Utils.findRequiredViewAsType(source, R.id.text_incorrect_password_or_email_sign_up, "field 'textSignUpIncorrectEmailOrPassword'", TextView.class);
    target.imageSignUpWarning = Utils.findRequiredViewAsType(source, R.id.image_warning_sign_up, "field 'imageSignUpWarning'", ImageView.class);
    // The back, sign-up and root views fill no fragment field, but a missing one still throws.
    view = Utils.findRequiredView(source, R.id.button_back_sign_up, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_sign_up_sign_up, "method 'onSignUpClick'");
    viewSignUp = view;
    // The debouncing listener drops clicks that follow an accepted one too closely, which limits
    // duplicate calls to onSignUpClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.constraint_layout_root_sign_up, "method 'onRootFocusChange'");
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
    // Reading target into a local and nulling the field first makes a second unbind throw
    // IllegalStateException instead of touching views that are already cleared.
    VallerioSignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSignUpDemoMode = null;
    target.textInputLayoutPasswordConfirm = null;
    target.editTextEmail = null;
    target.editTextName = null;
    target.editTextPassword = null;
    target.editTextPasswordConfirm = null;
    target.textSignUpIncorrectEmailOrPassword = null;
    target.imageSignUpWarning = null;

    viewDemoMode.setOnClickListener(null);
    viewDemoMode = null;
    ((TextView) viewPasswordConfirm).setOnEditorActionListener(null);
    viewPasswordConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewRoot.setOnFocusChangeListener(null);
    viewRoot = null;
  }
}
