/*
 * Asks a yes-or-no question and passes each button's click to the matching method of an optional
 * FeedbackAskListener; with no listener set, both clicks are ignored.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;

public class FeedbackAskDialog extends BaseDialog {

    private FeedbackAskListener listener;

    public void setListener(FeedbackAskListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_yes)
    protected void onYesClick() {
        if (listener != null) {
            listener.onYes();
        }
    }

    @OnClick(R.id.btn_no)
    protected void onNoClick() {
        if (listener != null) {
            listener.onNo();
        }
    }

    protected FeedbackAskDialog() {
        super(null);
    }

    public interface FeedbackAskListener {
        void onYes();
        void onNo();
    }
}
