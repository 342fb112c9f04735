/*
 * Connects NetworksFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's bound fields and routes the back and refresh buttons to the
 * fragment's handlers; unbind undoes all of this.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class NetworksFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private NetworksFragment target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View backButton;

  private View refreshButton;

  public NetworksFragment_ViewBinding(final NetworksFragment target, View source) {
    this.target = target;

    View view;
    // Throws if no view with this id exists or if it is not of the given type; the quoted text
    // names the field in that error.
    target.networksSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_networks, "field 'networksSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.networksRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_networks, "field 'networksRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    backButton = view;
    // The debouncing listener drops a click that comes too soon after another one, so a quick
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshClicked'");
    refreshButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NetworksFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners leaves no link between the released views and the fragment.
    target.networksSwipeRefreshLayout = null;
    target.networksRecyclerView = null;
    target.toolbar = null;
    target.shadowImageView = null;

    backButton.setOnClickListener(null);
    backButton = null;
    refreshButton.setOnClickListener(null);
    refreshButton = null;
  }
}
