/*
 * Collects free-text feedback and hands it to an optional FeedbackListener when Send is tapped.
 * Empty input shows a long toast and never reaches the listener.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;

public class FeedbackDialog extends BaseDialog {

    @BindView(R.id.edit_feedback)
    protected EditText feedbackEditText;

    private FeedbackListener listener;

    public void setFeedbackListener(FeedbackListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_send)
    protected void onSendClick() {
        String feedback = feedbackEditText.getText().toString();

        // Only emptiness is checked; TextUtils.isEmpty is false for any non-zero length, so text
        // made only of spaces passes.
        if (!isValidInput(feedback)) {
            Toast.makeText(getContext(), R.string.error_invalid_input, Toast.LENGTH_LONG).show();
            return;
        }

        if (listener != null) {
            listener.onFeedbackSubmitted(feedback);
        }
    }

    private boolean isValidInput(CharSequence input) {
        return !TextUtils.isEmpty(input);
    }

    protected FeedbackDialog() {
        super(null);
    }

    public interface FeedbackListener {
        void onFeedbackSubmitted(String feedback);
    }
}
