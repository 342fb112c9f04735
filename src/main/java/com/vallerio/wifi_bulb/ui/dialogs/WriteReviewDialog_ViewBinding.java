/*
 * Routes WriteReviewDialog's yes and no buttons to onWriteReviewClicked and onCancelClicked
 * through debouncing listeners. It keeps both views, and on unbind it removes the listeners and
 * drops the view references; no fields are set on the dialog.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class WriteReviewDialog_ViewBinding implements Unbinder {
  private WriteReviewDialog target;

  private View yesButtonView;

  private View noButtonView;

  public WriteReviewDialog_ViewBinding(final WriteReviewDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onWriteReviewClicked'");
    yesButtonView = view;
    // Quick repeated taps collapse into one call, so a double tap on yes does not ask the callback
    // twice to start a review.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWriteReviewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onCancelClicked'");
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WriteReviewDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Removing the listeners releases the views' references to the dialog.
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;
  }
}
