package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;

import com.vallerio.wifi_bulb.R;

/**
 * Connects the activity's annotated fields and click handlers to views found in source.
 */
public class VallerioMainActivity_ViewBinding implements Unbinder {
  private VallerioMainActivity target;

  private View toolbarAddView;

  private View toolbarMenuView;

  public VallerioMainActivity_ViewBinding(final VallerioMainActivity target, View source) {
    this.target = target;

    View view;
    // Each id here must match the matching @BindView in the activity.
    target.bottomNavigationView = butterknife.a.b.b(source, R.id.bottom_navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.navigationDrawerTopPart = butterknife.a.b.b(source, R.id.navigation_drawer_top_part, "field 'navigationDrawerTopPart'", NavigationView.class);
    target.mainDrawerLayout = butterknife.a.b.b(source, R.id.drawer_layout, "field 'mainDrawerLayout'", DrawerLayout.class);
    // The add button is both a field and a click target.
    view = butterknife.a.b.a(source, R.id.btn_toolbar_add, "field 'addButton' and method 'onToolbarAddClicked'");
    target.addButton = butterknife.a.b.c(view, R.id.btn_toolbar_add, "field 'addButton'", ImageButton.class);
    toolbarAddView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onToolbarAddClicked();
      }
    });
    target.mainDrawerAppInfoText = butterknife.a.b.b(source, R.id.text_navigation_drawer_app_info, "field 'mainDrawerAppInfoText'", TextView.class);
    // The menu button is only a click target. Its view is kept here but not stored on the
    // activity.
    view = butterknife.a.b.a(source, R.id.btn_toolbar_menu, "method 'onToolbarMenuClicked'");
    toolbarMenuView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.onToolbarMenuClicked();
      }
    });
  }
}
