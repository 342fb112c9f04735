/*
 * Shows a fixed unverified-email layout and sends OK taps to a listener that it holds only weakly,
 * so the dialog does not keep its owner alive. The OK click is bound in the constructor, before
 * any listener exists. The dialog never dismisses itself on OK.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;

import java.lang.ref.WeakReference;

public class VallerioUnverifiedEmailDialog extends MaterialDialog {

    /**
     * Only a weak reference is kept, so the caller must hold its own strong reference to the
     * listener; once the listener is collected, OK does nothing.
     */
    private WeakReference<UnverifiedEmailOkListener> listenerRef;
    public VallerioUnverifiedEmailDialog(Context context) {
        super(new Builder(context)
                .customView(R.layout.dialog_unverified_email_vallerio, false));
        ButterKnife.bind(this, getCustomView());
    }

    @OnClick(R.id.button_ok)
    protected void onOk(View view) {
        // OK pressed before setListener, or after release, returns here silently.
        if (listenerRef == null) return;
        UnverifiedEmailOkListener listener = listenerRef.get();
        if (listener == null) return;
        listener.onOkClicked();
    }

    public void setListener(UnverifiedEmailOkListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public void release() {
        if (listenerRef == null) return;
        listenerRef.clear();
    }

    public interface UnverifiedEmailOkListener {
        void onOkClicked();
    }
}
