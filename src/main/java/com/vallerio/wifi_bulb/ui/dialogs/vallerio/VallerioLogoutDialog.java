/*
 * Asks the user to confirm logging out, with cancel and confirm buttons in a fixed layout whose
 * taps go to optional, weakly held listeners. Taps neither dismiss the dialog nor carry data. Each
 * listener can also be cleared, which empties its reference. Later taps on that button then do
 * nothing, and its getter returns null until a new listener is set.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;

import java.lang.ref.WeakReference;

public class VallerioLogoutDialog extends MaterialDialog {

    public interface CancelListener {
        void onCancelClicked();
    }

    public interface ConfirmListener {
        void onConfirmClicked();
    }

    public VallerioLogoutDialog(Context context) {
        super(new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_logout_vallerio, false));
        ButterKnife.bind(this, getCustomView());
    }

    /**
     * Weak: a listener that the caller does not also hold can be collected, after which taps on
     * its button are silently ignored.
     */
    private WeakReference<ConfirmListener> confirmListener;
    private WeakReference<CancelListener> cancelListener;

    @OnClick(R.id.button_cancel_logout)
    protected void onCancel(View view) {
        if (cancelListener == null)
            return;

        CancelListener listener = cancelListener.get();
        if (listener == null)
            return;

        listener.onCancelClicked();
    }

    @OnClick(R.id.button_confirm_logout)
    protected void onConfirm(View view) {
        if (confirmListener == null)
            return;

        ConfirmListener listener = confirmListener.get();
        if (listener == null)
            return;

        listener.onConfirmClicked();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = new WeakReference<>(confirmListener);
    }

    public ConfirmListener getConfirmListener() {
        if (confirmListener == null)
            return null;

        return confirmListener.get();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = new WeakReference<>(cancelListener);
    }

    public CancelListener getCancelListener() {
        if (cancelListener == null)
            return null;

        return cancelListener.get();
    }

    /**
     * If no listener was ever set there is no reference to clear, so this returns. Otherwise the
     * reference is emptied in place, and setConfirmListener can still replace it later.
     */
    public void clearConfirmListener() {
        if (confirmListener == null)
            return;

        confirmListener.clear();
    }

    public void clearCancelListener() {
        if (cancelListener == null)
            return;

        cancelListener.clear();
    }
}
