/*
 * Binds the demo-mode text view as both a field and a click target, and the back and sign-in
 * buttons as click targets only. Each click forwards to the matching fragment handler. The views
 * are kept here so unbind can remove their listeners after clearing the fragment's field, and
 * unbind can be called only once.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioForgotPasswordDoneFragment_ViewBinding implements Unbinder {
    private VallerioForgotPasswordDoneFragment target;

    private View demoModeView;
    private View backButton;
    private View signInButton;

    @UiThread
    public VallerioForgotPasswordDoneFragment_ViewBinding(final VallerioForgotPasswordDoneFragment target, View source) {
        this.target = target;

        // One lookup serves both the field and the click handler. castView throws if the view is
        // not a TextView, and a missing id throws with the quoted text in the message.
        View view = Utils.findRequiredView(source, R.id.text_demo_mode_forgot_done, "field 'textForgotPasswordDoneDemoMode' and method 'onDemoModeClick'");
        target.textForgotPasswordDoneDemoMode = Utils.castView(view, R.id.text_demo_mode_forgot_done, "field 'textForgotPasswordDoneDemoMode'", TextView.class);
        demoModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDemoModeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_back_forgot_done, "method 'onBackClick'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_sign_in_forgot_done, "method 'onSignInClick'");
        signInButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignInClick();
            }
        });
    }

    @Override
    public void unbind() {
        VallerioForgotPasswordDoneFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textForgotPasswordDoneDemoMode = null;

        // Removing the listeners releases their hold on the fragment, which they capture as
        // target.
        demoModeView.setOnClickListener(null);
        demoModeView = null;
        backButton.setOnClickListener(null);
        backButton = null;
        signInButton.setOnClickListener(null);
        signInButton = null;
    }
}
