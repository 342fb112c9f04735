/*
 * Looks up the four form views of the warranty detail layout and writes them straight into the
 * dialog's package-visible fields, then sends btn_apply clicks to onApplyClick. unbind nulls those
 * fields and detaches the click listener, so the dialog must not touch its views after unbinding.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioWarrantyDetailDialog_ViewBinding implements Unbinder {
  private VallerioWarrantyDetailDialog target;

  private View applyButtonView;

  public VallerioWarrantyDetailDialog_ViewBinding(final VallerioWarrantyDetailDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing, and the typed lookups also throw if the view is not
    // an EditText, so a layout mismatch fails at bind time rather than at first use.
    target.emailContainer = Utils.findRequiredView(source, R.id.email_container, "field 'emailContainer'");
    target.fullNameView = Utils.findRequiredViewAsType(source, R.id.edit_full_name, "field 'fullNameView'", EditText.class);
    target.orderIdView = Utils.findRequiredViewAsType(source, R.id.edit_order_id, "field 'orderIdView'", EditText.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'emailView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onApplyClick'");
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });
  }

  @Override
  public void unbind() {
    VallerioWarrantyDetailDialog target = this.target;
    // Only the first unbind gets past this check; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailContainer = null;
    target.fullNameView = null;
    target.orderIdView = null;
    target.emailView = null;

    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
  }
}
