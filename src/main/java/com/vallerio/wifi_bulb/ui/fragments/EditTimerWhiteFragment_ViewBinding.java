/*
 * Connects EditTimerWhiteFragment's slider and image fields to views by id, and routes the two
 * buttons' clicks to onSetMaximumClick and onSetMinimumClick through debouncing listeners. The
 * button views are kept so that unbind can detach their listeners as well as null the fields.
 * unbind may run only once.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

import me.angrybyte.circularslider.CircularSlider;

public class EditTimerWhiteFragment_ViewBinding implements Unbinder {
  private EditTimerWhiteFragment target;

  /**
   * The button views are held here only so that unbind can remove the click listeners it attached.
   */
  private View setMaximumView;

  private View setMinimumView;

  public EditTimerWhiteFragment_ViewBinding(final EditTimerWhiteFragment target, View source) {
    this.target = target;

    View view;
    target.circularSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'circularSlider'", CircularSlider.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.img_pofig, "field 'backImageView'", ImageView.class);
    // The description names the handler method, so a missing button id produces a message pointing
    // at that method.
    view = Utils.findRequiredView(source, R.id.set_maximum_buton, "method 'onSetMaximumClick'");
    setMaximumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetMaximumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_minimum_button, "method 'onSetMinimumClick'");
    setMinimumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetMinimumClick();
      }
    });
  }

  @Override
  public void unbind() {
    EditTimerWhiteFragment target = this.target;
    // A repeated unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circularSlider = null;
    target.backImageView = null;

    // The anonymous listeners capture the fragment, so removing them stops clicks reaching it
    // after unbind.
    setMaximumView.setOnClickListener(null);
    setMaximumView = null;
    setMinimumView.setOnClickListener(null);
    setMinimumView = null;
  }
}
