/*
 * A general message dialog with up to three buttons, created through the nested Builder because
 * the constructor is protected. build() inflates the layout and shows each button only if its
 * listener is set. It labels each shown button with the supplied text or a platform default, and
 * hides the info text when none is given. Button taps call the matching listener with the dialog
 * itself and never dismiss it, so a listener that wants the dialog closed must dismiss it.
 * Listeners are held by ordinary references, not weak ones.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.dialogs.BaseDialog;

public class VallerioInfoDialog extends BaseDialog {

    @BindView(R.id.txt_info)
    protected TextView infoTextView;

    @BindView(R.id.btn_ok)
    protected Button okButton;

    @BindView(R.id.btn_neutral)
    protected Button neutralButton;

    @BindView(R.id.btn_cancel)
    protected Button cancelButton;

    protected VallerioInfoDialog(Context context) {
        super(new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_info_vallerio, false)
                .cancelable(true));
        // Binding fills the four view fields that build() configures right after construction.
        ButterKnife.bind(this, getCustomView());
    }

    public interface ActionListener {
        void onClick(VallerioInfoDialog dialog);
    }

    /**
     * Assigned by Builder.build when the button is made visible; while it is null, a tap does
     * nothing.
     */
    ActionListener okListener;

    ActionListener neutralListener;

    ActionListener cancelListener;

    @OnClick(R.id.btn_ok)
    protected void onOkClicked(Button button) {
        if (okListener != null)
            okListener.onClick(this);
    }

    @OnClick(R.id.btn_neutral)
    protected void onNeutralClicked(Button button) {
        if (neutralListener != null)
            neutralListener.onClick(this);
    }

    @OnClick(R.id.btn_cancel)
    protected void onCancelClicked(Button button) {
        if (cancelListener != null)
            cancelListener.onClick(this);
    }

    /**
     * Collects texts and listeners, which build() then applies to a fresh dialog; each build()
     * call creates a new dialog from the current values.
     */
    public static class Builder {
        Context context;

        ActionListener okListener;

        ActionListener neutralListener;

        ActionListener cancelListener;

        String infoText;

        String okText;

        String neutralText;

        String cancelText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOkListener(ActionListener listener) {
            this.okListener = listener;
            return this;
        }

        public Builder setOkText(String text) {
            this.okText = text;
            return this;
        }

        /**
         * The resource is resolved at once with the builder's context, so a later
         * setOkText(String) call replaces it.
         */
        public Builder setOkText(int textStringResource) {
            return setOkText(context.getString(textStringResource));
        }

        public Builder setCancelListener(ActionListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        public Builder setCancelText(int textStringResource) {
            return setCancelText(context.getString(textStringResource));
        }


        public Builder setInfoText(String text) {
            this.infoText = text;
            return this;
        }

        public Builder setInfoText(int textStringResource) {
            return setInfoText(context.getString(textStringResource));
        }

        public VallerioInfoDialog build() {
            VallerioInfoDialog dialog = new VallerioInfoDialog(context);

            // Example: with only setOkListener(l), the OK button shows the platform OK label,
            // while neutral and cancel have no listener, so they are GONE and their texts are
            // ignored.
            if (okListener == null)
                dialog.okButton.setVisibility(View.GONE);
            else {
                dialog.okButton.setVisibility(View.VISIBLE);
                dialog.okButton.setText(TextUtils.isEmpty(okText) ? context.getString(android.R.string.ok) : okText);
                dialog.okListener = okListener;
            }

            if (neutralListener == null)
                dialog.neutralButton.setVisibility(View.GONE);
            else {
                dialog.neutralButton.setVisibility(View.VISIBLE);
                // The neutral button falls back to the platform cancel string, and the cancel
                // button below falls back to the platform no string.
                dialog.neutralButton.setText(TextUtils.isEmpty(neutralText) ? context.getString(android.R.string.cancel) : neutralText);
                dialog.neutralListener = neutralListener;
            }

            if (cancelListener == null)
                dialog.cancelButton.setVisibility(View.GONE);
            else {
                dialog.cancelButton.setVisibility(View.VISIBLE);
                dialog.cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.no) : cancelText);
                dialog.cancelListener = cancelListener;
            }

            // Null and an empty string both hide the text view; otherwise the view keeps the
            // visibility it has in the layout.
            if (TextUtils.isEmpty(infoText))
                dialog.infoTextView.setVisibility(View.GONE);
            else
                dialog.infoTextView.setText(infoText);

            return dialog;
        }
    }
}
