/*
 * Connects a bulbs fragment to its inflated layout: the constructor finds each required view by id
 * in the source view, stores it in the target's fields, and wires four buttons to the target's
 * click handlers, and unbind later reverses all of it. The four clicked views are also kept in
 * this object's own fields, because unbind must detach their listeners after the target's fields
 * have been cleared. Construction must happen once the layout exists, and unbind may be called
 * only once.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.vallerio.TouchyRecyclerView;

public class VallerioBulbsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its being null is what marks the bindings as already
   * cleared.
   */
  private VallerioBulbsFragment target;

  private View allOnView;

  private View allOffView;

  private View signInView;

  private View registerView;

  /**
   * findRequiredView throws an exception that carries the description string when an id is absent
   * from the layout, so a layout missing any of these views cannot be bound at all.
   */
  public VallerioBulbsFragment_ViewBinding(final VallerioBulbsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_all_on, "field 'allBulbsOnButton' and method 'onAllBulbsOn'");
    target.allBulbsOnButton = Utils.castView(view, R.id.btn_all_on, "field 'allBulbsOnButton'", Button.class);
    allOnView = view;
    // ButterKnife's debouncing listener drops a tap that arrives while a previous tap is still
    // being handled, so a quick double tap runs onAllBulbsOn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllBulbsOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_all_off, "field 'allBulbsOffButton' and method 'onAllBulbsOff'");
    target.allBulbsOffButton = Utils.castView(view, R.id.btn_all_off, "field 'allBulbsOffButton'", Button.class);
    allOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllBulbsOff();
      }
    });
    target.bulbsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_bulbs, "field 'bulbsSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bulbsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_bulbs, "field 'bulbsRecyclerView'", TouchyRecyclerView.class);
    target.noLampsLocalText = Utils.findRequiredViewAsType(source, R.id.txt_no_lamps_local, "field 'noLampsLocalText'", TextView.class);
    target.noLampsRemoteText = Utils.findRequiredViewAsType(source, R.id.txt_no_lamps_remote, "field 'noLampsRemoteText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'signInRemoteButton' and method 'onRemoteSignInClicked'");
    target.signInRemoteButton = Utils.castView(view, R.id.btn_sign_in, "field 'signInRemoteButton'", Button.class);
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoteSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'registerRemoteButton' and method 'onRemoteLoginClicked'");
    target.registerRemoteButton = Utils.castView(view, R.id.btn_register, "field 'registerRemoteButton'", Button.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoteLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VallerioBulbsFragment target = this.target;
    // Taking a local copy and nulling the field first makes a second unbind throw rather than
    // touch the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allBulbsOnButton = null;
    target.allBulbsOffButton = null;
    target.bulbsSwipeRefreshLayout = null;
    target.bulbsRecyclerView = null;
    target.noLampsLocalText = null;
    target.noLampsRemoteText = null;
    target.signInRemoteButton = null;
    target.registerRemoteButton = null;

    // Listeners are removed from the kept views so the anonymous listeners, which hold the target,
    // are no longer referenced from the view tree.
    allOnView.setOnClickListener(null);
    allOnView = null;
    allOffView.setOnClickListener(null);
    allOffView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
