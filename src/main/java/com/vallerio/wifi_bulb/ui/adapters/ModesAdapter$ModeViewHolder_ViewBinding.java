/*
 * Wires a mode row's views into its holder. The constructor looks up three text views, two
 * buttons, the indicator image and sixteen circle views in the source view and assigns them to the
 * holder's fields. Unbind drops every one of those references. This must run before the holder's
 * constructor sets its click listeners, because those listeners are attached to the fields
 * assigned here.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ModesAdapter$ModeViewHolder_ViewBinding implements Unbinder {
  private ModesAdapter.ModeViewHolder target;

  public ModesAdapter$ModeViewHolder_ViewBinding(ModesAdapter.ModeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    // The quoted field name is used in that error message.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'nameTextView'", TextView.class);
    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.txt_speed, "field 'speedTextView'", TextView.class);
    target.transitionTextView = Utils.findRequiredViewAsType(source, R.id.txt_transition, "field 'transitionTextView'", TextView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'editButton'", Button.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.btn_trash, "field 'removeButton'", ImageButton.class);
    target.indicatorImageView = Utils.findRequiredViewAsType(source, R.id.img_indicator, "field 'indicatorImageView'", ImageView.class);
    // The array keeps the circle1 to circle16 order, which ModeViewHolder.bind relies on when it
    // pairs index i with the mode's i-th color.
    target.circleViews = Utils.arrayOf(Utils.findRequiredView(source, R.id.circle1, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle2, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle3, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle4, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle5, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle6, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle7, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle8, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle9, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle10, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle11, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle12, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle13, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle14, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle15, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle16, "field 'circleViews'"));
  }

  @Override
  public void unbind() {
    ModesAdapter.ModeViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind call fail with IllegalStateException
    // instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.speedTextView = null;
    target.transitionTextView = null;
    target.editButton = null;
    target.removeButton = null;
    target.indicatorImageView = null;
    target.circleViews = null;
  }
}
