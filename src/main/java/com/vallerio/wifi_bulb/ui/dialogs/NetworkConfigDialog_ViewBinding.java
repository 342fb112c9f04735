/*
 * Connects a NetworkConfigDialog to whichever layout variant was inflated. The name label, name
 * edit field and security spinner are optional lookups, left null when absent. The password field
 * and show-password checkbox are required. The checkbox's state changes go straight to the
 * dialog's handler, while the OK and cancel clicks go through debouncing listeners and have no
 * view fields of their own. unbind() clears every field and listener and can run only once.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class NetworkConfigDialog_ViewBinding implements Unbinder {
  private NetworkConfigDialog target;

  private View checkShowPasswordView;

  private View btnOkView;

  private View btnCancelView;

  public NetworkConfigDialog_ViewBinding(final NetworkConfigDialog target, View source) {
    this.target = target;

    View view;
    // An optional lookup returns null instead of throwing. That is why the dialog null-checks
    // these fields.
    target.nameText = Utils.findOptionalViewAsType(source, R.id.txt_network_name, "field 'nameText'", TextView.class);
    target.nameEditText = Utils.findOptionalViewAsType(source, R.id.edit_name, "field 'nameEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordEditText'", EditText.class);
    target.securitySpinner = Utils.findOptionalViewAsType(source, R.id.spinner_security, "field 'securitySpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.check_show_password, "field 'showPasswordCheckBox' and method 'onCheckedPassword'");
    target.showPasswordCheckBox = Utils.castView(view, R.id.check_show_password, "field 'showPasswordCheckBox'", CheckBox.class);
    checkShowPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedPassword(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckedPassword", 0, CheckBox.class), p1);
      }
    });
    // Only the handler uses this button. The view is kept purely so unbind() can detach its click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClicked'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClicked'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NetworkConfigDialog target = this.target;
    // Clearing target first makes a repeated unbind() throw before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.nameEditText = null;
    target.passwordEditText = null;
    target.securitySpinner = null;
    target.showPasswordCheckBox = null;

    ((CompoundButton) checkShowPasswordView).setOnCheckedChangeListener(null);
    checkShowPasswordView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
