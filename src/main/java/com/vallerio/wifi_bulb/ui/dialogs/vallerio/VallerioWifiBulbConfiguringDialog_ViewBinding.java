/*
 * Looks up the progress bar and the percentage text of the configuring layout and assigns them to
 * the dialog's fields; there are no click bindings here. After unbind both fields are null, so
 * updateProgress must not run again afterwards.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VallerioWifiBulbConfiguringDialog_ViewBinding implements Unbinder {
  private VallerioWifiBulbConfiguringDialog target;

  public VallerioWifiBulbConfiguringDialog_ViewBinding(VallerioWifiBulbConfiguringDialog target,
      View source) {
    this.target = target;

    // Throws at bind time if the id is absent or the view has another type.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", MaterialProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'progressText'", TextView.class);
  }

  @Override
  public void unbind() {
    VallerioWifiBulbConfiguringDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressText = null;
  }
}
