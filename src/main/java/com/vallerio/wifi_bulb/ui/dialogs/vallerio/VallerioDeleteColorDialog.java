/*
 * Asks the user to confirm deleting a color, with cancel and confirm buttons in a fixed layout,
 * and reports each tap to an optional, weakly held listener. It also carries the BulbColor in
 * question, so a listener, which receives no arguments, can read it back through getColor. The
 * color starts as BulbColor.STUB rather than null, so getColor returns a non-null value unless
 * setColor is given null. The handlers do not dismiss the dialog; that is left to the listeners.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbColor;

import java.lang.ref.WeakReference;

public class VallerioDeleteColorDialog extends MaterialDialog {

    public interface CancelListener {
        void onCancelClicked();
    }

    public interface ConfirmListener {
        void onConfirmClicked();
    }

    public VallerioDeleteColorDialog(Context context) {
        super(new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_delete_color_vallerio, false));
        ButterKnife.bind(this, getCustomView());
        color = BulbColor.STUB;
    }

    /**
     * Held weakly: a listener with no other strong reference may be collected, after which taps on
     * its button are ignored.
     */
    private WeakReference<ConfirmListener> confirmListener;
    private WeakReference<CancelListener> cancelListener;

    private BulbColor color;

    @OnClick(R.id.button_cancel_delete_color)
    protected void onCancel(View view) {
        if (cancelListener == null)
            return;

        CancelListener listener = cancelListener.get();
        if (listener == null)
            return;

        listener.onCancelClicked();
    }

    @OnClick(R.id.button_confirm_delete_color)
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

    public BulbColor getColor() {
        return color;
    }

    public void setColor(BulbColor color) {
        this.color = color;
    }
}
