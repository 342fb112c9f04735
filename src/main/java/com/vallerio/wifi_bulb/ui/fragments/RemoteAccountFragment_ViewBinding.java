package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

/**
 * Connects the account screen's fields, its four-element shadow array and four click handlers. Ids
 * must match the annotations on RemoteAccountFragment.
 */
public class RemoteAccountFragment_ViewBinding implements Unbinder {
  private RemoteAccountFragment target;

  private View backView;

  private View addBulbsView;

  private View changePasswordView;

  private View logoutView;

  public RemoteAccountFragment_ViewBinding(final RemoteAccountFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.b(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.toolbarTextView = Utils.b(source, R.id.txt_toolbar, "field 'toolbarTextView'", TextView.class);
    target.cloudTextView = Utils.b(source, R.id.txt_cloud_title, "field 'cloudTextView'", TextView.class);
    // Each row container is both a bound field and a click target. It is looked up once, and that
    // same view receives the listener.
    view = Utils.a(source, R.id.container_add_bulbs, "field 'addBulbsContainer' and method 'onAddBulbsClicked'");
    target.addBulbsContainer = Utils.c(view, R.id.container_add_bulbs, "field 'addBulbsContainer'", ViewGroup.class);
    addBulbsView = view;
    // Debounced, so a double tap adds the sub-screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBulbsClicked();
      }
    });
    target.addBulbsImageView = Utils.b(source, R.id.img_add_bulbs, "field 'addBulbsImageView'", ImageView.class);
    target.addBulbsTextView = Utils.b(source, R.id.txt_add_bulbs, "field 'addBulbsTextView'", TextView.class);
    target.addBulbsButton = Utils.b(source, R.id.btn_add_bulbs_next, "field 'addBulbsButton'", ImageButton.class);
    view = Utils.a(source, R.id.container_change_password, "field 'changePasswordContainer' and method 'onChangePasswordClicked'");
    target.changePasswordContainer = Utils.c(view, R.id.container_change_password, "field 'changePasswordContainer'", ViewGroup.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePasswordClicked();
      }
    });
    target.changePasswordImageView = Utils.b(source, R.id.img_change_password, "field 'changePasswordImageView'", ImageView.class);
    target.changePasswordTextView = Utils.b(source, R.id.txt_change_password, "field 'changePasswordTextView'", TextView.class);
    target.changePasswordButton = Utils.b(source, R.id.btn_change_password_next, "field 'changePasswordButton'", ImageButton.class);
    view = Utils.a(source, R.id.container_logout, "field 'logoutContainer' and method 'onLogoutClicked'");
    target.logoutContainer = Utils.c(view, R.id.container_logout, "field 'logoutContainer'", ViewGroup.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
    target.logoutImageView = Utils.b(source, R.id.img_logout, "field 'logoutImageView'", ImageView.class);
    target.logoutTextView = Utils.b(source, R.id.txt_logout, "field 'logoutTextView'", TextView.class);
    target.logoutButton = Utils.b(source, R.id.btn_logout_next, "field 'logoutButton'", ImageButton.class);
    // Back has no field. Only its click is connected.
    view = Utils.a(source, R.id.btn_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // Array order follows img_shadow0 to img_shadow3, as listed in @BindViews. applyTheme treats
    // all four alike.
    target.shadowImageViews = Utils.a(
        Utils.b(source, R.id.img_shadow0, "field 'shadowImageViews'", ImageView.class),
        Utils.b(source, R.id.img_shadow1, "field 'shadowImageViews'", ImageView.class),
        Utils.b(source, R.id.img_shadow2, "field 'shadowImageViews'", ImageView.class),
        Utils.b(source, R.id.img_shadow3, "field 'shadowImageViews'", ImageView.class));
  }
}
