/*
 * Connects the fragment's annotated fields and click handlers to views in the inflated layout, and
 * undoes that connection on unbind. The constructor looks up each view by id in source and throws
 * if it is absent. It casts the view where a typed field needs it, keeps every clickable view in a
 * private field, and attaches a listener that forwards to the matching fragment method. All seven
 * day buttons go to the same onDayButtonClick, which tells them apart by the view passed in.
 * unbind may run once: it clears the fragment's fields and removes every listener, and a second
 * call throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control.edit_schedule;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioEditScheduleFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; unbind nulls this reference to mark the binding as cleared.
   */
  private VallerioEditScheduleFragment target;

  /**
   * These fields hold only views that got click listeners, so unbind can remove those listeners;
   * views bound only to fields are not kept.
   */
  private View setDaysView;

  private View sundayView;

  private View mondayView;

  private View tuesdayView;

  private View wednesdayView;

  private View thursdayView;

  private View fridayView;

  private View saturdayView;

  private View statusView;

  private View colorLabelView;

  private View sunriseLabelView;

  public VallerioEditScheduleFragment_ViewBinding(final VallerioEditScheduleFragment target,
      View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step; the quoted description appears only in the error message if
    // the view is missing or has the wrong type.
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePicker.class);
    target.daysEditImageView = Utils.findRequiredViewAsType(source, R.id.image_days_edit, "field 'daysEditImageView'", ImageView.class);
    // A view that serves both a field and a click method is looked up once, cast separately for
    // the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.constraint_layout_set_days, "field 'setDaysConstraintLayout' and method 'onSetDaysLayoutClicked'");
    target.setDaysConstraintLayout = Utils.castView(view, R.id.constraint_layout_set_days, "field 'setDaysConstraintLayout'", ConstraintLayout.class);
    setDaysView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetDaysLayoutClicked();
      }
    });
    target.daysValueTextView = Utils.findRequiredViewAsType(source, R.id.text_days_value, "field 'daysValueTextView'", TextView.class);
    target.daysConstraintLayout = Utils.findRequiredViewAsType(source, R.id.layout_days, "field 'daysConstraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.button_sunday, "field 'sundayButton' and method 'onDayButtonClick'");
    target.sundayButton = Utils.castView(view, R.id.button_sunday, "field 'sundayButton'", Button.class);
    sundayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because the fragment reads its id and current selected
        // state.
        target.onDayButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_monday, "field 'mondayButton' and method 'onDayButtonClick'");
    target.mondayButton = Utils.castView(view, R.id.button_monday, "field 'mondayButton'", Button.class);
    mondayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDayButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_tuesday, "field 'tuesdayButton' and method 'onDayButtonClick'");
    target.tuesdayButton = Utils.castView(view, R.id.button_tuesday, "field 'tuesdayButton'", Button.class);
    tuesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDayButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_wednesday, "field 'wednesdayButton' and method 'onDayButtonClick'");
    target.wednesdayButton = Utils.castView(view, R.id.button_wednesday, "field 'wednesdayButton'", Button.class);
    wednesdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDayButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_thursday, "field 'thursdayButton' and method 'onDayButtonClick'");
    target.thursdayButton = Utils.castView(view, R.id.button_thursday, "field 'thursdayButton'", Button.class);
    thursdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDayButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_friday, "field 'fridayButton' and method 'onDayButtonClick'");
    target.fridayButton = Utils.castView(view, R.id.button_friday, "field 'fridayButton'", Button.class);
    fridayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDayButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_saturday, "field 'saturdayButton' and method 'onDayButtonClick'");
    target.saturdayButton = Utils.castView(view, R.id.button_saturday, "field 'saturdayButton'", Button.class);
    saturdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDayButtonClick(v);
      }
    });
    target.colorIndicatorImage = Utils.findRequiredViewAsType(source, R.id.color_indicator_view, "field 'colorIndicatorImage'", ImageView.class);
    target.colorSelectedIndicatorImage = Utils.findRequiredViewAsType(source, R.id.image_icon_color_indicator, "field 'colorSelectedIndicatorImage'", ImageView.class);
    target.colorBrightnessValueText = Utils.findRequiredViewAsType(source, R.id.text_color_brightness_value, "field 'colorBrightnessValueText'", TextView.class);
    target.statusTurnOffIndicatorImage = Utils.findRequiredViewAsType(source, R.id.image_icon_status_indicator, "field 'statusTurnOffIndicatorImage'", ImageView.class);
    // The status text is both a displayed value and the turn-off trigger.
    view = Utils.findRequiredView(source, R.id.text_status_value, "field 'scheduleStatusText' and method 'onTurnOff'");
    target.scheduleStatusText = Utils.castView(view, R.id.text_status_value, "field 'scheduleStatusText'", TextView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTurnOff();
      }
    });
    target.statusSunriseIndicatorImage = Utils.findRequiredViewAsType(source, R.id.image_icon_sunrise_activated, "field 'statusSunriseIndicatorImage'", ImageView.class);
    target.sunriseBrightnessTV = Utils.findRequiredViewAsType(source, R.id.text_sunrise_brightness_diapason_value, "field 'sunriseBrightnessTV'", TextView.class);
    target.sunriseDurationTV = Utils.findRequiredViewAsType(source, R.id.text_sunrise_duration_value, "field 'sunriseDurationTV'", TextView.class);
    // The label views have no field in the fragment; they are looked up only to attach click
    // handlers.
    view = Utils.findRequiredView(source, R.id.text_color_label, "method 'onColorClicked'");
    colorLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onColorClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_sunrise_label, "method 'onSunriseClicked'");
    sunriseLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSunriseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VallerioEditScheduleFragment target = this.target;
    // target is read, checked and nulled before anything else, so a second unbind fails
    // immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's public update methods throw NullPointerException, because they
    // dereference these fields.
    target.timePicker = null;
    target.daysEditImageView = null;
    target.setDaysConstraintLayout = null;
    target.daysValueTextView = null;
    target.daysConstraintLayout = null;
    target.sundayButton = null;
    target.mondayButton = null;
    target.tuesdayButton = null;
    target.wednesdayButton = null;
    target.thursdayButton = null;
    target.fridayButton = null;
    target.saturdayButton = null;
    target.colorIndicatorImage = null;
    target.colorSelectedIndicatorImage = null;
    target.colorBrightnessValueText = null;
    target.statusTurnOffIndicatorImage = null;
    target.scheduleStatusText = null;
    target.statusSunriseIndicatorImage = null;
    target.sunriseBrightnessTV = null;
    target.sunriseDurationTV = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the fragment and would keep it reachable from the view.
    setDaysView.setOnClickListener(null);
    setDaysView = null;
    sundayView.setOnClickListener(null);
    sundayView = null;
    mondayView.setOnClickListener(null);
    mondayView = null;
    tuesdayView.setOnClickListener(null);
    tuesdayView = null;
    wednesdayView.setOnClickListener(null);
    wednesdayView = null;
    thursdayView.setOnClickListener(null);
    thursdayView = null;
    fridayView.setOnClickListener(null);
    fridayView = null;
    saturdayView.setOnClickListener(null);
    saturdayView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    colorLabelView.setOnClickListener(null);
    colorLabelView = null;
    sunriseLabelView.setOnClickListener(null);
    sunriseLabelView = null;
  }
}
