/*
 * Connects an RGBDialog to its inflated layout. The constructor writes the three colour-channel
 * EditText fields on the target and wires the set button, the save container and the cancel button
 * to the dialog's handlers. Each clicked view is kept so that unbind can later detach its
 * listener, and unbind also nulls the target's fields.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class RGBDialog_ViewBinding implements Unbinder {
  private RGBDialog target;

  private View setButtonView;

  private View saveContainerView;

  private View cancelButtonView;

  public RGBDialog_ViewBinding(final RGBDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field or method if the layout
    // lacks that id, so a layout change surfaces at bind time rather than on first use.
    target.rEditText = Utils.findRequiredViewAsType(source, R.id.edit_r, "field 'rEditText'", EditText.class);
    target.gEditText = Utils.findRequiredViewAsType(source, R.id.edit_g, "field 'gEditText'", EditText.class);
    target.bEditText = Utils.findRequiredViewAsType(source, R.id.edit_b, "field 'bEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_set, "method 'onSetClicked'");
    setButtonView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onSetClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetClicked();
      }
    });
    // The whole save container takes the click, not only a button inside it.
    view = Utils.findRequiredView(source, R.id.container_save, "method 'onSaveClicked'");
    saveContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RGBDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Nulling the fields and listeners breaks the references between the dialog and its views
    // after teardown.
    target.rEditText = null;
    target.gEditText = null;
    target.bEditText = null;

    setButtonView.setOnClickListener(null);
    setButtonView = null;
    saveContainerView.setOnClickListener(null);
    saveContainerView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
