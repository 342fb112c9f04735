/*
 * Binds the icon, name and check-mark fields of a group-lamp holder to views found by id in the
 * row, and unbind sets them back to null. Each lookup is required: a missing id, or a view that is
 * not of the stated type, stops binding with an error that names the field. unbind can run only
 * once; target is cleared first, so a second call fails the null check.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioGroupLampsAdapter$GroupLampViewHolder_ViewBinding implements Unbinder {
  private VallerioGroupLampsAdapter.GroupLampViewHolder target;

  public VallerioGroupLampsAdapter$GroupLampViewHolder_ViewBinding(VallerioGroupLampsAdapter.GroupLampViewHolder target,
                                                                  View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
    target.imageChecker = Utils.findRequiredViewAsType(source, R.id.img_checker, "field 'imageChecker'", ImageView.class);
  }

  @Override
  public void unbind() {
    VallerioGroupLampsAdapter.GroupLampViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;
    target.imageChecker = null;
  }
}
