/*
 * Connects WifiListFragment to its inflated layout for ButterKnife. The constructor fills three
 * single-view fields and attaches a click listener to each of the eight rows and to the back
 * button. It then builds the four view arrays in the same order as the fragment's @BindViews
 * lists. Row listeners cast the clicked view to ViewGroup and call onItemClicked, and the back
 * listener calls onBackClicked. Each view that received a listener is also stored in a field here
 * so that unbind can remove the listener. unbind also clears every fragment field set here and
 * succeeds only once.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class WifiListFragment_ViewBinding implements Unbinder {
  private WifiListFragment target;

  /**
   * There is one field per row that receives a listener, and the numbering follows the row ids,
   * which skip 6.
   */
  private View containerDesc1View;

  private View containerDesc2View;

  private View containerDesc3View;

  private View containerDesc4View;

  private View containerDesc5View;

  private View containerDesc7View;

  private View containerDesc8View;

  private View containerDesc9View;

  /**
   * The back button is held separately from the rows because its listener calls a different method
   * with no argument.
   */
  private View btnBackView;

  @UiThread
  public WifiListFragment_ViewBinding(final WifiListFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw with a message naming this
    // field, so the layout and the fragment's annotations must stay in step.
    target.containerViewGroup = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerViewGroup'", ViewGroup.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.container_desc_1, "method 'onItemClicked'");
    containerDesc1View = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap on
    // a row opens the help page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam turns the clicked View into the ViewGroup that onItemClicked expects. If the
        // view is not a ViewGroup, it fails with a message naming doClick and onItemClicked. The
        // row's id then picks the page inside onItemClicked.
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.container_desc_2, "method 'onItemClicked'");
    containerDesc2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This listener is identical to the first; only the view it is attached to differs, and
        // the fragment tells the rows apart by id.
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.container_desc_3, "method 'onItemClicked'");
    containerDesc3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.container_desc_4, "method 'onItemClicked'");
    containerDesc4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.container_desc_5, "method 'onItemClicked'");
    containerDesc5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.container_desc_7, "method 'onItemClicked'");
    containerDesc7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.container_desc_8, "method 'onItemClicked'");
    containerDesc8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.container_desc_9, "method 'onItemClicked'");
    containerDesc9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
      }
    });
    // The back button's listener ignores the clicked view and calls onBackClicked directly.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
    // These rows were already looked up above for their listeners, and the same ids return the
    // same views. Here they are collected in array order, so containerViewGroups[5] holds
    // container_desc_7.
    target.containerViewGroups = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.container_desc_1, "field 'containerViewGroups'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.container_desc_2, "field 'containerViewGroups'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.container_desc_3, "field 'containerViewGroups'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.container_desc_4, "field 'containerViewGroups'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.container_desc_5, "field 'containerViewGroups'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.container_desc_7, "field 'containerViewGroups'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.container_desc_8, "field 'containerViewGroups'", ViewGroup.class),
        Utils.findRequiredViewAsType(source, R.id.container_desc_9, "field 'containerViewGroups'", ViewGroup.class));
    // The text and arrow arrays follow the same id order as the containers, so one index addresses
    // the title, the arrow and the container of a single row.
    target.titleTextViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.txt_desc_1, "field 'titleTextViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txt_desc_2, "field 'titleTextViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txt_desc_3, "field 'titleTextViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txt_desc_4, "field 'titleTextViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txt_desc_5, "field 'titleTextViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txt_desc_7, "field 'titleTextViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txt_desc_8, "field 'titleTextViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txt_desc_9, "field 'titleTextViews'", TextView.class));
    target.nextButtons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.btn_next_1, "field 'nextButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.btn_next_2, "field 'nextButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.btn_next_3, "field 'nextButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.btn_next_4, "field 'nextButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.btn_next_5, "field 'nextButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.btn_next_7, "field 'nextButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.btn_next_8, "field 'nextButtons'", ImageButton.class),
        Utils.findRequiredViewAsType(source, R.id.btn_next_9, "field 'nextButtons'", ImageButton.class));
    // This array has nine entries starting at img_shadow0, while each of the other arrays has
    // eight.
    target.shadowImageViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.img_shadow0, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow3, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow4, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow5, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow7, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow8, "field 'shadowImageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_shadow9, "field 'shadowImageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiListFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This releases the fragment's references to the views; applyThemeColors called after unbind
    // would fail on these null fields.
    target.containerViewGroup = null;
    target.toolbar = null;
    target.titleTextView = null;
    target.containerViewGroups = null;
    target.titleTextViews = null;
    target.nextButtons = null;
    target.shadowImageViews = null;

    // Each stored view loses its listener, so the anonymous listener no longer ties the view to
    // the fragment.
    containerDesc1View.setOnClickListener(null);
    containerDesc1View = null;
    containerDesc2View.setOnClickListener(null);
    containerDesc2View = null;
    containerDesc3View.setOnClickListener(null);
    containerDesc3View = null;
    containerDesc4View.setOnClickListener(null);
    containerDesc4View = null;
    containerDesc5View.setOnClickListener(null);
    containerDesc5View = null;
    containerDesc7View.setOnClickListener(null);
    containerDesc7View = null;
    containerDesc8View.setOnClickListener(null);
    containerDesc8View = null;
    containerDesc9View.setOnClickListener(null);
    containerDesc9View = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
