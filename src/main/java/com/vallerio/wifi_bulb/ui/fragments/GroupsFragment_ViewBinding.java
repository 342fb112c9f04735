/*
 * Binds GroupsFragment's views and click handlers to a ButterKnife view binding, and undoes that
 * binding later. The constructor looks up each required view, assigns it to the fragment's fields
 * and wires the buttons to the fragment's handler methods. unbind() clears the fields and
 * listeners and can be called only once.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class GroupsFragment_ViewBinding implements Unbinder {
  private GroupsFragment target;

  /**
   * Each button view is kept so unbind() can remove its click listener.
   */
  private View bluetoothButtonView;

  private View wifiButtonView;

  private View preferencesButtonView;

  private View addButtonView;

  public GroupsFragment_ViewBinding(final GroupsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has the wrong type.
    // The string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.groupsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_groups, "field 'groupsRecyclerView'", RecyclerView.class);
    target.groupsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_groups, "field 'groupsSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_bluetooth, "field 'bluetoothButton' and method 'onBluetoothButtonClicked'");
    target.bluetoothButton = Utils.castView(view, R.id.btn_bluetooth, "field 'bluetoothButton'", Button.class);
    bluetoothButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBluetoothButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wifi, "field 'wifiButton' and method 'onWifiButtonClicked'");
    target.wifiButton = Utils.castView(view, R.id.btn_wifi, "field 'wifiButton'", Button.class);
    wifiButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWifiButtonClicked();
      }
    });
    target.radioViewGroup = Utils.findRequiredViewAsType(source, R.id.container_radio, "field 'radioViewGroup'", ViewGroup.class);
    target.noGroupsTextView = Utils.findRequiredViewAsType(source, R.id.txt_no_groups, "field 'noGroupsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_preferences, "method 'onPreferencesClicked'");
    preferencesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreferencesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddButtonClicked'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam checks that the clicked view is an ImageButton before it is passed to the
        // handler.
        target.onAddButtonClicked(Utils.castParam(v, "doClick", 0, "onAddButtonClicked", 0, ImageButton.class));
      }
    });
    // The array order follows the ids, with img_shadow1 first.
    target.shadowImageViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field 'shadowImageViews'", ImageView.class));
  }

  @Override
  public void unbind() {
    GroupsFragment target = this.target;
    // A second unbind() throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.groupsRecyclerView = null;
    target.groupsSwipeRefreshLayout = null;
    target.bluetoothButton = null;
    target.wifiButton = null;
    target.radioViewGroup = null;
    target.noGroupsTextView = null;
    target.shadowImageViews = null;

    // Removing the listeners stops clicks from reaching the fragment after unbinding.
    bluetoothButtonView.setOnClickListener(null);
    bluetoothButtonView = null;
    wifiButtonView.setOnClickListener(null);
    wifiButtonView = null;
    preferencesButtonView.setOnClickListener(null);
    preferencesButtonView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
