/*
 * Binds the network dialog, which inflates one of two layouts depending on the network's security
 * type. The name label, name field and security spinner may be missing from a layout, so they are
 * looked up as optional and left null; this is why the dialog null-checks the name views. The
 * password field, show-password check box and OK and cancel buttons are required, and the
 * constructor throws if any is missing. The check box gets a plain checked-change listener and the
 * buttons get ButterKnife's debouncing click listener. unbind clears every injected field and
 * listener and may run only once.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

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

public class VallerioNetworkConfigDialog_ViewBinding implements Unbinder {
    private VallerioNetworkConfigDialog target;

    private View showPasswordView;
    private View okView;
    private View cancelView;

    public VallerioNetworkConfigDialog_ViewBinding(final VallerioNetworkConfigDialog target, View source) {
        this.target = target;

        View view;
        target.nameText = Utils.findOptionalViewAsType(source, R.id.txt_network_name, "field 'nameText'", TextView.class);
        target.nameEditText = Utils.findOptionalViewAsType(source, R.id.edit_name, "field 'nameEditText'", EditText.class);
        target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordEditText'", EditText.class);
        // Null when the layout has no spinner; the dialog uses it only when security is 0, so the
        // layout chosen in that case must contain it.
        target.securitySpinner = Utils.findOptionalViewAsType(source, R.id.spinner_security, "field 'securitySpinner'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.check_show_password, "field 'showPasswordCheckBox' and method 'onShowPasswordChecked'");
        target.showPasswordCheckBox = Utils.castView(view, R.id.check_show_password, "field 'showPasswordCheckBox'", CheckBox.class);
        // The checked-change listener is not debounced and fires on every toggle, including
        // changes made from code.
        showPasswordView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean value) {
                target.onShowPasswordChecked(Utils.castParam(view, "onCheckedChanged", 0, "onShowPasswordChecked", 0, CheckBox.class), value);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onOkClicked'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // onOkClicked takes no parameters, so the clicked view is not passed on.
                target.onOkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VallerioNetworkConfigDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameText = null;
        target.nameEditText = null;
        target.passwordEditText = null;
        target.securitySpinner = null;
        target.showPasswordCheckBox = null;

        ((CompoundButton) showPasswordView).setOnCheckedChangeListener(null);
        showPasswordView = null;
        okView.setOnClickListener(null);
        okView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
