/*
 * Sets the dialog's feedback EditText field and puts a debouncing click listener on the send
 * button that calls onSendClick. The send button is kept only so its listener can be removed
 * later. unbind copies target to a local before clearing the field, so it can still null the
 * dialog's EditText. A second unbind call throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class FeedbackDialog_ViewBinding implements Unbinder {
  private FeedbackDialog target;

  private View sendView;

  public FeedbackDialog_ViewBinding(final FeedbackDialog target, View source) {
    this.target = target;

    View view;
    target.feedbackEditText = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'feedbackEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onSendClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackEditText = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
