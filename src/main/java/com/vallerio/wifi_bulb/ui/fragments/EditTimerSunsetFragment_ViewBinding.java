/*
 * Connects EditTimerSunsetFragment's six view fields to the matching views in a layout by id, and
 * clears them again on unbind. The constructor looks up each view and casts it to the field's
 * type. unbind may succeed only once per binding.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class EditTimerSunsetFragment_ViewBinding implements Unbinder {
  private EditTimerSunsetFragment target;

  public EditTimerSunsetFragment_ViewBinding(EditTimerSunsetFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; otherwise it throws, and the
    // quoted field description identifies which binding failed.
    target.durationTextView = Utils.findRequiredViewAsType(source, R.id.text_duration_value, "field 'durationTextView'", TextView.class);
    target.durationSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_duration, "field 'durationSeekbar'", SeekBar.class);
    target.brightessFromTextView = Utils.findRequiredViewAsType(source, R.id.text_start_brightness_value, "field 'brightessFromTextView'", TextView.class);
    target.brighnessFromSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_start_brightness_min, "field 'brighnessFromSeekbar'", SeekBar.class);
    target.brightnessToTextView = Utils.findRequiredViewAsType(source, R.id.text_end_brightness_value, "field 'brightnessToTextView'", TextView.class);
    target.brightnessToSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar_end_brightness_min, "field 'brightnessToSeekbar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    EditTimerSunsetFragment target = this.target;
    // The target is cleared on the first call, so a second unbind reaches this check and throws
    // instead of silently nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views from this layout; any later use
    // of them in the fragment would hit null.
    target.durationTextView = null;
    target.durationSeekbar = null;
    target.brightessFromTextView = null;
    target.brighnessFromSeekbar = null;
    target.brightnessToTextView = null;
    target.brightnessToSeekbar = null;
  }
}
