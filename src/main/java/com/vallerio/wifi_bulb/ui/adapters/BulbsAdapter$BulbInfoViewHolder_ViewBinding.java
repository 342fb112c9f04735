/*
 * Connects BulbsAdapter.BulbInfoViewHolder to the item_bulb views: the constructor finds each of
 * the ten annotated views by id in the item view and assigns it to the matching holder field, and
 * unbind later sets all of them back to null. ButterKnife.bind in the holder's constructor creates
 * this binding, so the field list here has to match the holder's @BindView fields.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class BulbsAdapter$BulbInfoViewHolder_ViewBinding implements Unbinder {
  private BulbsAdapter.BulbInfoViewHolder target;

  public BulbsAdapter$BulbInfoViewHolder_ViewBinding(BulbsAdapter.BulbInfoViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required, so an item layout lacking any of these ids, or holding a view of
    // another type, fails when the holder is built rather than later on use.
    target.onOffButton = Utils.findRequiredViewAsType(source, R.id.btn_on_off, "field 'onOffButton'", ImageButton.class);
    target.addBulbButton = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'addBulbButton'", ImageButton.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
    target.bulbViewGroup = Utils.findRequiredViewAsType(source, R.id.bulb_container, "field 'bulbViewGroup'", ViewGroup.class);
    target.editImageButton = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'editImageButton'", ImageButton.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    target.newBulbsContainer = Utils.findRequiredViewAsType(source, R.id.container_new_bulbs, "field 'newBulbsContainer'", ViewGroup.class);
    target.newBulbsTextView = Utils.findRequiredViewAsType(source, R.id.txt_new_bulbs, "field 'newBulbsTextView'", TextView.class);
    target.newBulbsShadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow_new_bulbs, "field 'newBulbsShadowImageView'", ImageView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'iconImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    BulbsAdapter.BulbInfoViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onOffButton = null;
    target.addBulbButton = null;
    target.nameTextView = null;
    target.bulbViewGroup = null;
    target.editImageButton = null;
    target.shadowImageView = null;
    target.newBulbsContainer = null;
    target.newBulbsTextView = null;
    target.newBulbsShadowImageView = null;
    target.iconImageView = null;
  }
}
