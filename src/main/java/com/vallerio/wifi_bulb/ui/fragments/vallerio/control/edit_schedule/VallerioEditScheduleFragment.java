/*
 * Drives a screen for editing one schedule entry: a time picker, a collapsible panel of seven day
 * toggle buttons, and rows showing the color and brightness or sunrise settings and an on/off
 * status. User actions leave only through the ScheduleListener taken from the host in setHost;
 * each callback is skipped while no listener is set. Data comes in through the public methods
 * (updateDays, showColor, showSunrise, setStatus, setTime), which write straight into the bound
 * views. Those views exist only after onViewCreated has bound them, so the public methods must not
 * be called before then.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control.edit_schedule;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

import java.util.concurrent.TimeUnit;

public class VallerioEditScheduleFragment extends BaseFragment {

    public static final String TAG = "VallerioEditScheduleFragment";

    @BindView(R.id.time_picker)
    protected TimePicker timePicker;
    @BindView(R.id.image_days_edit)
    protected ImageView daysEditImageView;
    @BindView(R.id.text_days_value)
    protected TextView daysValueTextView;
    @BindView(R.id.constraint_layout_set_days)
    protected ConstraintLayout setDaysConstraintLayout;
    @BindView(R.id.layout_days)
    protected ConstraintLayout daysConstraintLayout;
    @BindView(R.id.button_sunday)
    protected Button sundayButton;
    @BindView(R.id.button_monday)
    protected Button mondayButton;
    @BindView(R.id.button_tuesday)
    protected Button tuesdayButton;
    @BindView(R.id.button_wednesday)
    protected Button wednesdayButton;
    @BindView(R.id.button_thursday)
    protected Button thursdayButton;
    @BindView(R.id.button_friday)
    protected Button fridayButton;
    @BindView(R.id.button_saturday)
    protected Button saturdayButton;
    @BindView(R.id.color_indicator_view)
    protected ImageView colorIndicatorImage;
    @BindView(R.id.image_icon_color_indicator)
    protected ImageView colorSelectedIndicatorImage;
    @BindView(R.id.text_color_brightness_value)
    protected TextView colorBrightnessValueText;
    @BindView(R.id.image_icon_status_indicator)
    protected ImageView statusTurnOffIndicatorImage;
    @BindView(R.id.text_status_value)
    protected TextView scheduleStatusText;
    @BindView(R.id.image_icon_sunrise_activated)
    protected ImageView statusSunriseIndicatorImage;

    @BindView(R.id.text_sunrise_brightness_diapason_value)
    protected TextView sunriseBrightnessTV;
    @BindView(R.id.text_sunrise_duration_value)
    protected TextView sunriseDurationTV;

    private VallerioEditScheduleFragment.ScheduleListener listener;
    /**
     * Source of truth for the days panel; updateDaysVisibility derives both the panel visibility
     * and the edit icon's selected state from it, and it starts false.
     */
    private boolean daysExpanded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_schedule_vallerio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The time listener is attached on every resume; setOnTimeChangedListener replaces the
        // previous one, so repeated resumes do not stack callbacks.
        addTimeListener();
    }

    @OnClick(R.id.constraint_layout_set_days)
    public void onSetDaysLayoutClicked() {
        if (daysExpanded) {
            collapseDays();
        } else {
            expandDays();
        }
    }

    @OnClick({R.id.button_sunday,
            R.id.button_monday,
            R.id.button_tuesday,
            R.id.button_wednesday,
            R.id.button_thursday,
            R.id.button_friday,
            R.id.button_saturday})
    protected void onDayButtonClick(View view) {
        // The reported state is the inverse of the current one, but the button is not toggled
        // here; it changes only when updateDays runs. Example: an unselected Monday button reports
        // onMondayChanged(true) and stays unselected until updateDays gets days[0] == 1.
        boolean isSelected = !view.isSelected();
        dispatchDayChange(view.getId(), isSelected);
    }

    @OnClick({R.id.text_color_label})
    protected void onColorClicked() {
        if (listener == null) {
            return;
        }
        listener.onColorClicked();
    }

    @OnClick({R.id.text_sunrise_label})
    protected void onSunriseClicked() {
        if (listener == null) {
            return;
        }
        listener.onSunriseClicked();
    }

    @OnClick({R.id.text_status_value})
    protected void onTurnOff() {
        if (listener == null) {
            return;
        }
        listener.onTurnOffClicked();
    }

    @Override
    public void setHost(BaseFragment.Host host) {
        // A host that does not implement ScheduleListener is ignored, and any listener set earlier
        // is kept.
        if (!(host instanceof VallerioEditScheduleFragment.ScheduleListener)) {
            return;
        }
        this.listener = (VallerioEditScheduleFragment.ScheduleListener) host;
    }

    // days are ordered Monday first, a value of 1 marks an active day
    public void updateDays(byte[] days, String prettyString) {
        // The array needs at least seven entries or this throws, and only a byte equal to exactly
        // 1 selects a button; any other value leaves it unselected.
        mondayButton.setSelected(days[0] == 1);
        tuesdayButton.setSelected(days[1] == 1);
        wednesdayButton.setSelected(days[2] == 1);
        thursdayButton.setSelected(days[3] == 1);
        fridayButton.setSelected(days[4] == 1);
        saturdayButton.setSelected(days[5] == 1);
        sundayButton.setSelected(days[6] == 1);
        daysValueTextView.setText(prettyString);
    }

    /**
     * Shows only the color icon, hiding the sunrise and turn-off icons. The SRC_IN filter tints
     * only the opaque pixels of the indicator image.
     */
    public void showColor(int color, int brightness, int customBrightness) {
        statusSunriseIndicatorImage.setVisibility(View.INVISIBLE);
        colorSelectedIndicatorImage.setVisibility(View.VISIBLE);
        statusTurnOffIndicatorImage.setVisibility(View.INVISIBLE);
        colorIndicatorImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // A positive customBrightness overrides brightness: (40, 0) shows "40" and (40, 75) shows
        // "75". The value is shown unscaled, unlike in showSunrise.
        int percent = customBrightness > 0 ? customBrightness : brightness;
        colorBrightnessValueText.setText(Integer.toString(percent));
    }

    public void showSunrise(int brightnessStart, int brightnessEnd, int durationMinutes) {
        colorSelectedIndicatorImage.setVisibility(View.INVISIBLE);
        statusSunriseIndicatorImage.setVisibility(View.VISIBLE);
        TextView brightnessRange = sunriseBrightnessTV;
        TextView duration = sunriseDurationTV;
        statusTurnOffIndicatorImage.setVisibility(View.INVISIBLE);

        // brightness comes as 0..255 and is shown in percent
        Integer startPercent = (int) (brightnessStart / 255f * 100);
        // The cast truncates: a start of 128 gives 50 (from 50.19) and an end of 255 gives 100, so
        // the text reads "50 - 100".
        Integer endPercent = (int) (brightnessEnd / 255f * 100);
        brightnessRange.setText(String.format("%d - %d", startPercent, endPercent));


        // The duration is split into whole hours and leftover minutes: 135 minutes gives hours 2
        // and minutes 135 - 120 = 15.
        int hours = (int) TimeUnit.MINUTES.toHours(durationMinutes);
        int minutes = (int) (TimeUnit.MINUTES.toMinutes(durationMinutes) - TimeUnit.HOURS
                .toMinutes(TimeUnit.MINUTES.toHours(durationMinutes)));

        String durationString = getString(R.string.timer_duration_short, hours, minutes);
        duration.setText(durationString);
    }

    /**
     * When off, only the turn-off icon is shown. When on, only the turn-off icon is hidden and the
     * color and sunrise icons keep their state, so showColor or showSunrise decides which of them
     * appears.
     */
    public void setStatus(boolean isOn, String status) {
        scheduleStatusText.setText(status);
        if (!isOn) {
            colorSelectedIndicatorImage.setVisibility(View.INVISIBLE);
            statusSunriseIndicatorImage.setVisibility(View.INVISIBLE);
            statusTurnOffIndicatorImage.setVisibility(View.VISIBLE);
        } else {
            statusTurnOffIndicatorImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setTime(int hour, int minutes) {
        // setHour and setMinute exist from API 23; older versions fall back to the deprecated
        // setCurrentHour and setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minutes);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minutes);
        }
    }

    private void addTimeListener() {
        // The listener field is read at each change, so a listener set after onResume still
        // receives later changes; h is in 0..23.
        timePicker.setOnTimeChangedListener((timePicker, h, m) -> {
            if (listener == null) {
                return;
            }
            listener.onTimeChanged(h, m);
        });
    }

    private void expandDays() {
        daysExpanded = true;
        updateDaysVisibility();
    }

    private void collapseDays() {
        daysExpanded = false;
        updateDaysVisibility();
    }

    private void updateDaysVisibility() {
        // android.transition needs API 21, so older devices switch the panel without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TransitionManager.beginDelayedTransition(setDaysConstraintLayout);
        }
        // GONE removes the collapsed panel from layout, so it takes no space.
        daysConstraintLayout.setVisibility(daysExpanded ? View.VISIBLE : View.GONE);
        daysEditImageView.setSelected(daysExpanded);
    }

    /**
     * Ids are compared one by one, and a distinct id matches at most one branch.
     */
    private void dispatchDayChange(int viewId, boolean isSelected) {
        if (listener == null) {
            return;
        }

        if (viewId == R.id.button_sunday) {
            listener.onSundayChanged(isSelected);
        }
        if (viewId == R.id.button_monday) {
            listener.onMondayChanged(isSelected);
        }
        if (viewId == R.id.button_tuesday) {
            listener.onTuesdayChanged(isSelected);
        }
        if (viewId == R.id.button_wednesday) {
            listener.onWednesdayChanged(isSelected);
        }
        if (viewId == R.id.button_thursday) {
            listener.onThursdayChanged(isSelected);
        }
        if (viewId == R.id.button_friday) {
            listener.onFridayChanged(isSelected);
        }
        if (viewId == R.id.button_saturday) {
            listener.onSaturdayChanged(isSelected);
        }
    }

    /**
     * Extends Host so that an implementation can arrive through setHost and be recognized there.
     */
    public interface ScheduleListener extends BaseFragment.Host {
        void onColorClicked();

        void onSunriseClicked();

        void onTurnOffClicked();

        void onMondayChanged(boolean isSelected);

        void onTuesdayChanged(boolean isSelected);

        void onWednesdayChanged(boolean isSelected);

        void onThursdayChanged(boolean isSelected);

        void onFridayChanged(boolean isSelected);

        void onSaturdayChanged(boolean isSelected);

        void onSundayChanged(boolean isSelected);

        void onTimeChanged(int hourOfDay, int minute);
    }
}
