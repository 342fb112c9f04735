/*
 * Binds the web screen's label view and toolbar back button for ButterKnife. A back click calls
 * the activity's onBackClicked. unbind clears the label field, detaches the click listener and may
 * run only once.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioWebActivity_ViewBinding implements Unbinder {
  private VallerioWebActivity target;

  private View btnToolbarBackView;

  @UiThread
  public VallerioWebActivity_ViewBinding(final VallerioWebActivity target, View source) {
    this.target = target;

    View view;
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'labelTextView'", TextView.class);
    // The button view is kept so that unbind can remove its listener. The quoted method name
    // appears in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_toolbar_back, "method 'onBackClicked'");
    btnToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VallerioWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;

    // Removing the listener drops the button's reference to the activity after unbinding.
    btnToolbarBackView.setOnClickListener(null);
    btnToolbarBackView = null;
  }
}
