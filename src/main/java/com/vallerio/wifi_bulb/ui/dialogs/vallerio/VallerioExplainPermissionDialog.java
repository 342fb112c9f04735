/*
 * Explains why a permission is needed, using message and button text supplied by the caller. The
 * positive button notifies an optional listener and then dismisses the dialog; cancel only
 * dismisses it.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;

import java.lang.ref.WeakReference;

public class VallerioExplainPermissionDialog extends MaterialDialog {

    public VallerioExplainPermissionDialog(Context context, String messageText, String okText) {
        super(new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_permission_explanation, false));
        // Binding fills messageView and positiveButton, so it must come before the two setText
        // calls below, which would otherwise hit null fields.
        ButterKnife.bind(this, getCustomView());
        messageView.setText(messageText);
        positiveButton.setText(okText);
    }

    public interface PermissionListener {
        void onAccepted();
    }

    @BindView(R.id.text_message)
    protected TextView messageView;

    @BindView(R.id.btn_positive)
    protected Button positiveButton;

    /**
     * Stays null until setListener is called; onPositiveClick treats that the same as a collected
     * listener.
     */
    private WeakReference<PermissionListener> listener = null;

    public void setListener(PermissionListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @OnClick(R.id.btn_cancel)
    protected void onCancel(View view) {
        dismiss();
    }

    @OnClick(R.id.btn_positive)
    protected void onPositiveClick(View view) {
        // A missing or collected listener is skipped, but dismiss still runs, so accepting always
        // closes the dialog.
        PermissionListener permissionListener = listener == null ? null : listener.get();
        if (permissionListener != null)
            permissionListener.onAccepted();

        dismiss();
    }
}
