/*
 * Connects a group row holder's six view fields (name, bulb count, preferences button, switch,
 * swipe layout and swipe background) to views looked up by id in the row. Each lookup is required,
 * so a missing id or a wrong view type fails with an error naming the field. unbind sets every
 * field back to null and can run only once: target is cleared first, and a second call throws
 * IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.vallerio.wifi_bulb.R;

public class VallerioGroupsAdapter$GroupInfoViewHolder_ViewBinding implements Unbinder {
  private VallerioGroupsAdapter.GroupInfoViewHolder target;

  public VallerioGroupsAdapter$GroupInfoViewHolder_ViewBinding(VallerioGroupsAdapter.GroupInfoViewHolder target,
                                                              View source) {
    // The holder is kept only so that unbind can find the fields it must clear.
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.txt_quantity, "field 'amountTextView'", TextView.class);
    target.prefButton = Utils.findRequiredViewAsType(source, R.id.btn_preferences, "field 'prefButton'", ImageButton.class);
    target.onOffSwitch = Utils.findRequiredViewAsType(source, R.id.switch_on_off, "field 'onOffSwitch'", SwitchCompat.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.swipeBackground = Utils.findRequiredViewAsType(source, R.id.swipe_background, "field 'swipeBackground'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    VallerioGroupsAdapter.GroupInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.amountTextView = null;
    target.prefButton = null;
    target.onOffSwitch = null;
    target.swipeLayout = null;
    target.swipeBackground = null;
  }
}
