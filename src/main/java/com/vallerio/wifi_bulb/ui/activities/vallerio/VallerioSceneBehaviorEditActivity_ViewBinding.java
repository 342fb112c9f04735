/*
 * Binds the scene behavior edit screen's views and buttons for ButterKnife. The constructor finds
 * each view by id, casts it to the field's type and assigns it to the activity. It then wires the
 * white, back and save buttons to the activity's click methods. unbind clears those fields and
 * detaches the listeners, and it may run only once.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.ColorIndicatorImageView;
import com.vallerio.wifi_bulb.ui.views.vallerio.ColorPickerViewVallerio;

public class VallerioSceneBehaviorEditActivity_ViewBinding implements Unbinder {
  private VallerioSceneBehaviorEditActivity target;

  private View btnWhiteView;

  private View btnBackView;

  private View btnSaveView;

  @UiThread
  public VallerioSceneBehaviorEditActivity_ViewBinding(final VallerioSceneBehaviorEditActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type. The quoted field name appears in the error message.
    target.switchView = Utils.findRequiredViewAsType(source, R.id.enable_state, "field 'switchView'", SwitchCompat.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_brightness, "field 'seekBar'", SeekBar.class);
    target.colorIndicatorView = Utils.findRequiredViewAsType(source, R.id.color_indicator_view, "field 'colorIndicatorView'", ColorIndicatorImageView.class);
    target.colorWheel = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'colorWheel'", ColorPickerViewVallerio.class);
    target.warmBackground = Utils.findRequiredViewAsType(source, R.id.img_warm_background, "field 'warmBackground'", ImageView.class);
    target.warmWheel = Utils.findRequiredViewAsType(source, R.id.warm_color_picker_view, "field 'warmWheel'", ColorPickerViewVallerio.class);
    target.brightnessProgressValue = Utils.findRequiredViewAsType(source, R.id.text_brightness_progress, "field 'brightnessProgressValue'", TextView.class);
    // Button views are kept in fields so that unbind can remove their click listeners later.
    view = Utils.findRequiredView(source, R.id.btn_white, "method 'onBtnWhiteClick'");
    btnWhiteView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding the click to
    // the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnWhiteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VallerioSceneBehaviorEditActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchView = null;
    target.seekBar = null;
    target.colorIndicatorView = null;
    target.colorWheel = null;
    target.warmBackground = null;
    target.warmWheel = null;
    target.brightnessProgressValue = null;

    // Detaching the listeners stops the buttons from keeping a reference to the activity after
    // unbinding.
    btnWhiteView.setOnClickListener(null);
    btnWhiteView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
