/*
 * Binds the change-password layout to the fragment's fields and routes the change and back buttons
 * to its handlers, undoing all of it in unbind. Each lookup throws if the id is absent or the view
 * has another type, so the layout must contain every one of these views. The two View fields keep
 * the clicked views so unbind can detach exactly the listeners it set.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class RemoteChangePasswordFragment_ViewBinding implements Unbinder {
  private RemoteChangePasswordFragment target;

  private View changeView;

  private View backView;

  public RemoteChangePasswordFragment_ViewBinding(final RemoteChangePasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    target.oldPasswordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password_old, "field 'oldPasswordEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passwordEditText'", EditText.class);
    target.passwordConfirmEditText = Utils.findRequiredViewAsType(source, R.id.edit_password_confirm, "field 'passwordConfirmEditText'", EditText.class);
    target.oldPasswordTextView = Utils.findRequiredViewAsType(source, R.id.txt_old_password, "field 'oldPasswordTextView'", TextView.class);
    target.passwordTextView = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'passwordTextView'", TextView.class);
    // The change button is looked up once and serves both as the field value and as the click
    // source. The description names both uses, so a failed lookup says which field and method
    // needed it.
    view = Utils.findRequiredView(source, R.id.btn_change, "field 'changeButton' and method 'onChangeClicked'");
    target.changeButton = Utils.castView(view, R.id.btn_change, "field 'changeButton'", Button.class);
    changeView = view;
    // Debouncing drops a repeat click that arrives before the main looper's next pass, so one tap
    // does not send two change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RemoteChangePasswordFragment target = this.target;
    // Clearing target on the first call makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.shadowImageView = null;
    target.oldPasswordEditText = null;
    target.passwordEditText = null;
    target.passwordConfirmEditText = null;
    target.oldPasswordTextView = null;
    target.passwordTextView = null;
    target.changeButton = null;

    // The listeners are removed so these views can no longer call into the fragment after its
    // fields are nulled.
    changeView.setOnClickListener(null);
    changeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
