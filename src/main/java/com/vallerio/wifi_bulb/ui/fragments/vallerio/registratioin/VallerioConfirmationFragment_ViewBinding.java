/*
 * Binds the resend-email text view as both a field and a click target, and the continue button as
 * a click target only. Each click forwards to the matching fragment handler. unbind clears the
 * field and both listeners, and can be called only once.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioConfirmationFragment_ViewBinding implements Unbinder {
    private VallerioConfirmationFragment target;

    private View resendEmailView;
    private View continueButton;

    @UiThread
    public VallerioConfirmationFragment_ViewBinding(final VallerioConfirmationFragment target, View source) {
        this.target = target;

        // One lookup serves both the field and the click. castView then throws if the view is not
        // a TextView, with the quoted text in the message.
        View view = Utils.findRequiredView(source, R.id.text_confirm_account_resend_email, "field 'textConfirmAccountResendEmail' and method 'onResendEmailClick'");
        target.textConfirmAccountResendEmail = Utils.castView(view, R.id.text_confirm_account_resend_email, "field 'textConfirmAccountResendEmail'", TextView.class);
        resendEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResendEmailClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_confirm_continue, "method 'onContinueClick'");
        continueButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick();
            }
        });
    }

    @Override
    public void unbind() {
        VallerioConfirmationFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textConfirmAccountResendEmail = null;

        // Removing the listeners releases their hold on the fragment, which they capture as
        // target.
        resendEmailView.setOnClickListener(null);
        resendEmailView = null;
        continueButton.setOnClickListener(null);
        continueButton = null;
    }
}
