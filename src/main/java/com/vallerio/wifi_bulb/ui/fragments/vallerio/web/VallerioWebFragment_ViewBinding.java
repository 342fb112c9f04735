/*
 * Looked up by ButterKnife.bind for VallerioWebFragment, this sets the fragment's WebView field
 * from the inflated layout. unbind clears it and throws if it runs twice.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.web;

import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioWebFragment_ViewBinding implements Unbinder {
  private VallerioWebFragment fragment;

  public VallerioWebFragment_ViewBinding(VallerioWebFragment fragment, View source) {
    this.fragment = fragment;
    // Throws when the layout has no view with this id or that view is not a WebView.
    fragment.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VallerioWebFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.webView = null;
  }
}
