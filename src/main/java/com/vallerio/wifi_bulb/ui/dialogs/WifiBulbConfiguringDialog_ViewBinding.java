/*
 * Fills WifiBulbConfiguringDialog's progress bar and progress text fields from its inflated layout
 * and clears them again on unbind; there are no click handlers to wire.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WifiBulbConfiguringDialog_ViewBinding implements Unbinder {
  private WifiBulbConfiguringDialog target;

  public WifiBulbConfiguringDialog_ViewBinding(WifiBulbConfiguringDialog target, View source) {
    this.target = target;

    // Both views are required, so a layout lacking either id fails here with a message naming the
    // field rather than later in updateProgress.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", MaterialProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'progressText'", TextView.class);
  }

  @Override
  public void unbind() {
    WifiBulbConfiguringDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // After this the dialog's progress fields are null, so updateProgress must not run after
    // unbind.
    target.progressBar = null;
    target.progressText = null;
  }
}
