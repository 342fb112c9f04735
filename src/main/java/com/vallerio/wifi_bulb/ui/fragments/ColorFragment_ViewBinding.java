/*
 * Connects ColorFragment's annotated fields and click handlers to the views of its inflated
 * layout, and undoes the connection on unbind. The constructor looks up each view by id in source
 * and casts it to the field's type. Six clickable views get DebouncingOnClickListener wrappers
 * that call the fragment's handlers, and those views are kept in fields so unbind can detach them.
 * unbind clears the target reference first, then nulls every view field on the fragment and
 * removes the listeners; a second call throws.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.ColorPickerView;

public class ColorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private ColorFragment target;

  /**
   * Clicked views are held only so unbind can remove their listeners.
   */
  private View leftButtonView;

  private View rightButtonView;

  private View saveButtonView;

  private View saveTextView;

  private View timerContainerView;

  private View rgbContainerView;

  public ColorFragment_ViewBinding(final ColorFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the view is missing or has
    // another type.
    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.colorPickerView, "field 'colorPickerView'", ColorPickerView.class);
    target.currentColorImageView = Utils.findRequiredViewAsType(source, R.id.color, "field 'currentColorImageView'", ImageView.class);
    target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_brightness, "field 'brightnessSeekBar'", SeekBar.class);
    target.colorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_colors, "field 'colorsRecyclerView'", RecyclerView.class);
    target.rTextView = Utils.findRequiredViewAsType(source, R.id.txt_r, "field 'rTextView'", TextView.class);
    target.gTextView = Utils.findRequiredViewAsType(source, R.id.txt_g, "field 'gTextView'", TextView.class);
    target.bTextView = Utils.findRequiredViewAsType(source, R.id.txt_b, "field 'bTextView'", TextView.class);
    target.aTextView = Utils.findRequiredViewAsType(source, R.id.txt_a, "field 'aTextView'", TextView.class);
    target.whiteImageView = Utils.findRequiredViewAsType(source, R.id.img_white, "field 'whiteImageView'", ImageView.class);
    target.timerTextView = Utils.findRequiredViewAsType(source, R.id.txt_timer_mode, "field 'timerTextView'", TextView.class);
    target.timerImageView = Utils.findRequiredViewAsType(source, R.id.img_timer, "field 'timerImageView'", ImageView.class);
    // A view that has both a field and a handler is looked up once, cast into the field, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'leftButton' and method 'onPrevColorClicked'");
    target.leftButton = Utils.castView(view, R.id.btn_left, "field 'leftButton'", ImageButton.class);
    leftButtonView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a fast
    // double tap reaches onPrevColorClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrevColorClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightButton' and method 'onNextColorClicked'");
    target.rightButton = Utils.castView(view, R.id.btn_right, "field 'rightButton'", ImageButton.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextColorClicked();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
    // Views with only a handler are not stored on the fragment; btn_save and txt_save both call
    // onFavouriteClick.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onFavouriteClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFavouriteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_save, "method 'onFavouriteClick'");
    saveTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFavouriteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_timer, "method 'onTimerClick'");
    timerContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_rgb, "method 'onRgbClicked'");
    rgbContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRgbClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ColorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorPickerView = null;
    target.currentColorImageView = null;
    target.brightnessSeekBar = null;
    target.colorsRecyclerView = null;
    target.rTextView = null;
    target.gTextView = null;
    target.bTextView = null;
    target.aTextView = null;
    target.whiteImageView = null;
    target.timerTextView = null;
    target.timerImageView = null;
    target.leftButton = null;
    target.rightButton = null;
    target.scrollView = null;

    // Removing the listeners stops the views from holding references back to the fragment through
    // the anonymous listener classes.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    saveTextView.setOnClickListener(null);
    saveTextView = null;
    timerContainerView.setOnClickListener(null);
    timerContainerView = null;
    rgbContainerView.setOnClickListener(null);
    rgbContainerView = null;
  }
}
