/*
 * Connects an InputDialog to its inflated layout. It looks up the three buttons, the edit field
 * and the header by id, stores them into the dialog's fields, and sends button clicks to the
 * dialog's three handlers. The button views are kept here so that unbind() can detach their
 * listeners. unbind() clears every reference and fails if it is called a second time.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class InputDialog_ViewBinding implements Unbinder {
  private InputDialog target;

  private View btnOkView;

  private View btnNeutralView;

  private View btnCancelView;

  public InputDialog_ViewBinding(InputDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout. The description string
    // names the field and method, which identifies the failure.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'okButton' and method 'onOkClicked'");
    target.okButton = Utils.castView(view, R.id.btn_ok, "field 'okButton'", Button.class);
    btnOkView = view;
    // The debouncing listener drops a click that arrives while another such click is still
    // pending, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into the Button type that the handler's parameter
        // declares.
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
    // The edit field and header have no handlers, so a typed lookup is all they need.
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'inputEditText'", EditText.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.txt_header, "field 'headerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    InputDialog target = this.target;
    // Clearing target first makes a second unbind() fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.neutralButton = null;
    target.cancelButton = null;
    target.inputEditText = null;
    target.headerTextView = null;

    // Detaching the click listeners stops a late click from calling a handler whose views are now
    // null.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnNeutralView.setOnClickListener(null);
    btnNeutralView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
