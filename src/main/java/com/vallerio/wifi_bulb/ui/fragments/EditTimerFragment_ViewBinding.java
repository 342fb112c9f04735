/*
 * Connects EditTimerFragment to its inflated layout, the object that ButterKnife.bind in
 * onCreateView creates. The constructor looks up each required view, writes typed references into
 * the fragment's protected fields and attaches click listeners that call the fragment's handler
 * methods. For each clickable view it also keeps the raw View in a private field, which unbind
 * needs to detach the listener. unbind undoes everything once: it nulls the fragment's fields,
 * clears every listener and drops the stored views; a second call throws.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class EditTimerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that gets the views and handles the clicks; unbind sets this to null, which is how a
   * repeated unbind is detected.
   */
  private EditTimerFragment target;

  /**
   * Raw views kept only so unbind can remove their listeners; the fragment keeps its own typed
   * reference to some of the same views.
   */
  private View colorButtonView;

  private View whiteButtonView;

  private View sunsetButtonView;

  private View bulbOnButtonView;

  private View bulbOffButtonView;

  /**
   * Holds the raw txt_meridian view for listener removal; it is a separate field from the
   * fragment's meridianTextView, which the constructor fills as well.
   */
  private View meridianTextView;

  /**
   * OK, the hour and minute arrows, remove and back have handlers but no field in the fragment, so
   * these fields are the only references kept to them.
   */
  private View okButtonView;

  private View hourUpButtonView;

  private View hourDownButtonView;

  private View minuteUpButtonView;

  private View minuteDownButtonView;

  private View removeButtonView;

  private View backButtonView;

  /**
   * All seven day views call the same handler, but each needs its own field so that unbind can
   * clear its listener.
   */
  private View mondayButtonView;

  private View tuesdayButtonView;

  private View wednesdayButtonView;

  private View thursdayButtonView;

  private View fridayButtonView;

  private View saturdayButtonView;

  private View sundayButtonView;

  /**
   * findRequiredView throws when an id is absent from the layout, and its description string names
   * the field or method in that error; castView also checks the view's type. Every lookup is
   * required, so the layout must contain all of these ids.
   */
  public EditTimerFragment_ViewBinding(final EditTimerFragment target, View source) {
    this.target = target;

    // View that is bound only as a field, with no click handler.
    target.shadowImageView = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
    // view is reset to source before every lookup, so each search starts from the layout root and
    // not from the last view found.
    View view = source;
    view = Utils.findRequiredView(view, R.id.btn_color, "field 'colorButton' and method 'onColorButtonClick'");
    target.colorButton = Utils.castView(view, R.id.btn_color, "field 'colorButton'", Button.class);
    this.colorButtonView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap runs a handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorButtonClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_white, "field 'whiteButton' and method 'onWhiteButtonClick'");
    target.whiteButton = Utils.castView(view, R.id.btn_white, "field 'whiteButton'", Button.class);
    this.whiteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhiteButtonClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_sunset, "field 'sunsetButton' and method 'onSunsetButtonClick'");
    target.sunsetButton = Utils.castView(view, R.id.btn_sunset, "field 'sunsetButton'", Button.class);
    this.sunsetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSunsetButtonClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_bulbs_on, "field 'bulbOnButton' and method 'onBulbOnClick'");
    target.bulbOnButton = Utils.castView(view, R.id.btn_bulbs_on, "field 'bulbOnButton'", Button.class);
    this.bulbOnButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBulbOnClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_bulbs_off, "field 'bulbOffButton' and method 'onBulbOffClick'");
    target.bulbOffButton = Utils.castView(view, R.id.btn_bulbs_off, "field 'bulbOffButton'", Button.class);
    this.bulbOffButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBulbOffClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.txt_meridian, "field 'meridianTextView' and method 'onMeridianClick'");
    target.meridianTextView = Utils.castView(view, R.id.txt_meridian, "field 'meridianTextView'", TextView.class);
    // this.meridianTextView is the private raw View, not target.meridianTextView set just above.
    this.meridianTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMeridianClick();
      }
    });
    // Text views that the time arrows read and rewrite; they take no clicks.
    target.minuteTextView = Utils.findRequiredViewAsType(source, R.id.txt_minute, "field 'minuteTextView'", TextView.class);
    target.hourTextView = Utils.findRequiredViewAsType(source, R.id.txt_hour, "field 'hourTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.daysContainer = Utils.findRequiredViewAsType(source, R.id.container_days, "field 'daysContainer'", ViewGroup.class);
    target.timeContainer = Utils.findRequiredViewAsType(source, R.id.container_time, "field 'timeContainer'", ViewGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = source;
    // OK has only a click binding; the fragment reads day buttons through getView instead of
    // fields.
    view = Utils.findRequiredView(view, R.id.btn_ok, "method 'onOkButtonClick'");
    this.okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkButtonClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_hour_up, "method 'onHourUpClick'");
    this.hourUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHourUpClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_hour_down, "method 'onHourDownClick'");
    this.hourDownButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHourDownClick();
      }
    });
    view = source;
    // The id is btn__minute_up, matching the fragment's @OnClick; both must keep the same
    // spelling.
    view = Utils.findRequiredView(view, R.id.btn__minute_up, "method 'onMinuteUpClick'");
    this.minuteUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMinuteUpClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_minute_down, "method 'onMinuteDownClick'");
    this.minuteDownButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMinuteDownClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_remove, "method 'onRemoveButtonClick'");
    this.removeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveButtonClick();
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_back, "method 'onBackClick'");
    this.backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = source;
    // The clicked view goes to onWeekDayClick, cast to Button by castParam, which throws if the
    // view is not a Button; the handler then reads that button's tag to pick the day.
    view = Utils.findRequiredView(view, R.id.btn_monday, "method 'onWeekDayClick'");
    this.mondayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekDayClick(Utils.castParam(v, "doClick", 0, "onWeekDayClick", 0, Button.class));
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_tuesday, "method 'onWeekDayClick'");
    this.tuesdayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekDayClick(Utils.castParam(v, "doClick", 0, "onWeekDayClick", 0, Button.class));
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_wednesday, "method 'onWeekDayClick'");
    this.wednesdayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekDayClick(Utils.castParam(v, "doClick", 0, "onWeekDayClick", 0, Button.class));
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_thursday, "method 'onWeekDayClick'");
    this.thursdayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekDayClick(Utils.castParam(v, "doClick", 0, "onWeekDayClick", 0, Button.class));
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_friday, "method 'onWeekDayClick'");
    this.fridayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekDayClick(Utils.castParam(v, "doClick", 0, "onWeekDayClick", 0, Button.class));
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_saturday, "method 'onWeekDayClick'");
    this.saturdayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekDayClick(Utils.castParam(v, "doClick", 0, "onWeekDayClick", 0, Button.class));
      }
    });
    view = source;
    view = Utils.findRequiredView(view, R.id.btn_sunday, "method 'onWeekDayClick'");
    this.sundayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeekDayClick(Utils.castParam(v, "doClick", 0, "onWeekDayClick", 0, Button.class));
      }
    });
  }

  /**
   * Must be called at most once: target is cleared first, so a second call throws
   * IllegalStateException before anything else is touched.
   */
  @Override
  public void unbind() {
    EditTimerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding its views after they are released.
    target.shadowImageView = null;
    target.colorButton = null;
    target.whiteButton = null;
    target.sunsetButton = null;
    target.bulbOnButton = null;
    target.bulbOffButton = null;
    target.meridianTextView = null;
    target.minuteTextView = null;
    target.hourTextView = null;
    target.toolbar = null;
    target.daysContainer = null;
    target.timeContainer = null;
    target.viewPager = null;

    // Each listener is an anonymous class that holds target, so clearing it unlinks the view from
    // the fragment before the reference is dropped.
    colorButtonView.setOnClickListener(null);
    colorButtonView = null;
    whiteButtonView.setOnClickListener(null);
    whiteButtonView = null;
    sunsetButtonView.setOnClickListener(null);
    sunsetButtonView = null;
    bulbOnButtonView.setOnClickListener(null);
    bulbOnButtonView = null;
    bulbOffButtonView.setOnClickListener(null);
    bulbOffButtonView = null;
    meridianTextView.setOnClickListener(null);
    meridianTextView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    hourUpButtonView.setOnClickListener(null);
    hourUpButtonView = null;
    hourDownButtonView.setOnClickListener(null);
    hourDownButtonView = null;
    minuteUpButtonView.setOnClickListener(null);
    minuteUpButtonView = null;
    minuteDownButtonView.setOnClickListener(null);
    minuteDownButtonView = null;
    removeButtonView.setOnClickListener(null);
    removeButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    mondayButtonView.setOnClickListener(null);
    mondayButtonView = null;
    tuesdayButtonView.setOnClickListener(null);
    tuesdayButtonView = null;
    wednesdayButtonView.setOnClickListener(null);
    wednesdayButtonView = null;
    thursdayButtonView.setOnClickListener(null);
    thursdayButtonView = null;
    fridayButtonView.setOnClickListener(null);
    fridayButtonView = null;
    saturdayButtonView.setOnClickListener(null);
    saturdayButtonView = null;
    sundayButtonView.setOnClickListener(null);
    sundayButtonView = null;
  }
}
