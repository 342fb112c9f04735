/*
 * Binds IntroFragment's ViewPager and skip button to the layout. The constructor assigns the pager
 * and attaches a debouncing listener that calls onSkipClick. unbind clears both and throws if
 * called again.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  private View skipView;

  public IntroFragment_ViewBinding(final IntroFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // The skip button is required, so a layout without it fails at bind time.
    view = Utils.findRequiredView(source, R.id.skip, "method 'onSkipClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field drops the fragment's reference to the view hierarchy after unbinding.
    target.viewPager = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
