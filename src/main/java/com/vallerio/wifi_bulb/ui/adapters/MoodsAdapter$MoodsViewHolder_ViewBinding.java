/*
 * Assigns a mood row's title text view and image button from the source view to the holder, and
 * clears both on unbind. The constructor throws if either id is missing or has another type, and a
 * second unbind throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class MoodsAdapter$MoodsViewHolder_ViewBinding implements Unbinder {
  private MoodsAdapter.MoodsViewHolder target;

  public MoodsAdapter$MoodsViewHolder_ViewBinding(MoodsAdapter.MoodsViewHolder target,
      View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.moodImageButton = Utils.findRequiredViewAsType(source, R.id.image, "field 'moodImageButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MoodsAdapter.MoodsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.moodImageButton = null;
  }
}
