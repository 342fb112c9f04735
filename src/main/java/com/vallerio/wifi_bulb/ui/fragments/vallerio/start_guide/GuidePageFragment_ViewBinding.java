/*
 * ButterKnife.bind finds this class by the fragment's class name and calls its constructor, which
 * writes the two views from the given root into the fragment's fields. unbind clears them again
 * and may run only once.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.start_guide;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class GuidePageFragment_ViewBinding implements Unbinder {
  private GuidePageFragment fragment;

  public GuidePageFragment_ViewBinding(GuidePageFragment fragment, View source) {
    this.fragment = fragment;
    // Throws instead of returning null when the layout lacks this id or the view has another type.
    fragment.targetView = Utils.findRequiredViewAsType(source, R.id.target, "field 'targetView'", ImageView.class);
    fragment.btnActionView = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnActionView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePageFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored fragment first lets a second unbind call hit the check above and throw.
    this.fragment = null;

    fragment.targetView = null;
    fragment.btnActionView = null;
  }
}
