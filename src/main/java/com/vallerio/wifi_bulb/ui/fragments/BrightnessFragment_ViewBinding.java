/*
 * Binds BrightnessFragment's seek bar, colour picker, warmth swatch and timer views from the
 * inflated layout, and routes clicks on the timer container to onTimerClick. The container view is
 * kept so unbind can remove its listener. unbind clears every bound field and may run only once; a
 * second call throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.ColorPickerView;

public class BrightnessFragment_ViewBinding implements Unbinder {
  private BrightnessFragment target;

  private View timerContainerView;

  public BrightnessFragment_ViewBinding(final BrightnessFragment target, View source) {
    this.target = target;

    View view;
    target.currentWarmImageView = Utils.findRequiredViewAsType(source, R.id.img_warm, "field 'currentWarmImageView'", ImageView.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_brightness, "field 'brightnessSeekBar'", SeekBar.class);
    // The view at this id must be a ColorPickerView; a view of another type makes the bind throw
    // instead of failing later on a cast.
    target.brightnessPickerView = Utils.findRequiredViewAsType(source, R.id.brightnessPickerView, "field 'brightnessPickerView'", ColorPickerView.class);
    target.timerTextView = Utils.findRequiredViewAsType(source, R.id.txt_timer_mode, "field 'timerTextView'", TextView.class);
    target.timerImageView = Utils.findRequiredViewAsType(source, R.id.img_timer, "field 'timerImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.container_timer, "method 'onTimerClick'");
    timerContainerView = view;
    // The listener is debounced, so a fast double tap on the timer row adds TimersFragment only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimerClick();
      }
    });
  }

  @Override
  public void unbind() {
    BrightnessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentWarmImageView = null;
    target.brightnessSeekBar = null;
    target.brightnessPickerView = null;
    target.timerTextView = null;
    target.timerImageView = null;

    timerContainerView.setOnClickListener(null);
    timerContainerView = null;
  }
}
