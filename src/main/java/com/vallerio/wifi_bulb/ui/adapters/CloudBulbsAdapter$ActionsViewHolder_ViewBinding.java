/*
 * Connects CloudBulbsAdapter.ActionsViewHolder to its layout by finding the OK button by id and
 * storing it in okButton, and unbind clears that field again; calling unbind twice throws
 * IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class CloudBulbsAdapter$ActionsViewHolder_ViewBinding implements Unbinder {
  private CloudBulbsAdapter.ActionsViewHolder target;

  public CloudBulbsAdapter$ActionsViewHolder_ViewBinding(CloudBulbsAdapter.ActionsViewHolder target,
      View source) {
    this.target = target;

    // Required lookup: a missing btn_ok, or a view there that is not a Button, fails when the
    // holder is created.
    target.okButton = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'okButton'", Button.class);
  }

  @Override
  public void unbind() {
    CloudBulbsAdapter.ActionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
  }
}
