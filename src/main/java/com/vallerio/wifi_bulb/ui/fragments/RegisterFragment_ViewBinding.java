/*
 * Connects RegisterFragment to its inflated layout. The constructor looks up each annotated view
 * in source by id, writes it into the fragment's fields, and wires the register and back buttons
 * to onRegisterClick and onBackClick. unbind reverses this by nulling the same fields and removing
 * both click listeners, and it works only once per instance. Every lookup is required, so a layout
 * that lacks any of these ids fails in the constructor rather than later with a null field.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target is how a second unbind call is detected.
   */
  private RegisterFragment target;

  /**
   * The two button views are kept only so that unbind can detach their listeners.
   */
  private View registerView;

  private View backView;

  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in its message, when
    // the id is absent or the view is not of the given class.
    target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_first_name, "field 'firstNameEditText'", EditText.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_first_name, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_last_name, "field 'lastNameEditText'", EditText.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_last_name, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'emailEditText'", EditText.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailInputLayout'", TextInputLayout.class);
    target.orderIdEditText = Utils.findRequiredViewAsType(source, R.id.edit_order_id, "field 'orderIdEditText'", EditText.class);
    target.orderIdInputLayout = Utils.findRequiredViewAsType(source, R.id.input_order_id, "field 'orderIdInputLayout'", TextInputLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    registerView = view;
    // DebouncingOnClickListener ignores clicks that arrive before an earlier accepted click has
    // been handled on the main thread, which keeps a quick double tap from starting two
    // registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views and makes any later use of them fail at once.
    target.firstNameEditText = null;
    target.firstNameInputLayout = null;
    target.lastNameEditText = null;
    target.lastNameInputLayout = null;
    target.emailEditText = null;
    target.emailInputLayout = null;
    target.orderIdEditText = null;
    target.orderIdInputLayout = null;
    target.progressBar = null;
    target.shadowImageView = null;
    target.toolbarLayout = null;

    // Removing the listeners stops clicks on a view that is still alive from reaching the fragment
    // after unbinding.
    registerView.setOnClickListener(null);
    registerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
