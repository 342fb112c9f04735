/*
 * Shows the verification-email-sent layout and sends OK taps to a listener held through a weak
 * reference; release clears that reference.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;

import java.lang.ref.WeakReference;

/**
 * Same contract as the unverified-email dialog: OK notifies the listener through onOkClicked and never
 * dismisses here.
 */
public class VallerioVerificationEmailSentDialog extends MaterialDialog {

    /**
     * Only a weak reference is kept, so a listener the caller does not otherwise hold can be
     * collected, after which OK is ignored.
     */
    private WeakReference<VerificationEmailOkListener> listenerRef;
    public VallerioVerificationEmailSentDialog(Context context) {
        super(new Builder(context)
                .customView(R.layout.dialog_verification_email_sent_vallerio, false));
        ButterKnife.bind(this, getCustomView());
    }

    @OnClick(R.id.button_ok)
    protected void onOk(View view) {
        // Both null checks make OK a silent no-op before setListener, after release, or once the
        // listener is gone.
        if (listenerRef == null) return;
        VerificationEmailOkListener listener = listenerRef.get();
        if (listener == null) return;
        listener.onOkClicked();
    }

    public void setListener(VerificationEmailOkListener listener) {
        // Each call replaces the previous listener, and passing null leaves OK with nothing to
        // call.
        listenerRef = new WeakReference<>(listener);
    }

    public void release() {
        if (listenerRef == null) return;
        listenerRef.clear();
    }

    public interface VerificationEmailOkListener {
        void onOkClicked();
    }
}
