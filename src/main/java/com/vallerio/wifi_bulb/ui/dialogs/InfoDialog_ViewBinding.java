/*
 * Links InfoDialog's three button fields and its message view to the views with matching ids. Each
 * button's clicks go through a debouncing listener to the dialog's handler for that button. Each
 * button view is found once, cast to Button for the field, and kept so unbind can detach its
 * listener. unbind also clears the four view fields and throws IllegalStateException if called a
 * second time.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class InfoDialog_ViewBinding implements Unbinder {
  private InfoDialog target;

  private View okView;

  private View neutralView;

  private View cancelView;

  public InfoDialog_ViewBinding(final InfoDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'okButton' and method 'onOkClicked'");
    target.okButton = Utils.castView(view, R.id.btn_ok, "field 'okButton'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is cast to Button because each handler takes a Button parameter;
        // castParam throws if the view is some other type.
        target.onOkClicked(Utils.castParam(v, "doClick", 0, "onOkClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_neutral, "field 'neutralButton' and method 'onNeutralClicked'");
    target.neutralButton = Utils.castView(view, R.id.btn_neutral, "field 'neutralButton'", Button.class);
    neutralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNeutralClicked(Utils.castParam(v, "doClick", 0, "onNeutralClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.btn_cancel, "field 'cancelButton'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked(Utils.castParam(v, "doClick", 0, "onCancelClicked", 0, Button.class));
      }
    });
    // The message view has no click handler, so it is only looked up and cast.
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'infoTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.neutralButton = null;
    target.cancelButton = null;
    target.infoTextView = null;

    // The saved button views, not the dialog's cleared fields, are used to remove the listeners,
    // since those fields are already null at this point.
    okView.setOnClickListener(null);
    okView = null;
    neutralView.setOnClickListener(null);
    neutralView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
