/*
 * Binds HelpFragment's fields and click handlers to the help base layout. Every lookup is
 * required, so a missing id or a view of the wrong type throws during construction, naming the
 * field or method in the message. The four entry containers are found twice, once to attach
 * listeners and once to fill containerViewGroups, so the same View objects appear in both places.
 * unbind clears the fragment's fields, detaches all five listeners and drops the target, and may
 * run only once.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class HelpFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind can be detected.
   */
  private HelpFragment target;

  private View backView;

  private View bluetoothView;

  private View wifiView;

  private View colorView;

  private View amazonView;

  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text is used only in the exception message when the lookup fails.
    target.bluetoothImageView = Utils.findRequiredViewAsType(source, R.id.img_bluetooth, "field 'bluetoothImageView'", ImageView.class);
    target.wifiImageView = Utils.findRequiredViewAsType(source, R.id.img_wifi, "field 'wifiImageView'", ImageView.class);
    target.colorImageView = Utils.findRequiredViewAsType(source, R.id.img_color, "field 'colorImageView'", ImageView.class);
    target.amazonImageView = Utils.findRequiredViewAsType(source, R.id.img_amazon, "field 'amazonImageView'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    // The back listener calls onBackClicked; the fragment method, not the view id, decides what
    // runs.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    // Clicks anywhere on the container open the Bluetooth list; the arrow button inside it is
    // recolored by the fragment but gets no listener here.
    view = Utils.findRequiredView(source, R.id.container_bluetooth, "method 'onBluetoothClicked'");
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBluetoothClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_wifi, "method 'onWifiClicked'");
    wifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWifiClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_color, "method 'onColorClicked'");
    colorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_amazon, "method 'onAmazonClicked'");
    amazonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAmazonClicked();
      }
    });
    // Array order follows the ids in the fragment's BindViews annotation.
    target.containerViewGroups = Utils.arrayOf(new ViewGroup[] {
        Utils.findRequiredViewAsType(source, R.id.container_bluetooth, "field 'containerViewGroups'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.container_wifi, "field 'containerViewGroups'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.container_color, "field 'containerViewGroups'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.container_amazon, "field 'containerViewGroups'", ViewGroup.class)});
    target.titleTextViews = Utils.arrayOf(new TextView[] {
        Utils.findRequiredViewAsType(source, R.id.txt_bluetooth, "field 'titleTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_wifi, "field 'titleTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_color, "field 'titleTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_amazon, "field 'titleTextViews'", TextView.class)});
    // Five shadow ids, img_shadow0 through img_shadow4.
    target.shadowImageViews = Utils.arrayOf(new ImageView[] {
        Utils.findRequiredViewAsType(source, R.id.img_shadow0, "field 'shadowImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field 'shadowImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_shadow3, "field 'shadowImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_shadow4, "field 'shadowImageViews'", ImageView.class)});
    target.nextButtons = Utils.arrayOf(new ImageButton[] {
        Utils.findRequiredViewAsType(source, R.id.btn_bluetooth, "field 'nextButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_wifi, "field 'nextButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_color, "field 'nextButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_amazon, "field 'nextButtons'", ImageButton.class)});
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, applyTheme must not be called on the fragment, since it
    // dereferences each of them.
    target.bluetoothImageView = null;
    target.wifiImageView = null;
    target.colorImageView = null;
    target.amazonImageView = null;
    target.toolbar = null;
    target.containerViewGroups = null;
    target.titleTextViews = null;
    target.shadowImageViews = null;
    target.nextButtons = null;

    // No null checks: the constructor either set all five views or threw.
    backView.setOnClickListener(null);
    backView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    wifiView.setOnClickListener(null);
    wifiView = null;
    colorView.setOnClickListener(null);
    colorView = null;
    amazonView.setOnClickListener(null);
    amazonView = null;
  }
}
