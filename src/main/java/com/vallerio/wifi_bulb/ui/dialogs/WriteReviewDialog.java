/*
 * Asks whether to write a review and forwards yes to onWriteReview and no to onCancel on a
 * WriteReviewCallback, ignoring presses until setCallback supplies one.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;

public class WriteReviewDialog extends BaseDialog {

    /**
     * Each setCallback call replaces this listener, and a null value makes both buttons do
     * nothing.
     */
    private WriteReviewCallback callback;

    public void setCallback(WriteReviewCallback callback) {
        this.callback = callback;
    }

    @OnClick(R.id.btn_yes)
    protected void onWriteReviewClicked() {
        if (callback != null) callback.onWriteReview();
    }

    @OnClick(R.id.btn_no)
    protected void onCancelClicked() {
        if (callback != null) callback.onCancel();
    }

    protected WriteReviewDialog() {
        super(null);
    }

    public interface WriteReviewCallback {
        void onWriteReview();

        void onCancel();
    }
}
