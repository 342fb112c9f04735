/*
 * Wires the add-bulbs fragment's layout into its fields and its back button into the fragment's
 * click handler, and undoes both on unbind. The constructor looks up each view by id under the
 * given root and throws if one is missing or has another type. Unbind may run once, and afterwards
 * the fragment's view fields are null.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class RemoteAddBulbsFragment_ViewBinding implements Unbinder {
  private RemoteAddBulbsFragment target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View backView;

  public RemoteAddBulbsFragment_ViewBinding(final RemoteAddBulbsFragment target, View source) {
    this.target = target;

    View view;
    target.bulbsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_bulbs, "field 'bulbsRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RemoteAddBulbsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bulbsRecyclerView = null;
    target.toolbar = null;
    target.shadowImageView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
