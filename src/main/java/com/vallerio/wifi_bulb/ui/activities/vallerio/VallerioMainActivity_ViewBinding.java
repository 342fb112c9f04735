/*
 * Connects VallerioMainActivity's annotated fields to views in the inflated layout by id and
 * attaches click listeners that forward to its toolbar handlers. The constructor does all binding
 * in one pass, and unbind reverses it.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vallerio.wifi_bulb.R;

public class VallerioMainActivity_ViewBinding implements Unbinder {
  private VallerioMainActivity target;

  private View toolbarAddView;

  private View toolbarMenuView;

  public VallerioMainActivity_ViewBinding(final VallerioMainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.bottomNavigationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.navigationDrawerTopPart = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.navigation_drawer_top_part, "field 'navigationDrawerTopPart'", NavigationView.class);
    target.mainDrawerLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mainDrawerLayout'", DrawerLayout.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_toolbar_add, "field 'addButton' and method 'onToolbarAddClicked'");
    target.addButton = butterknife.internal.Utils.castView(view, R.id.btn_toolbar_add, "field 'addButton'", ImageButton.class);
    toolbarAddView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not open two add screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarAddClicked();
      }
    });
    target.mainDrawerAppInfoText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_navigation_drawer_app_info, "field 'mainDrawerAppInfoText'", TextView.class);
    // The menu button has no field, only a click handler; the view is kept so its listener can be
    // removed in unbind.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_toolbar_menu, "method 'onToolbarMenuClicked'");
    toolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarMenuClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VallerioMainActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
    target.navigationDrawerTopPart = null;
    target.mainDrawerLayout = null;
    target.addButton = null;
    target.mainDrawerAppInfoText = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    toolbarAddView.setOnClickListener(null);
    toolbarAddView = null;
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;
  }
}
