/*
 * Connects a MoodsViewHolder to the three views of a mood row. The constructor looks up each id
 * under source and stores the typed view in the holder, and unbind nulls those fields again.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioMoodsAdapter$MoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, so a second unbind throws IllegalStateException.
   */
  private VallerioMoodsAdapter.MoodsViewHolder target;

  public VallerioMoodsAdapter$MoodsViewHolder_ViewBinding(VallerioMoodsAdapter.MoodsViewHolder target,
      View source) {
    this.target = target;

    // Each id must be present under source with the stated view class.
    target.moodBackgroundButton = Utils.findRequiredViewAsType(source, R.id.button_mood_background, "field 'moodBackgroundButton'", ImageButton.class);
    target.moodImage = Utils.findRequiredViewAsType(source, R.id.image_mood, "field 'moodImage'", ImageView.class);
    target.moodTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_mood_title, "field 'moodTitleTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VallerioMoodsAdapter.MoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moodBackgroundButton = null;
    target.moodImage = null;
    target.moodTitleTextView = null;
  }
}
