/*
 * Wires a RegisterDialog to its layout. It fills the email, first-name and last-name fields on the
 * target and routes the OK and refuse buttons to onOkClick and onRefuseClick through debouncing
 * listeners. The two button views are kept so unbind can remove their listeners, and unbind also
 * nulls the three text fields on the dialog.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class RegisterDialog_ViewBinding implements Unbinder {
  private RegisterDialog target;

  private View okButtonView;

  private View refuseButtonView;

  public RegisterDialog_ViewBinding(final RegisterDialog target, View source) {
    this.target = target;

    View view;
    // Any missing id fails here with a message naming the field or method in quotes, before a
    // click could reach a null view.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'emailEditText'", EditText.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_first_name, "field 'firstNameEditText'", EditText.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_last_name, "field 'lastNameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClick'");
    okButtonView = view;
    // Rapid repeat taps collapse into one call, so onOkClick does not run twice for one
    // submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refuse, "method 'onRefuseClick'");
    refuseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefuseClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.emailEditText = null;
    target.firstNameEditText = null;
    target.lastNameEditText = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    refuseButtonView.setOnClickListener(null);
    refuseButtonView = null;
  }
}
