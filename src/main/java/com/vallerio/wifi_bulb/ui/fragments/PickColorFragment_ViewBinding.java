/*
 * Wires PickColorFragment to its inflated layout. The constructor finds the picker, preview, seek
 * bar, toolbar and shadow views by id, stores them in the fragment's fields, and sends pick and
 * back clicks to the fragment's handlers. unbind clears those fields and detaches both click
 * listeners.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.ColorPickerView;

public class PickColorFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private PickColorFragment target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View pickButton;

  private View backButton;

  public PickColorFragment_ViewBinding(final PickColorFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field if the view is absent or has a different type.
    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
    target.currentColorImageView = Utils.findRequiredViewAsType(source, R.id.color, "field 'currentColorImageView'", ImageView.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_brightness, "field 'brightnessSeekBar'", SeekBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_pick, "method 'onPickButtonClicked'");
    pickButton = view;
    // Debounced, so rapid repeated taps on pick pass on only one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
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
    PickColorFragment target = this.target;
    // Unbinding twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding on to the destroyed views.
    target.colorPickerView = null;
    target.currentColorImageView = null;
    target.brightnessSeekBar = null;
    target.toolbar = null;
    target.shadowImageView = null;

    // Removing the listener breaks the path from the button back to the fragment.
    pickButton.setOnClickListener(null);
    pickButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
