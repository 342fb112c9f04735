/*
 * Binds RemoteListFragment to the remote list layout: fields for the container, toolbar, title and
 * the four view arrays, plus click listeners on the three entry containers and the back button.
 * All lookups are required, so a missing or mistyped view throws while binding. The three entry
 * listeners all call onItemClicked with the clicked view, letting that one method branch on its
 * id. unbind clears fields and listeners once and throws if repeated.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class RemoteListFragment_ViewBinding implements Unbinder {
  private RemoteListFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View item1View;

  private View item2View;

  private View item3View;

  private View backView;

  public RemoteListFragment_ViewBinding(final RemoteListFragment target, View source) {
    this.target = target;

    View view;
    target.containerViewGroup = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerViewGroup'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_desc_1, "method 'onItemClicked'");
    item1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked View to ViewGroup and throws, naming doClick and
        // onItemClicked, if it is another type; parameter 0 of doClick maps to parameter 0 of
        // onItemClicked.
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.container_desc_2, "method 'onItemClicked'");
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.container_desc_3, "method 'onItemClicked'");
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    // The same three containers as item1View to item3View, looked up again to fill the array used
    // for theming.
    target.containerViewGroups = Utils.arrayOf(new ViewGroup[] {
        Utils.findRequiredViewAsType(source, R.id.container_desc_1, "field 'containerViewGroups'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.container_desc_2, "field 'containerViewGroups'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.container_desc_3, "field 'containerViewGroups'", ViewGroup.class)});
    target.titleTextViews = Utils.arrayOf(new TextView[] {
        Utils.findRequiredViewAsType(source, R.id.txt_desc_1, "field 'titleTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_desc_2, "field 'titleTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_desc_3, "field 'titleTextViews'", TextView.class)});
    target.nextButtons = Utils.arrayOf(new ImageButton[] {
        Utils.findRequiredViewAsType(source, R.id.btn_next_1, "field 'nextButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_next_2, "field 'nextButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_next_3, "field 'nextButtons'", ImageButton.class)});
    // Four shadow ids, img_shadow0 through img_shadow3.
    target.shadowImageViews = Utils.arrayOf(new ImageView[] {
        Utils.findRequiredViewAsType(source, R.id.img_shadow0, "field 'shadowImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field 'shadowImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img_shadow3, "field 'shadowImageViews'", ImageView.class)});
  }

  @Override
  public void unbind() {
    RemoteListFragment target = this.target;
    // A second unbind throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerViewGroup = null;
    target.toolbar = null;
    target.titleTextView = null;
    target.containerViewGroups = null;
    target.titleTextViews = null;
    target.nextButtons = null;
    target.shadowImageViews = null;

    // No null checks because the constructor assigned every view or threw first.
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
