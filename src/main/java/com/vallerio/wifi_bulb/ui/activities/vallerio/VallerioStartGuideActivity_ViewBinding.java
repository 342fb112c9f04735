/*
 * Binds the start guide's pager and subtitle views by id for ButterKnife, and unbind clears them.
 * Lookups throw if a view is missing or has another type.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioStartGuideActivity_ViewBinding implements Unbinder {
  private VallerioStartGuideActivity target;

  @UiThread
  public VallerioStartGuideActivity_ViewBinding(VallerioStartGuideActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.guide_subtitle, "field 'subtitleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VallerioStartGuideActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.subtitleView = null;
  }
}
