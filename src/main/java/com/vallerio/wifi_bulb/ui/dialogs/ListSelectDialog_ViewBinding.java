/*
 * Connects a ListSelectDialog to its inflated layout. It fills the three button fields, the
 * RecyclerView and the title view from required id lookups, and sends button clicks through
 * debouncing listeners to the dialog's handlers. The button views are kept so unbind() can remove
 * their click listeners. unbind() nulls every field and throws if it has already run.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ListSelectDialog_ViewBinding implements Unbinder {
  private ListSelectDialog target;

  private View btnOkView;

  private View btnNeutralView;

  private View btnCancelView;

  public ListSelectDialog_ViewBinding(ListSelectDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent. The message names both the field and the
    // handler tied to this id.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'okButton' and method 'onOkClicked'");
    target.okButton = Utils.castView(view, R.id.btn_ok, "field 'okButton'", Button.class);
    btnOkView = view;
    // Rapid repeat clicks are dropped, so one tap yields one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked View is cast to Button to match the handler's declared parameter.
        target.onOkClicked(Utils.castParam(p0, "doClick", 0, "onOkClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_neutral, "field 'neutralButton' and method 'onNeutralClicked'");
    target.neutralButton = Utils.castView(view, R.id.btn_neutral, "field 'neutralButton'", Button.class);
    btnNeutralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNeutralClicked(Utils.castParam(p0, "doClick", 0, "onNeutralClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.btn_cancel, "field 'cancelButton'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked(Utils.castParam(p0, "doClick", 0, "onCancelClicked", 0, Button.class));
      }
    });
    // The list and title get only typed lookups, because no handler is attached to them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ListSelectDialog target = this.target;
    // A second call is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.neutralButton = null;
    target.cancelButton = null;
    target.recyclerView = null;
    target.titleTextView = null;

    // The click listeners are removed so a click after unbinding cannot reach handlers whose views
    // have been cleared.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnNeutralView.setOnClickListener(null);
    btnNeutralView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
