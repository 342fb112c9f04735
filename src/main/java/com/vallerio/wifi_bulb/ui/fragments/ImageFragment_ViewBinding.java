/*
 * Connects ImageFragment's fields and back button to the inflated layout. The constructor looks up
 * four required views, casts them and assigns them into the fragment. It wires the back button to
 * onBackClick through a debouncing listener. unbind reverses this by clearing the fields and the
 * listener, and it may run only once.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ImageFragment_ViewBinding implements Unbinder {
  private ImageFragment target;

  /**
   * Kept only so unbind can detach the click listener it installed.
   */
  private View backView;

  public ImageFragment_ViewBinding(final ImageFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing or has the wrong type; the
    // quoted text names the field in that error.
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'previewImageView'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewImageView = null;
    target.toolbar = null;
    target.progressBar = null;
    target.shadowImageView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
