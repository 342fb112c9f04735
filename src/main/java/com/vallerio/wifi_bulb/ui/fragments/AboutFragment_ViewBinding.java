/*
 * Wires AboutFragment's annotated fields and click handlers to the views of an inflated layout and
 * detaches them again on unbind. The constructor fills the five view fields and gives each of the
 * three buttons a debounced listener. It keeps each button view so that unbind can remove that
 * listener later. unbind clears target before anything else, so it can run only once, and a second
 * call throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  private View registerButtonView;

  private View feedbackButtonView;

  private View backButtonView;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing from source or the view has
    // another type, so a broken layout fails as soon as the fragment binds.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'contentTextView'", TextView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.img_logo_lucero, "field 'logoImageView'", ImageView.class);
    target.copyrightTextView = Utils.findRequiredViewAsType(source, R.id.txt_copyright, "field 'copyrightTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterBulbClick'");
    registerButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main loop has handled the
    // previous one, so a double tap pushes RegisterFragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterBulbClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_give_feedback, "method 'onFeedbackClick'");
    feedbackButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.shadowImageView = null;
    target.contentTextView = null;
    target.logoImageView = null;
    target.copyrightTextView = null;

    // The listeners are taken off the views, not only dropped here, because each anonymous
    // listener holds the fragment through the captured target.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    feedbackButtonView.setOnClickListener(null);
    feedbackButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
