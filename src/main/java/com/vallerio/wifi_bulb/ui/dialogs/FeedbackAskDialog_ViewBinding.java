/*
 * Looks up the yes and no buttons in the given view and attaches debouncing click listeners that
 * call onYesClick and onNoClick on the dialog. Both buttons are required, and a missing id fails
 * during construction. Both views are kept in fields so unbind can detach their listeners. unbind
 * sets target to null first, so a second call throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class FeedbackAskDialog_ViewBinding implements Unbinder {
  private FeedbackAskDialog target;

  private View yesView;

  private View noView;

  public FeedbackAskDialog_ViewBinding(final FeedbackAskDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onYesClick'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onNoClick'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
