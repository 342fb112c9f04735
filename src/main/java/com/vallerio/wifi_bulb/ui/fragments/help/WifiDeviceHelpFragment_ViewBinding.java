/*
 * Connects WifiDeviceHelpFragment to its inflated layout for ButterKnife. The constructor looks up
 * four views by id, stores them in the fragment's fields and attaches a click listener to the back
 * button that calls the fragment's onBackPressed. unbind reverses this by clearing those fields
 * and the listener, and it can succeed only once.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class WifiDeviceHelpFragment_ViewBinding implements Unbinder {
  private WifiDeviceHelpFragment target;

  private View btnBackView;

  @UiThread
  public WifiDeviceHelpFragment_ViewBinding(final WifiDeviceHelpFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an error naming the field if the id is missing from the layout or the
    // view is not of the requested type.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    target.descTextView = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'descTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    // The view is kept so that unbind can detach its listener later.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiDeviceHelpFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.descTextView = null;
    target.toolbar = null;
    target.shadowImageView = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
