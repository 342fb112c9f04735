/*
 * Connects the edit-mode fragment to its inflated layout: the constructor looks up each required
 * view by id, assigns the fragment's bound fields and installs listeners that forward events to
 * the matching fragment handlers. ButterKnife.bind in the fragment's onViewCreated returns it as
 * the Unbinder. unbind reverses that work, nulling the fragment's fields and detaching every
 * listener so that the views and the fragment stop referencing each other. The binding keeps its
 * own reference to each view that got a listener, because unbind detaches those listeners after it
 * has already cleared the fragment's fields. A second unbind throws, so each bind pairs with
 * exactly one unbind.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control.edit_mode;

import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioEditModeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, where its null value marks the bindings as already cleared.
   */
  private VallerioEditModeFragment target;

  /**
   * Kept apart from target.modeNameEditText because unbind nulls that field before it detaches the
   * editor listener from this view.
   */
  private View modeNameView;

  /**
   * One field per color slot; each of these views carries both a click and a long-click listener,
   * and unbind must remove both.
   */
  private View modeColorView0;

  private View modeColorView1;

  private View modeColorView2;

  private View modeColorView3;

  private View modeColorView4;

  private View modeColorView5;

  private View modeColorView6;

  private View modeColorView7;

  private View modeColorView8;

  private View modeColorView9;

  private View modeColorView10;

  private View modeColorView11;

  private View modeColorView12;

  private View modeColorView13;

  private View modeColorView14;

  private View modeColorView15;

  /**
   * Each mode-type button carries only a click listener, so unbind clears just that one.
   */
  private View gradualView;

  private View jumpView;

  private View strobeView;

  /**
   * The root layout carries only a focus listener, which forwards to onRootFocusChange.
   */
  private View rootView;

  public VallerioEditModeFragment_ViewBinding(final VallerioEditModeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view has another
    // type, so a layout missing any of these ids fails here at bind time rather than later, with
    // the quoted description in the message.
    target.modeNameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_mode_name, "field 'modeNameInputLayout'", TextInputLayout.class);
    // Lookup and cast are split because the same view is both a field and a listener target; the
    // description names both for the error message.
    view = Utils.findRequiredView(source, R.id.edit_text_mode_name, "field 'modeNameEditText' and method 'onModeNameEditorAction'");
    target.modeNameEditText = Utils.castView(view, R.id.edit_text_mode_name, "field 'modeNameEditText'", EditText.class);
    modeNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // The handler's boolean is returned as the consumed flag, so the fragment decides whether
        // the editor action is handled.
        return target.onModeNameEditorAction(textView, actionId, event);
      }
    });
    // The seek bar and speed text only fill fields; the fragment attaches the seek bar listener
    // itself on resume.
    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_speed, "field 'speedSeekBar'", SeekBar.class);
    target.speedValueText = Utils.findRequiredViewAsType(source, R.id.text_speed_value, "field 'speedValueText'", TextView.class);
    // Slot 0: a tap reaches onColorClick through a DebouncingOnClickListener, which ignores a
    // click that follows another in quick succession, and colorIndexOf then turns this id into 0.
    view = Utils.findRequiredView(source, R.id.button_mode_color_0, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    // The long-click result is returned unchanged, so the fragment's false (when it has no host)
    // leaves the press unconsumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 1 follows the same pattern; colorIndexOf yields 1 for both the tap and the long press.
    view = Utils.findRequiredView(source, R.id.button_mode_color_1, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 2: both listeners forward the clicked view itself, which the fragment resolves to index
    // 2 by id.
    view = Utils.findRequiredView(source, R.id.button_mode_color_2, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 3 is stored in modeColorView3 only so that unbind can later detach both of its
    // listeners.
    view = Utils.findRequiredView(source, R.id.button_mode_color_3, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 4: a tap and a long press report the same index, 4, through different host methods.
    view = Utils.findRequiredView(source, R.id.button_mode_color_4, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 5 uses its own anonymous listener pair; each pair captures the final target, which is
    // why unbind must detach them.
    view = Utils.findRequiredView(source, R.id.button_mode_color_5, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 6: a missing or mistyped button_mode_color_6 in the layout fails at this lookup.
    view = Utils.findRequiredView(source, R.id.button_mode_color_6, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 7 resolves to index 7, matching modeColorButtons[7] in the array built below.
    view = Utils.findRequiredView(source, R.id.button_mode_color_7, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 8: the debounced tap and the plain long-click listener are independent, so a long press
    // is not subject to click debouncing.
    view = Utils.findRequiredView(source, R.id.button_mode_color_8, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 9 follows the same wiring, yielding index 9.
    view = Utils.findRequiredView(source, R.id.button_mode_color_9, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 10: two-digit ids map the same way, to index 10.
    view = Utils.findRequiredView(source, R.id.button_mode_color_10, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 11 resolves to index 11.
    view = Utils.findRequiredView(source, R.id.button_mode_color_11, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 12 resolves to index 12, and its view is kept in modeColorView12 for unbind.
    view = Utils.findRequiredView(source, R.id.button_mode_color_12, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 13 resolves to index 13.
    view = Utils.findRequiredView(source, R.id.button_mode_color_13, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 14 resolves to index 14.
    view = Utils.findRequiredView(source, R.id.button_mode_color_14, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Slot 15 is the last slot, so index 15 is the highest value colorIndexOf returns.
    view = Utils.findRequiredView(source, R.id.button_mode_color_15, "method 'onColorClick' and method 'onColorLongClick'");
    modeColorView15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onColorClick(clicked);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View clicked) {
        return target.onColorLongClick(clicked);
      }
    });
    // Gradual, jump and strobe all route to one handler, which tells them apart by their position
    // in modeTypeButtons, not by id.
    view = Utils.findRequiredView(source, R.id.btn_gradual, "method 'onModeTypeClick'");
    gradualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onModeTypeClick(clicked);
      }
    });
    // btn_jump sits at position 1 of modeTypeButtons, which the fragment maps to ModeType.JUMP.
    view = Utils.findRequiredView(source, R.id.btn_jump, "method 'onModeTypeClick'");
    jumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onModeTypeClick(clicked);
      }
    });
    // btn_strobe sits at position 2, which maps to ModeType.STROBE.
    view = Utils.findRequiredView(source, R.id.btn_strobe, "method 'onModeTypeClick'");
    strobeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onModeTypeClick(clicked);
      }
    });
    // The root layout reports both gaining and losing focus; the fragment acts only on gaining it.
    view = Utils.findRequiredView(source, R.id.constraint_layout_root_edit_mode, "method 'onRootFocusChange'");
    rootView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focused, boolean hasFocus) {
        target.onRootFocusChange(focused, hasFocus);
      }
    });
    // The color buttons are looked up again for the array field; the listing order sets
    // modeColorButtons[i] to slot i, which showModeColors relies on.
    target.modeColorButtons = Utils.arrayOf(new ImageButton[]{
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_0, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_1, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_2, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_3, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_4, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_5, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_6, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_7, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_8, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_9, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_10, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_11, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_12, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_13, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_14, "field 'modeColorButtons'", ImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.button_mode_color_15, "field 'modeColorButtons'", ImageButton.class)});
    // This order (gradual, jump, strobe) must match ModeType's constant order, because the
    // fragment indexes this array by ordinal.
    target.modeTypeButtons = Utils.arrayOf(new Button[]{
        Utils.findRequiredViewAsType(source, R.id.btn_gradual, "field 'modeTypeButtons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_jump, "field 'modeTypeButtons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.btn_strobe, "field 'modeTypeButtons'", Button.class)});
  }

  @Override
  public void unbind() {
    VallerioEditModeFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the remaining steps, so the binding no longer holds the fragment.
    this.target = null;

    // After these assignments the fragment's setters and refreshView have no views to write to, so
    // they belong only between bind and unbind.
    target.modeNameInputLayout = null;
    target.modeNameEditText = null;
    target.speedSeekBar = null;
    target.speedValueText = null;
    target.modeColorButtons = null;
    target.modeTypeButtons = null;

    ((TextView) modeNameView).setOnEditorActionListener(null);
    modeNameView = null;
    // Each color slot loses both listeners set in the constructor; leaving either one would keep
    // the fragment reachable from the view through the captured target.
    modeColorView0.setOnClickListener(null);
    modeColorView0.setOnLongClickListener(null);
    modeColorView0 = null;
    modeColorView1.setOnClickListener(null);
    modeColorView1.setOnLongClickListener(null);
    modeColorView1 = null;
    modeColorView2.setOnClickListener(null);
    modeColorView2.setOnLongClickListener(null);
    modeColorView2 = null;
    modeColorView3.setOnClickListener(null);
    modeColorView3.setOnLongClickListener(null);
    modeColorView3 = null;
    // Slot 4 is detached the same way as the others: click first, then long click, then the field.
    modeColorView4.setOnClickListener(null);
    modeColorView4.setOnLongClickListener(null);
    modeColorView4 = null;
    modeColorView5.setOnClickListener(null);
    modeColorView5.setOnLongClickListener(null);
    modeColorView5 = null;
    modeColorView6.setOnClickListener(null);
    modeColorView6.setOnLongClickListener(null);
    modeColorView6 = null;
    modeColorView7.setOnClickListener(null);
    modeColorView7.setOnLongClickListener(null);
    modeColorView7 = null;
    // Slot 8 is cleared in the same three steps.
    modeColorView8.setOnClickListener(null);
    modeColorView8.setOnLongClickListener(null);
    modeColorView8 = null;
    modeColorView9.setOnClickListener(null);
    modeColorView9.setOnLongClickListener(null);
    modeColorView9 = null;
    modeColorView10.setOnClickListener(null);
    modeColorView10.setOnLongClickListener(null);
    modeColorView10 = null;
    modeColorView11.setOnClickListener(null);
    modeColorView11.setOnLongClickListener(null);
    modeColorView11 = null;
    // Slot 12 is cleared in the same three steps.
    modeColorView12.setOnClickListener(null);
    modeColorView12.setOnLongClickListener(null);
    modeColorView12 = null;
    modeColorView13.setOnClickListener(null);
    modeColorView13.setOnLongClickListener(null);
    modeColorView13 = null;
    modeColorView14.setOnClickListener(null);
    modeColorView14.setOnLongClickListener(null);
    modeColorView14 = null;
    // Slot 15 is the last color view cleared, which completes the sixteen pairs set in the
    // constructor.
    modeColorView15.setOnClickListener(null);
    modeColorView15.setOnLongClickListener(null);
    modeColorView15 = null;
    // The type buttons had only click listeners, so only those are cleared.
    gradualView.setOnClickListener(null);
    gradualView = null;
    jumpView.setOnClickListener(null);
    jumpView = null;
    strobeView.setOnClickListener(null);
    strobeView = null;
    // Removing the root's focus listener stops focus changes during teardown from reaching
    // onRootFocusChange.
    rootView.setOnFocusChangeListener(null);
    rootView = null;
  }
}
