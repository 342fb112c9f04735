/*
 * Shows a message with up to three buttons (OK, neutral and cancel), built through
 * InfoDialogBuilder. The builder collects texts and listeners. Its build method creates the
 * dialog, which picks the light layout when ThemeManager's theme is 0 (dark otherwise) and binds
 * its views; the builder then sets up each button and the message view. A button is shown only
 * when its listener is set, and each click passes the dialog itself to that listener.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class InfoDialog extends BaseDialog {

    @BindView(R.id.btn_ok)
    protected Button okButton;

    @BindView(R.id.btn_neutral)
    protected Button neutralButton;

    @BindView(R.id.btn_cancel)
    protected Button cancelButton;

    @BindView(R.id.txt_info)
    protected TextView infoTextView;

    /**
     * Assigned only by InfoDialogBuilder.build, and only for the buttons it makes visible.
     */
    InfoDialogListener okListener, cancelListener, neutralListener;

    @OnClick(R.id.btn_ok)
    protected void onOkClicked(Button b) {
        if (okListener != null) {
            okListener.onInfoDialogClicked(this);
        }
    }

    @OnClick(R.id.btn_neutral)
    protected void onNeutralClicked(Button b) {
        if(neutralListener != null) {
            neutralListener.onInfoDialogClicked(this);
        }
    }

    @OnClick(R.id.btn_cancel)
    protected void onCancelClicked(Button b) {
        if(cancelListener != null) {
            cancelListener.onInfoDialogClicked(this);
        }
    }

    /**
     * The bind call must fill okButton and the other view fields here, because build uses them
     * straight after construction.
     */
    protected InfoDialog(Context context) {
        super(new MaterialDialog.Builder(context)
                .customView(ThemeManager.getTheme() == 0 ? R.layout.dialog_info_light : R.layout.dialog_info_dark, false)
                .cancelable(true));

        ButterKnife.bind(this, getCustomView());
    }

    public static class InfoDialogBuilder {
        Context context;
        String okText, infoText, cancelText, neutralText;

        InfoDialogListener okListener, neutralListener, cancelListener;


        public InfoDialogBuilder(Context context) {
            this.context = context;
        }

        public InfoDialogBuilder setOkListener(InfoDialogListener listener) {
            this.okListener = listener;
            return this;
        }

        public InfoDialogBuilder setOkText(String ok) {
            this.okText = ok;
            return this;
        }

        /**
         * Resolves the string at once through the builder's context and stores it just as the
         * String overload does.
         */
        public InfoDialogBuilder setOkText(@StringRes int res) {
            return setOkText(context.getString(res));
        }

        public InfoDialogBuilder setCancelListener(InfoDialogListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public InfoDialogBuilder setCancelText(String cancel) {
            this.cancelText = cancel;
            return this;
        }

        public InfoDialogBuilder setCancelText(@StringRes int res) {
            return setCancelText(context.getString(res));
        }

        public InfoDialogBuilder setInfoText(String info) {
            this.infoText = info;
            return this;
        }

        public InfoDialogBuilder setInfoText(@StringRes int res) {
            return setInfoText(context.getString(res));
        }

        /**
         * Every button follows one rule: with no listener it is hidden; otherwise it is shown with
         * its own text, or with a platform default when that text is null or empty. For example,
         * calling only setOkListener gives a single button labelled android.R.string.ok, while
         * setCancelListener with setCancelText("") shows android.R.string.no.
         */
        public InfoDialog build() {
            InfoDialog dialog = new InfoDialog(context);
            if(okListener == null) {
                dialog.okButton.setVisibility(View.GONE);
            } else {
                dialog.okButton.setVisibility(View.VISIBLE);
                dialog.okButton.setText(TextUtils.isEmpty(okText)
                        ? context.getString(android.R.string.ok) : okText);
                dialog.okListener = okListener;
            }
            if(neutralListener == null) {
                dialog.neutralButton.setVisibility(View.GONE);
            } else {
                dialog.neutralButton.setVisibility(View.VISIBLE);
                dialog.neutralButton.setText(TextUtils.isEmpty(neutralText)
                        ? context.getString(android.R.string.cancel) : neutralText);
                dialog.neutralListener = neutralListener;
            }
            if(cancelListener == null) {
                dialog.cancelButton.setVisibility(View.GONE);
            } else {
                dialog.cancelButton.setVisibility(View.VISIBLE);
                dialog.cancelButton.setText(TextUtils.isEmpty(cancelText)
                        ? context.getString(android.R.string.no) : cancelText);
                dialog.cancelListener = cancelListener;
            }
            // With no message the info view is hidden; otherwise only its text is set and its
            // visibility stays as inflated.
            if(TextUtils.isEmpty(infoText)) {
                dialog.infoTextView.setVisibility(View.GONE);
            } else {
                dialog.infoTextView.setText(infoText);
            }
            // build does not show the dialog; the caller does that.
            return dialog;
        }

    }

    public interface InfoDialogListener {
        void onInfoDialogClicked(InfoDialog dialog);
    }
}
