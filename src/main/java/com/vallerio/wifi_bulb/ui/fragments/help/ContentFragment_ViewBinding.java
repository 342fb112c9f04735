/*
 * Connects a ContentFragment to the views of whichever layout it inflated. The constructor fills
 * titleTextView and attaches debouncing click listeners that call the fragment's handlers, keeping
 * each wired view so unbind can detach it. The title and the four link views are looked up
 * optionally, so a missing id leaves the field null and no listener is attached, while btn_back is
 * required. unbind reverses the constructor once; a second call throws.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ContentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ContentFragment target;

  private View whatIsRemoteView;

  private View alexaUrlView;

  private View howConnectRemoteView;

  private View howControlGroupsView;

  private View backView;

  public ContentFragment_ViewBinding(final ContentFragment target, View source) {
    this.target = target;

    View view;
    // Optional lookup: returns null when the layout has no txt_title.
    target.titleTextView = Utils.findOptionalViewAsType(source, R.id.txt_title, "field 'titleTextView'", TextView.class);
    // findViewById returns null when this layout lacks the link, so the field stays null and
    // unbind skips it.
    view = source.findViewById(R.id.txt_what_is_remote);
    if (view != null) {
      whatIsRemoteView = view;
      // DebouncingOnClickListener ignores clicks arriving before the previous one has been
      // handled, so a quick double tap does not add two pages.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onWhatIsRemoteClicked();
        }
      });
    }
    view = source.findViewById(R.id.txt_alexa_url);
    if (view != null) {
      alexaUrlView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onAlexaUrlClicked();
        }
      });
    }
    view = source.findViewById(R.id.txt_how_connect_remote);
    if (view != null) {
      howConnectRemoteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onHowConnectRemoteClicked();
        }
      });
    }
    view = source.findViewById(R.id.txt_how_control_groups);
    if (view != null) {
      howControlGroupsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onHowControlRemoteGroupsClicked();
        }
      });
    }
    // Required lookup: throws with the quoted description if btn_back is missing.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ContentFragment target = this.target;
    // A second unbind throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;

    // Only views found in the constructor are non-null, so only those have listeners to clear.
    if (whatIsRemoteView != null) {
      whatIsRemoteView.setOnClickListener(null);
      whatIsRemoteView = null;
    }
    if (alexaUrlView != null) {
      alexaUrlView.setOnClickListener(null);
      alexaUrlView = null;
    }
    if (howConnectRemoteView != null) {
      howConnectRemoteView.setOnClickListener(null);
      howConnectRemoteView = null;
    }
    if (howControlGroupsView != null) {
      howControlGroupsView.setOnClickListener(null);
      howControlGroupsView = null;
    }
    // backView was always set by the constructor, so it needs no null check.
    backView.setOnClickListener(null);
    backView = null;
  }
}
