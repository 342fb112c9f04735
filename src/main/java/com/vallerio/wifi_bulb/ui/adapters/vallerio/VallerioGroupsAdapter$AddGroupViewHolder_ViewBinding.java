/*
 * Binds the add-group holder's single button field to the view with id btn_add_group and clears it
 * on unbind. The lookup is required, so a missing view or one that is not a Button stops
 * construction with an error naming the field. After the first unbind, target is null, so a second
 * call throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioGroupsAdapter$AddGroupViewHolder_ViewBinding implements Unbinder {
  private VallerioGroupsAdapter.AddGroupViewHolder target;

  public VallerioGroupsAdapter$AddGroupViewHolder_ViewBinding(VallerioGroupsAdapter.AddGroupViewHolder target,
                                                             View source) {
    this.target = target;

    target.addGroupButton = Utils.findRequiredViewAsType(source, R.id.btn_add_group, "field 'addGroupButton'", Button.class);
  }

  @Override
  public void unbind() {
    VallerioGroupsAdapter.AddGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addGroupButton = null;
  }
}
