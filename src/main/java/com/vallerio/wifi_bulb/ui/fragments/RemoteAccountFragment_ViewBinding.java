/*
 * Wires RemoteAccountFragment to its layout. The constructor fills each annotated field from
 * source and attaches click listeners to the three menu rows and the back button, and unbind
 * undoes both. Each of the add-bulbs, change-password and logout rows is both a field and a click
 * target. So each is looked up once as a plain View, cast to ViewGroup for the field, and kept for
 * later listener removal. The four shadow views are collected into one array. unbind works once,
 * and a second call throws.
 */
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

public class RemoteAccountFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already cleared.
   */
  private RemoteAccountFragment target;

  /**
   * The four clickable views are held here, apart from the fragment's fields, so unbind can clear
   * their listeners after the fields are nulled.
   */
  private View backView;

  private View addBulbsView;

  private View changePasswordView;

  private View logoutView;

  public RemoteAccountFragment_ViewBinding(final RemoteAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing from source or
    // the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.toolbarTextView = Utils.findRequiredViewAsType(source, R.id.txt_toolbar, "field 'toolbarTextView'", TextView.class);
    target.cloudTextView = Utils.findRequiredViewAsType(source, R.id.txt_cloud_title, "field 'cloudTextView'", TextView.class);
    // The description names both the field and the method, so a missing id reports both uses in
    // one message.
    view = Utils.findRequiredView(source, R.id.container_add_bulbs, "field 'addBulbsContainer' and method 'onAddBulbsClicked'");
    // castView checks that the view found above is a ViewGroup and throws IllegalStateException
    // otherwise.
    target.addBulbsContainer = Utils.castView(view, R.id.container_add_bulbs, "field 'addBulbsContainer'", ViewGroup.class);
    addBulbsView = view;
    // The debouncing listener ignores a second tap that arrives before the first is handled, so a
    // double tap opens one add-bulbs screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBulbsClicked();
      }
    });
    target.addBulbsImageView = Utils.findRequiredViewAsType(source, R.id.img_add_bulbs, "field 'addBulbsImageView'", ImageView.class);
    target.addBulbsTextView = Utils.findRequiredViewAsType(source, R.id.txt_add_bulbs, "field 'addBulbsTextView'", TextView.class);
    target.addBulbsButton = Utils.findRequiredViewAsType(source, R.id.btn_add_bulbs_next, "field 'addBulbsButton'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.container_change_password, "field 'changePasswordContainer' and method 'onChangePasswordClicked'");
    target.changePasswordContainer = Utils.castView(view, R.id.container_change_password, "field 'changePasswordContainer'", ViewGroup.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePasswordClicked();
      }
    });
    target.changePasswordImageView = Utils.findRequiredViewAsType(source, R.id.img_change_password, "field 'changePasswordImageView'", ImageView.class);
    target.changePasswordTextView = Utils.findRequiredViewAsType(source, R.id.txt_change_password, "field 'changePasswordTextView'", TextView.class);
    target.changePasswordButton = Utils.findRequiredViewAsType(source, R.id.btn_change_password_next, "field 'changePasswordButton'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.container_logout, "field 'logoutContainer' and method 'onLogoutClicked'");
    target.logoutContainer = Utils.castView(view, R.id.container_logout, "field 'logoutContainer'", ViewGroup.class);
    logoutView = view;
    // Each accepted tap here starts a logout request in the fragment, so the debouncing keeps a
    // double tap from sending two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
    target.logoutImageView = Utils.findRequiredViewAsType(source, R.id.img_logout, "field 'logoutImageView'", ImageView.class);
    target.logoutTextView = Utils.findRequiredViewAsType(source, R.id.txt_logout, "field 'logoutTextView'", TextView.class);
    target.logoutButton = Utils.findRequiredViewAsType(source, R.id.btn_logout_next, "field 'logoutButton'", ImageButton.class);
    // The back button has no field; it is looked up only to attach onBackClick.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    // Utils.arrayOf keeps argument order, so index 0 is img_shadow0 and index 3 is img_shadow3.
    target.shadowImageViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.img_shadow0, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow3, "field 'shadowImageViews'", ImageView.class));
  }

  @Override
  public void unbind() {
    RemoteAccountFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field, including the shadow array, releases the views and makes later use fail
    // at once.
    target.toolbar = null;
    target.toolbarTextView = null;
    target.cloudTextView = null;
    target.addBulbsContainer = null;
    target.addBulbsImageView = null;
    target.addBulbsTextView = null;
    target.addBulbsButton = null;
    target.changePasswordContainer = null;
    target.changePasswordImageView = null;
    target.changePasswordTextView = null;
    target.changePasswordButton = null;
    target.logoutContainer = null;
    target.logoutImageView = null;
    target.logoutTextView = null;
    target.logoutButton = null;
    target.shadowImageViews = null;

    // Listeners are detached from the kept views so that clicks after unbinding do not reach the
    // fragment.
    addBulbsView.setOnClickListener(null);
    addBulbsView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
