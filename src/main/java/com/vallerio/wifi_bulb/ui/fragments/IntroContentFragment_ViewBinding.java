/*
 * Wires the optional start button of an intro page to goNext and detaches it on unbind. No fields
 * are bound, because the page's layout varies and may lack the button.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vallerio.wifi_bulb.R;

public class IntroContentFragment_ViewBinding implements Unbinder {
  private IntroContentFragment target;

  private View startView;

  public IntroContentFragment_ViewBinding(final IntroContentFragment target, View source) {
    this.target = target;

    View view;
    // Plain findViewById is used instead of a required lookup, so a layout without btn_start
    // leaves startView null instead of failing.
    view = source.findViewById(R.id.btn_start);
    if (view != null) {
      startView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.goNext();
        }
      });
    }
  }

  @Override
  public void unbind() {
    IntroContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The null check covers pages that never had the button bound.
    if (startView != null) {
      startView.setOnClickListener(null);
      startView = null;
    }
  }
}
