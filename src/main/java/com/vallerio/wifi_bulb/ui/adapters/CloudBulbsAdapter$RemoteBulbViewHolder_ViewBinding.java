/*
 * Connects CloudBulbsAdapter.RemoteBulbViewHolder to the item_cloud_bulb views, assigning the name
 * text and checkbox image to its fields by id in the constructor. unbind nulls both fields and
 * clears target, so any later unbind throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class CloudBulbsAdapter$RemoteBulbViewHolder_ViewBinding implements Unbinder {
  private CloudBulbsAdapter.RemoteBulbViewHolder target;

  public CloudBulbsAdapter$RemoteBulbViewHolder_ViewBinding(
      CloudBulbsAdapter.RemoteBulbViewHolder target, View source) {
    this.target = target;

    // Both views are required; a layout without txt_name or img_checkbox fails as soon as the
    // holder is built.
    target.bulbNameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'bulbNameTextView'", TextView.class);
    target.checkboxImageView = Utils.findRequiredViewAsType(source, R.id.img_checkbox, "field 'checkboxImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    CloudBulbsAdapter.RemoteBulbViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bulbNameTextView = null;
    target.checkboxImageView = null;
  }
}
