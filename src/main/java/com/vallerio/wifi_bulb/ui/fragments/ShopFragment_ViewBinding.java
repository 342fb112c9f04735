/*
 * Connects a ShopFragment to its layout. The constructor fills the ten view fields by id and
 * attaches click listeners to seven views: two per promotion plus the preferences button. unbind
 * nulls the fields and detaches each listener. A promotion's text link and its button share one
 * handler, so three shop handlers serve six views.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ShopFragment_ViewBinding implements Unbinder {
  private ShopFragment target;

  /**
   * These seven views are held only so unbind can remove their listeners; none of them is also a
   * field on the fragment.
   */
  private View preferencesView;

  private View amazon1View;

  private View amazon2View;

  private View amazon3View;

  private View shop1View;

  private View shop2View;

  private View shop3View;

  public ShopFragment_ViewBinding(final ShopFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, with the field name in the message, so
    // all ten of these views have to be present in the layout.
    target.prom1Layout = Utils.findRequiredViewAsType(source, R.id.container_prom1, "field 'prom1Layout'", ViewGroup.class);
    target.title1TextView = Utils.findRequiredViewAsType(source, R.id.txt_title1, "field 'title1TextView'", TextView.class);
    target.specs1TextView = Utils.findRequiredViewAsType(source, R.id.txt_specs1, "field 'specs1TextView'", TextView.class);
    target.prom2Layout = Utils.findRequiredViewAsType(source, R.id.container_prom2, "field 'prom2Layout'", ViewGroup.class);
    target.title2TextView = Utils.findRequiredViewAsType(source, R.id.txt_title2, "field 'title2TextView'", TextView.class);
    target.specs2TextView = Utils.findRequiredViewAsType(source, R.id.txt_specs2, "field 'specs2TextView'", TextView.class);
    target.prom3Layout = Utils.findRequiredViewAsType(source, R.id.prom3, "field 'prom3Layout'", ViewGroup.class);
    target.title3TextView = Utils.findRequiredViewAsType(source, R.id.txt_title3, "field 'title3TextView'", TextView.class);
    target.specs3TextView = Utils.findRequiredViewAsType(source, R.id.txt_specs3, "field 'specs3TextView'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarLayout'", ViewGroup.class);
    // Every listener is a DebouncingOnClickListener, which ignores clicks arriving before the
    // earlier click's re-enable has been posted back. A rapid double tap therefore doesn't open
    // the page or the preferences screen twice.
    view = Utils.findRequiredView(source, R.id.btn_preferences, "method 'onPreferencesClicked'");
    preferencesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreferencesClicked();
      }
    });
    // The link and the button of a promotion each get their own listener object, but both call the
    // same handler. The pattern repeats for promotions 2 and 3.
    view = Utils.findRequiredView(source, R.id.txt_amazon1, "method 'onShop1Click'");
    amazon1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShop1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shop1, "method 'onShop1Click'");
    shop1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShop1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_amazon2, "method 'onShop2Click'");
    amazon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShop2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shop2, "method 'onShop2Click'");
    shop2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShop2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_amazon3, "method 'onShop3Click'");
    amazon3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShop3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shop3, "method 'onShop3Click'");
    shop3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShop3Click();
      }
    });
  }

  @Override
  public void unbind() {
    ShopFragment target = this.target;
    // Setting target to null first makes any later unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prom1Layout = null;
    target.title1TextView = null;
    target.specs1TextView = null;
    target.prom2Layout = null;
    target.title2TextView = null;
    target.specs2TextView = null;
    target.prom3Layout = null;
    target.title3TextView = null;
    target.specs3TextView = null;
    target.toolbarLayout = null;

    // Detaching every listener stops a stray click from reaching the fragment after its fields
    // have been nulled.
    preferencesView.setOnClickListener(null);
    preferencesView = null;
    amazon1View.setOnClickListener(null);
    amazon1View = null;
    shop1View.setOnClickListener(null);
    shop1View = null;
    amazon2View.setOnClickListener(null);
    amazon2View = null;
    shop2View.setOnClickListener(null);
    shop2View = null;
    amazon3View.setOnClickListener(null);
    amazon3View = null;
    shop3View.setOnClickListener(null);
    shop3View = null;
  }
}
