/*
 * Shows a themed dialog with a single text field, an optional header and up to three buttons, and
 * passes each button press to a listener along with the dialog itself. InputDialogBuilder collects
 * labels, listeners and texts. Its build() constructs the dialog, whose constructor binds the
 * views, then hides every button that has no listener and installs a length filter on the field.
 * The OK press reaches its listener only when the field holds text, and the listener reads the
 * entry through getInputText(). None of the handlers dismisses the dialog, so listeners get the
 * dialog in order to act on it.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.KeyboardUtils;

public class InputDialog extends BaseDialog {

    @BindView(R.id.btn_neutral)
    protected Button neutralButton;

    @BindView(R.id.btn_ok)
    protected Button okButton;

    @BindView(R.id.btn_cancel)
    protected Button cancelButton;

    @BindView(R.id.edit)
    protected EditText inputEditText;

    @BindView(R.id.txt_header)
    protected TextView headerTextView;

    protected InputDialog(Context context) {
        // Theme value 0 picks the light layout and any other value picks the dark one. Binding
        // runs after the superclass constructor so that getCustomView() returns the inflated
        // layout. All five bound views are required lookups, so afterwards none of them is null.
        super(new MaterialDialog.Builder(context).customView(ThemeManager.getTheme() == 0 ? R.layout.dialog_input_light : R.layout.dialog_input_dark, false).cancelable(true));
        ButterKnife.bind(this, getCustomView());
    }

    @OnClick(R.id.btn_ok)
    protected void onOkClicked(Button button) {
        // build() hides the OK button when no listener is given, so a null listener here only
        // happens on a dialog that was not built through the builder.
        if (okListener != null) {
            // Empty text never reaches the listener. Instead a long toast appears and the dialog
            // stays as it is, so the listener can assume non-empty input.
            if (isNotEmpty(inputEditText)) {
                okListener.onClick(this);
            } else {
                Toast.makeText(button.getContext(), button.getContext().getString(R.string.error_cant_empty), Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.btn_neutral)
    protected void onNeutralClicked(Button button) {
        if (neutralListener != null) {
            neutralListener.onClick(this);
        }
    }

    @OnClick(R.id.btn_cancel)
    protected void onCancelClicked(Button button) {
        if (cancelListener != null) {
            cancelListener.onClick(this);
        }
    }

    /**
     * These are assigned only by build(). A null listener goes with a hidden button.
     */
    InputDialogListener okListener;
    InputDialogListener neutralListener;
    InputDialogListener cancelListener;

    public interface InputDialogListener {
        void onClick(InputDialog dialog);
    }

    /**
     * Only the empty string fails this check. A field holding just " " counts as filled.
     */
    private boolean isNotEmpty(EditText edit) {
        return edit != null && !TextUtils.isEmpty(edit.getText().toString());
    }

    public static class InputDialogBuilder {
        Context context;
        InputDialogListener okListener;
        String okText;

        InputDialogListener neutralListener;
        String neutralText;

        InputDialogListener cancelListener;
        String cancelText;

        String header;
        String hint;
        /**
         * Integer.MAX_VALUE makes the length filter installed by build() accept input of any
         * length.
         */
        int maxLength = Integer.MAX_VALUE;

        String initialText;

        public InputDialogBuilder(Context context) {
            this.context = context;
        }

        public InputDialogBuilder setOkListener(InputDialogListener listener) {
            okListener = listener;
            return this;
        }

        public InputDialogBuilder setOkText(String text) {
            okText = text;
            return this;
        }

        /**
         * The resource is resolved right away with the builder's context, so each of the *Res
         * setters stores a plain string.
         */
        public InputDialogBuilder setOkTextRes(int textRes) {
            return setOkText(context.getString(textRes));
        }

        public InputDialogBuilder setNeutralListener(InputDialogListener listener) {
            neutralListener = listener;
            return this;
        }

        public InputDialogBuilder setNeutralText(String text) {
            neutralText = text;
            return this;
        }

        public InputDialogBuilder setNeutralTextRes(int textRes) {
            return setNeutralText(context.getString(textRes));
        }

        public InputDialogBuilder setCancelListener(InputDialogListener listener) {
            cancelListener = listener;
            return this;
        }

        public InputDialogBuilder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public InputDialogBuilder setCancelTextRes(int textRes) {
            return setCancelText(context.getString(textRes));
        }

        public InputDialogBuilder setHeader(String header) {
            this.header = header;
            return this;
        }

        public InputDialogBuilder setHeaderRes(int headerRes) {
            return setHeader(context.getString(headerRes));
        }

        public InputDialogBuilder setInitialText(String initialText) {
            this.initialText = initialText;
            return this;
        }

        /**
         * The dialog's views must exist before any of them can be configured, so construction
         * comes first. The builder then configures every button the same way: no listener hides
         * the button, otherwise it is shown, labelled and wired.
         */
        public InputDialog build() {
            final InputDialog dialog = new InputDialog(context);

            if (okListener == null) {
                dialog.okButton.setVisibility(View.GONE);
            } else {
                dialog.okButton.setVisibility(View.VISIBLE);
                // A null or empty label falls back to the platform's "OK" string.
                dialog.okButton.setText(TextUtils.isEmpty(okText) ? context.getString(android.R.string.ok) : okText);
                dialog.okListener = okListener;
            }

            if (neutralListener == null) {
                dialog.neutralButton.setVisibility(View.GONE);
            } else {
                dialog.neutralButton.setVisibility(View.VISIBLE);
                // The neutral button's fallback label is the platform "Cancel" string, and the
                // cancel button's fallback is "No".
                dialog.neutralButton.setText(TextUtils.isEmpty(neutralText) ? context.getString(android.R.string.cancel) : neutralText);
                dialog.neutralListener = neutralListener;
            }

            if (cancelListener == null) {
                dialog.cancelButton.setVisibility(View.GONE);
            } else {
                dialog.cancelButton.setVisibility(View.VISIBLE);
                dialog.cancelButton.setText(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.no) : cancelText);
                dialog.cancelListener = cancelListener;
            }

            // An empty header hides the header view. Otherwise only the text is set, and the
            // visibility stays as the layout declares it.
            if (TextUtils.isEmpty(header)) {
                dialog.headerTextView.setVisibility(View.GONE);
            } else {
                dialog.headerTextView.setText(header);
            }

            if (!TextUtils.isEmpty(hint)) {
                dialog.inputEditText.setHint(hint);
            }

            if (!TextUtils.isEmpty(initialText)) {
                dialog.inputEditText.setText(initialText);
                // This puts the cursor after the initial text. For example, "Lamp" places it at
                // index 4 so typing continues at the end.
                dialog.inputEditText.setSelection(initialText.length());
            }

            // setFilters replaces every filter the layout may have set with this single length
            // filter.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);

            dialog.inputEditText.setFilters(filters);
            // The keyboard is requested each time the dialog is shown, not only on the first
            // showing.
            dialog.setOnShowListener(dialogInterface -> KeyboardUtils.showKeyboard(context));

            return dialog;
        }
    }

    /**
     * The text is read at call time, so calling this inside a listener's onClick gives what the
     * user entered.
     */
    public String getInputText() {
        return inputEditText.getText().toString();
    }
}
