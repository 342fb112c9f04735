/*
 * Binds ControlActivity's annotated fields to views in its layout and routes the power and back
 * button clicks to its handler methods. unbind reverses both, so the activity no longer holds the
 * views.
 */
package com.vallerio.wifi_bulb.ui.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ControlActivity_ViewBinding implements Unbinder {
  private ControlActivity target;

  private View onOffView;

  private View backView;

  /**
   * Every lookup is required, so a layout missing one of these ids fails here with a message
   * naming the field or method. Debouncing listeners drop rapid repeat taps. The two clickable
   * views are kept so unbind can detach their listeners.
   */
  public ControlActivity_ViewBinding(final ControlActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_on_off, "field 'onOffImageButton' and method 'onOnOffClicked'");
    target.onOffImageButton = Utils.castView(view, R.id.btn_on_off, "field 'onOffImageButton'", ImageButton.class);
    onOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOnOffClicked();
      }
    });
    target.bulbNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'bulbNameTextView'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarLayout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ControlActivity target = this.target;
    // A second call throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.onOffImageButton = null;
    target.bulbNameTextView = null;
    target.toolbarLayout = null;
    target.tabLayout = null;
    target.shadowImageView = null;

    // Removing the listeners stops the views from referencing the activity.
    onOffView.setOnClickListener(null);
    onOffView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
