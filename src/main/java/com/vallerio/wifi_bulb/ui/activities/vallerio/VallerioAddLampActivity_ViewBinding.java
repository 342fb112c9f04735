/*
 * ButterKnife binding for VallerioAddLampActivity. The constructor looks up the label and the back
 * button in the given view, sets labelTextView and routes debounced back clicks to onBackClicked.
 * unbind clears both and may be called only once.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vallerio.wifi_bulb.R;

public class VallerioAddLampActivity_ViewBinding implements Unbinder {
  private VallerioAddLampActivity target;

  private View backButton;

  public VallerioAddLampActivity_ViewBinding(final VallerioAddLampActivity target, View source) {
    this.target = target;

    View view;
    target.labelTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_label, "field 'labelTextView'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_toolbar_back, "method 'onBackClicked'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VallerioAddLampActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelTextView = null;

    // Removing the click listener stops the button from calling into the activity after unbinding.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
