/*
 * Binds a bulb row holder to its item layout. The constructor looks up seven views by id in the
 * source view and assigns them to the holder's fields, and unbind sets those fields back to null.
 * The holder is kept in target between the two calls. Each lookup is required, so a missing id or
 * a view of another type stops construction with an error that names the field.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.vallerio.wifi_bulb.R;

public class VallerioBulbsAdapter$BulbInfoViewHolder_ViewBinding implements Unbinder {
  private VallerioBulbsAdapter.BulbInfoViewHolder target;

  /**
   * The quoted string in each lookup describes the field in the error raised when that view is
   * absent or of the wrong type.
   */
  public VallerioBulbsAdapter$BulbInfoViewHolder_ViewBinding(VallerioBulbsAdapter.BulbInfoViewHolder target, View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
    target.onOffSwitch = Utils.findRequiredViewAsType(source, R.id.switch_on_off, "field 'onOffSwitch'", SwitchCompat.class);
    target.imageDisconnected = Utils.findRequiredViewAsType(source, R.id.img_disconnected, "field 'imageDisconnected'", ImageView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.swipeBackground = Utils.findRequiredViewAsType(source, R.id.swipe_background, "field 'swipeBackground'", ConstraintLayout.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.btn_edit_lamp, "field 'editButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    VallerioBulbsAdapter.BulbInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call fails the null check above, so
    // unbind can succeed only once.
    this.target = null;

    target.iconImageView = null;
    target.nameTextView = null;
    target.onOffSwitch = null;
    target.imageDisconnected = null;
    target.swipeLayout = null;
    target.swipeBackground = null;
    target.editButton = null;
  }
}
