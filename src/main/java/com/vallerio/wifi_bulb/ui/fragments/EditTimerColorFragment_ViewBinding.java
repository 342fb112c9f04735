/*
 * Binds the four views of EditTimerColorFragment into its fields and clears them on unbind. Each
 * id must exist in the view passed in with a compatible type, or the constructor throws.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.ColorPickerView;

public class EditTimerColorFragment_ViewBinding implements Unbinder {
  private EditTimerColorFragment target;

  public EditTimerColorFragment_ViewBinding(EditTimerColorFragment target, View source) {
    this.target = target;

    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_brightness, "field 'brightnessSeekBar'", SeekBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
    target.whiteImageView = Utils.findRequiredViewAsType(source, R.id.img_white, "field 'whiteImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditTimerColorFragment target = this.target;
    // unbind may run only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorPickerView = null;
    target.brightnessSeekBar = null;
    target.scrollView = null;
    target.whiteImageView = null;
  }
}
