/*
 * Binds the forgot-password layout to the fragment's fields and the send and back buttons to its
 * handlers, and reverses this in unbind. A missing id or a wrong view type throws during
 * construction.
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

public class RemoteForgotPasswordFragment_ViewBinding implements Unbinder {
  private RemoteForgotPasswordFragment target;

  /**
   * Kept, like backView, so unbind can clear the listener it set.
   */
  private View sendView;

  private View backView;

  public RemoteForgotPasswordFragment_ViewBinding(final RemoteForgotPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'emailTextView'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'emailEditText'", EditText.class);
    // The send button is looked up once, cast for the field and reused as the click source.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'sendButton' and method 'onSendClicked'");
    target.sendButton = Utils.castView(view, R.id.btn_send, "field 'sendButton'", Button.class);
    sendView = view;
    // Debounced, so a repeat click before the main looper's next pass does not start a second send
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClicked();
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
    RemoteForgotPasswordFragment target = this.target;
    // Unbind works only once; a second call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.shadowImageView = null;
    target.emailTextView = null;
    target.emailEditText = null;
    target.sendButton = null;

    // Removing the listeners stops clicks from reaching the fragment after its fields are nulled.
    sendView.setOnClickListener(null);
    sendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
