/*
 * Binds the saved-color holder's single colorImageView field to the view with id color_image, and
 * unbind sets it back to null. The lookup is required, so a missing or wrongly typed view stops
 * construction. A second unbind throws, because target is already null.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioColorsAdapter$ColorViewHolder_ViewBinding implements Unbinder {
  private VallerioColorsAdapter.ColorViewHolder target;

  public VallerioColorsAdapter$ColorViewHolder_ViewBinding(VallerioColorsAdapter.ColorViewHolder target, View source) {
    this.target = target;

    target.colorImageView = Utils.findRequiredViewAsType(source, R.id.color_image, "field 'colorImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    VallerioColorsAdapter.ColorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorImageView = null;
  }
}
