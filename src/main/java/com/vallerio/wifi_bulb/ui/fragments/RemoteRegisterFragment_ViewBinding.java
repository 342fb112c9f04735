/*
 * Connects a RemoteRegisterFragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's field and attaches click listeners that call the fragment's two
 * handlers. unbind reverses all of that, may be called only once, and leaves the fragment's view
 * fields null.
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

public class RemoteRegisterFragment_ViewBinding implements Unbinder {
  private RemoteRegisterFragment target;

  /**
   * The two clickable views are kept only so unbind can detach their listeners. The back button
   * has no field on the fragment, so this is the only reference to it.
   */
  private View createAccountButtonView;

  private View backButtonView;

  public RemoteRegisterFragment_ViewBinding(final RemoteRegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, naming the field in
    // the message. A layout missing any of these views therefore fails at bind time instead of
    // later with a null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'emailTextView'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'emailEditText'", EditText.class);
    target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'passwordTextView'", TextView.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordEditText'", EditText.class);
    target.passwordConfirmEditText = Utils.findRequiredViewAsType(source, R.id.edit_password_confirm, "field 'passwordConfirmEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_create_account, "field 'createAccountButton' and method 'onCreateAccountClicked'");
    target.createAccountButton = Utils.castView(view, R.id.btn_create_account, "field 'createAccountButton'", Button.class);
    createAccountButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click's re-enable
    // has been posted back, which keeps a fast double tap from starting two sign-ups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RemoteRegisterFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.shadowImageView = null;
    target.emailTextView = null;
    target.emailEditText = null;
    target.passwordTextView = null;
    target.passwordEditText = null;
    target.passwordConfirmEditText = null;
    target.createAccountButton = null;

    // Removing the listeners stops a late click from calling into a fragment whose fields are
    // already null.
    createAccountButtonView.setOnClickListener(null);
    createAccountButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
