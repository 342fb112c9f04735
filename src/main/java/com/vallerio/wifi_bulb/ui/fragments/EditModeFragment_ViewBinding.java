/*
 * Binds the edit-mode screen's views and click handlers into an EditModeFragment, then releases
 * them again. The constructor looks up each view in the inflated layout, writes it into the
 * fragment's fields and attaches listeners that call back into the fragment. The sixteen circles
 * get both a click and a long-click listener and are also gathered into one array on the fragment.
 * The constructor must run after the layout exists, and unbind must run once, after which the
 * fragment's bound fields are null and no listener set here still fires.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

/**
 * Holds only what unbind needs: the fragment, plus every view that got a listener, so those
 * listeners can be removed later.
 */
public class EditModeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so a null value here means the bindings are
   * already gone.
   */
  private EditModeFragment target;

  /**
   * Kept here and not read back from the fragment, because unbind clears the fragment's fields
   * before it detaches listeners.
   */
  private View viewBtnGradual;

  private View viewBtnJump;

  private View viewBtnStrobe;

  /**
   * The circles have no single field on the fragment, only the shared array, so these sixteen
   * references are the only way unbind can reach each circle to clear its two listeners.
   */
  private View viewCircle1;

  private View viewCircle2;

  private View viewCircle3;

  private View viewCircle4;

  private View viewCircle5;

  private View viewCircle6;

  private View viewCircle7;

  private View viewCircle8;

  private View viewCircle9;

  private View viewCircle10;

  private View viewCircle11;

  private View viewCircle12;

  private View viewCircle13;

  private View viewCircle14;

  private View viewCircle15;

  private View viewCircle16;

  /**
   * Back and save get listeners but no fragment field, so these references are the only handle
   * unbind has on them.
   */
  private View viewBtnBack;

  private View viewBtnSave;

  /**
   * Every id looked up here must exist in source with a compatible type, or Butter Knife's Utils
   * throws IllegalStateException naming the field or method from the description string, and later
   * bindings are never made.
   */
  public EditModeFragment_ViewBinding(final EditModeFragment target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step, because these views only fill a field and need no listener.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'nameEditText'", EditText.class);
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_speed, "field 'speedSeekBar'", SeekBar.class);
    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.txt_speed, "field 'speedTextView'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.txt_mode_name, "field 'nameTextView'", TextView.class);
    // The lookup and the cast are split here because the same view is needed both as a typed field
    // and as an untyped listener host.
    view = Utils.findRequiredView(source, R.id.btn_gradual, "field 'gradualButton' and method 'onSwitchButtonClicked'");
    target.gradualButton = Utils.castView(view, R.id.btn_gradual, "field 'gradualButton'", Button.class);
    viewBtnGradual = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives while an earlier one is
    // still pending, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam turns the clicked View into a Button before the call, and throws if it cannot,
        // so onSwitchButtonClicked always receives one of the three bound buttons.
        target.onSwitchButtonClicked(Utils.castParam(p0, "doClick", 0, "onSwitchButtonClicked", 0, Button.class));
      }
    });
    // Gradual, jump and strobe all call the same onSwitchButtonClicked, so the fragment must tell
    // them apart from the Button argument.
    view = Utils.findRequiredView(source, R.id.btn_jump, "field 'jumpButton' and method 'onSwitchButtonClicked'");
    target.jumpButton = Utils.castView(view, R.id.btn_jump, "field 'jumpButton'", Button.class);
    viewBtnJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchButtonClicked(Utils.castParam(p0, "doClick", 0, "onSwitchButtonClicked", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_strobe, "field 'strobeButton' and method 'onSwitchButtonClicked'");
    target.strobeButton = Utils.castView(view, R.id.btn_strobe, "field 'strobeButton'", Button.class);
    viewBtnStrobe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchButtonClicked(Utils.castParam(p0, "doClick", 0, "onSwitchButtonClicked", 0, Button.class));
      }
    });
    // Like the fields above these two are plain lookups, and toolbarLayout accepts any ViewGroup
    // found at that id.
    target.manualTextView = Utils.findRequiredViewAsType(source, R.id.txt_manual, "field 'manualTextView'", TextView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarLayout'", ViewGroup.class);
    // From here to circle16 the same block repeats with only the id and holding field changing; a
    // new circle needs a new block, a new field and matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.circle1, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The raw View is passed on, so the fragment identifies which circle was tapped from the
        // view itself.
        target.onCircleClicked(p0);
      }
    });
    // Long clicks are not debounced, and the fragment's return value goes straight back to
    // Android, where true consumes the press so the click handler does not also fire on release.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle2, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle3, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle4, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle5, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle6, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle7, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle8, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle9, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle10, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle11, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle12, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle13, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle14, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle15, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    // The last circle block; circle16 must also appear at the end of the array built below so that
    // the array and the listeners cover the same sixteen views.
    view = Utils.findRequiredView(source, R.id.circle16, "method 'onCircleClicked' and method 'onCircleLongClicked'");
    viewCircle16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCircleClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCircleLongClicked(p0);
      }
    });
    // The back handler takes no argument, so the clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackButtonClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
    // Save is also debounced, so a rapid double tap calls onSaveButtonClicked only once.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveButtonClicked'");
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
    // Each circle is found a second time for the array; findViewById returns the same instances
    // that carry the listeners. Order follows the ids, so index 0 is circle1 and index 15 is
    // circle16.
    target.circleViews = Utils.arrayOf(Utils.findRequiredView(source, R.id.circle1, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle2, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle3, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle4, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle5, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle6, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle7, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle8, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle9, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle10, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle11, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle12, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle13, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle14, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle15, "field 'circleViews'"), Utils.findRequiredView(source, R.id.circle16, "field 'circleViews'"));
  }

  /**
   * Reverses the constructor: the fragment's fields are cleared first, then every listener is
   * detached and every held view reference dropped.
   */
  @Override
  public void unbind() {
    EditModeFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that even a call that fails part way is seen as already unbound.
    this.target = null;

    // After this the fragment must not touch these fields; any access would throw
    // NullPointerException.
    target.nameEditText = null;
    target.speedSeekBar = null;
    target.speedTextView = null;
    target.nameTextView = null;
    target.gradualButton = null;
    target.jumpButton = null;
    target.strobeButton = null;
    target.manualTextView = null;
    target.toolbarLayout = null;
    target.circleViews = null;

    // Setting a null listener detaches the fragment's handler, so a view that outlives this
    // binding no longer calls into the fragment.
    viewBtnGradual.setOnClickListener(null);
    viewBtnGradual = null;
    viewBtnJump.setOnClickListener(null);
    viewBtnJump = null;
    viewBtnStrobe.setOnClickListener(null);
    viewBtnStrobe = null;
    // Circles had two listeners attached, so both are cleared; clearing only the click listener
    // would leave long presses still calling the fragment.
    viewCircle1.setOnClickListener(null);
    viewCircle1.setOnLongClickListener(null);
    viewCircle1 = null;
    viewCircle2.setOnClickListener(null);
    viewCircle2.setOnLongClickListener(null);
    viewCircle2 = null;
    viewCircle3.setOnClickListener(null);
    viewCircle3.setOnLongClickListener(null);
    viewCircle3 = null;
    viewCircle4.setOnClickListener(null);
    viewCircle4.setOnLongClickListener(null);
    viewCircle4 = null;
    viewCircle5.setOnClickListener(null);
    viewCircle5.setOnLongClickListener(null);
    viewCircle5 = null;
    viewCircle6.setOnClickListener(null);
    viewCircle6.setOnLongClickListener(null);
    viewCircle6 = null;
    viewCircle7.setOnClickListener(null);
    viewCircle7.setOnLongClickListener(null);
    viewCircle7 = null;
    viewCircle8.setOnClickListener(null);
    viewCircle8.setOnLongClickListener(null);
    viewCircle8 = null;
    viewCircle9.setOnClickListener(null);
    viewCircle9.setOnLongClickListener(null);
    viewCircle9 = null;
    viewCircle10.setOnClickListener(null);
    viewCircle10.setOnLongClickListener(null);
    viewCircle10 = null;
    viewCircle11.setOnClickListener(null);
    viewCircle11.setOnLongClickListener(null);
    viewCircle11 = null;
    viewCircle12.setOnClickListener(null);
    viewCircle12.setOnLongClickListener(null);
    viewCircle12 = null;
    viewCircle13.setOnClickListener(null);
    viewCircle13.setOnLongClickListener(null);
    viewCircle13 = null;
    viewCircle14.setOnClickListener(null);
    viewCircle14.setOnLongClickListener(null);
    viewCircle14 = null;
    viewCircle15.setOnClickListener(null);
    viewCircle15.setOnLongClickListener(null);
    viewCircle15 = null;
    viewCircle16.setOnClickListener(null);
    viewCircle16.setOnLongClickListener(null);
    viewCircle16 = null;
    // The last two views with listeners; a view bound in the constructor but missing from this
    // list would keep its listener after unbind.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
  }
}
