/*
 * Connects a ModesViewHolder to the views of one inflated mode row and later detaches them. The
 * constructor looks up eight view ids under the given source view and stores each typed view in
 * the matching holder field. unbind sets those same fields back to null. Each binding object can
 * be unbound only once, because unbind clears its own target before anything else.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.annotation.CallSuper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.vallerio.wifi_bulb.R;

public class VallerioModesAdapter$ModesViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. It becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  private VallerioModesAdapter.ModesViewHolder target;

  public VallerioModesAdapter$ModesViewHolder_ViewBinding(VallerioModesAdapter.ModesViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and the view to be of the stated class.
    // The quoted field name only labels the failure message.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.swipeBackground = Utils.findRequiredViewAsType(source, R.id.swipe_background, "field 'swipeBackground'", ConstraintLayout.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.btn_edit_mode, "field 'editButton'", ImageButton.class);
    target.modeBackgroundButton = Utils.findRequiredViewAsType(source, R.id.button_mode_background, "field 'modeBackgroundButton'", ImageButton.class);
    target.modeColorsGrid = Utils.findRequiredViewAsType(source, R.id.grid_mode_colors, "field 'modeColorsGrid'", RecyclerView.class);
    target.modeTypeTextView = Utils.findRequiredViewAsType(source, R.id.text_mode_type, "field 'modeTypeTextView'", TextView.class);
    target.modeSpeedTextView = Utils.findRequiredViewAsType(source, R.id.text_mode_speed, "field 'modeSpeedTextView'", TextView.class);
    target.modeTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_mode_title, "field 'modeTitleTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VallerioModesAdapter.ModesViewHolder target = this.target;
    // A second call finds target null and throws, rather than clearing fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.swipeBackground = null;
    target.editButton = null;
    target.modeBackgroundButton = null;
    target.modeColorsGrid = null;
    target.modeTypeTextView = null;
    target.modeSpeedTextView = null;
    target.modeTitleTextView = null;
  }
}
