/*
 * Lets the user edit one timer for a bulb: a 12-hour time, the weekdays it runs on, whether it
 * turns the bulb on or off, and a light mode picked from three pager pages (color, white, sunset).
 * onViewCreated builds the pager, applies the theme, selects the color page and then loadTimer
 * copies the timer into the views. From then on the text views hold the working time, while day
 * toggles write straight into timer.days and the on/off buttons into timer.info.on.
 * onOkButtonClick reads the time text and the current page's values back into the same Timer,
 * hands it to TimersFragment and closes the screen; remove works the same way with removeTimer.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.database.data.Sun;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.ui.adapters.EditTimerPagerAdapter;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EditTimerFragment extends BaseFragment {

    public static final String TAG = "com.vallerio.wifi_bulb.ui.fragments.EditTimerFragment";

    /**
     * Default used by the Bulb factory; the Timer factory replaces it. Both factories set it
     * before onViewCreated, so loadTimer always finds a timer.
     */
    private Timer timer = new Timer();

    private EditTimerPagerAdapter modePagerAdapter;

    @BindView(R.id.btn_color)
    protected Button colorButton;

    @BindView(R.id.btn_white)
    protected Button whiteButton;

    @BindView(R.id.btn_sunset)
    protected Button sunsetButton;

    @BindView(R.id.btn_bulbs_on)
    protected Button bulbOnButton;

    @BindView(R.id.btn_bulbs_off)
    protected Button bulbOffButton;

    @BindView(R.id.txt_meridian)
    protected TextView meridianTextView;

    @BindView(R.id.txt_minute)
    protected TextView minuteTextView;

    @BindView(R.id.txt_hour)
    protected TextView hourTextView;

    @BindView(R.id.img_shadow)
    protected ImageView shadowImageView;

    @BindView(R.id.view_pager)
    protected ViewPager viewPager;

    @BindView(R.id.container_days)
    protected ViewGroup daysContainer;

    @BindView(R.id.container_time)
    protected ViewGroup timeContainer;

    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;

    /**
     * Edits an existing timer in place: the fragment keeps the passed reference, so every later
     * write to timer fields changes that object, even if the user leaves without pressing OK.
     */
    public static EditTimerFragment newInstance(Timer timer) {

        EditTimerFragment fragment = new EditTimerFragment();
        fragment.timer = timer;
        return fragment;
    }

    /**
     * Starts a new timer whose info is built from the bulb's info through the BulbInfo
     * constructor; time and days keep Timer's defaults.
     */
    public static EditTimerFragment newInstance(Bulb bulb) {

        EditTimerFragment fragment = new EditTimerFragment();
        fragment.timer.info = new BulbInfo(bulb.info);
        return fragment;
    }

    @Override
    public String getClassName() {

        return "Edit Timer";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_timer, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // An unlimited offscreen limit keeps all three pages alive once created, so the adapter
        // getters can still reach a page's fragment when OK is pressed after the user has scrolled
        // elsewhere.
        modePagerAdapter = new EditTimerPagerAdapter(getChildFragmentManager());
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        viewPager.setAdapter(modePagerAdapter);

        // Order matters: the theme needs the bound views, onColorButtonClick sets the default page
        // (and logs a click), and loadTimer runs last so its on/off call decides whether the mode
        // buttons and pager are shown at all.
        applyTheme();
        onColorButtonClick();
        loadTimer();
    }

    @Override
    public void onStart() {

        super.onStart();
        logEventWithExtra("view", "screen", "Edit Timer", "");
    }

    @OnClick(R.id.btn_color)
    protected void onColorButtonClick() {

        logEvent("click", "button", "Change Mode Buttons");

        // The three mode buttons act as a radio group, so exactly one is selected and it matches
        // the pager page chosen below.
        colorButton.setSelected(true);
        whiteButton.setSelected(false);
        sunsetButton.setSelected(false);

        selectColorPage();
    }

    @OnClick(R.id.btn_white)
    protected void onWhiteButtonClick() {

        logEvent("click", "button", "Change Mode Buttons");

        colorButton.setSelected(false);
        whiteButton.setSelected(true);
        sunsetButton.setSelected(false);

        selectWhitePage();
    }

    @OnClick(R.id.btn_sunset)
    protected void onSunsetButtonClick() {

        logEvent("click", "button", "Change Mode Buttons");

        colorButton.setSelected(false);
        whiteButton.setSelected(false);
        sunsetButton.setSelected(true);

        selectSunsetPage();
    }

    @OnClick(R.id.btn_ok)
    protected void onOkButtonClick() {

        logEvent("click", "button", "OK Button");

        // Reads the day state from the buttons' selected flags; onWeekDayClick and loadTimer keep
        // these in step with timer.days.
        boolean anyDaySet = getView().findViewById(R.id.btn_monday).isSelected()     ||
                            getView().findViewById(R.id.btn_tuesday).isSelected()    ||
                            getView().findViewById(R.id.btn_wednesday).isSelected()  ||
                            getView().findViewById(R.id.btn_thursday).isSelected()   ||
                            getView().findViewById(R.id.btn_friday).isSelected()     ||
                            getView().findViewById(R.id.btn_saturday).isSelected()   ||
                            getView().findViewById(R.id.btn_sunday).isSelected();

        if (!anyDaySet) {

            Toast.makeText(getActivity(), R.string.error_choose_day, Toast.LENGTH_LONG).show();
            return;
        }

        // Calendar.HOUR is the 12-hour field (0 to 11), the same range as the picker. Example:
        // "07", "05" and the PM label give HOUR 7, MINUTE 5, AM_PM 1, which is 19:05.
        timer.time.set(Calendar.HOUR, Integer.parseInt(hourTextView.getText().toString()));
        timer.time.set(Calendar.MINUTE, Integer.parseInt(minuteTextView.getText().toString()));
        timer.time.set(Calendar.AM_PM, !meridianTextView.getText().equals(getString(R.string.weekday_am)) ? 1 : 0);

        // Mode values are only read when the timer turns the bulb on. Each case fills its own mode
        // and nulls the other modes' fields, so a saved timer carries at most one mode.
        if (timer.info.on) {

            switch (viewPager.getCurrentItem()) {

                case 0:

                    EditTimerColorFragment colorFragment = modePagerAdapter.getColorFragment();

                    timer.info.color = colorFragment.getColor();
                    timer.info.brightness = colorFragment.getBrightness();
                    timer.info.sun = null;
                    timer.info.warm = null;
                    break;

                case 1: {

                    EditTimerWhiteFragment whiteFragment = modePagerAdapter.getWhiteFragment();

                    timer.info.warm = whiteFragment.getBrightness();
                    timer.info.color = null;
                    timer.info.sun = null;
                    break;
                }

                case 2: {

                    EditTimerSunsetFragment fragment = modePagerAdapter.getSunsetFragment();

                    timer.info.sun = new Sun();
                    timer.info.sun.fromBrightness = fragment.getBrightnessFrom();
                    timer.info.sun.toBrightness = fragment.getBrightnessTo();
                    timer.info.sun.duration = fragment.getDuration();
                    timer.info.warm = null;
                    timer.info.color = null;
                    break;
                }

                // Only pages 0 to 2 exist; any other index returns without saving or closing.
                default:
                    return;
            }
        }

        // Storing the timer is left to TimersFragment; the back press then pops this screen.
        findFragment(TimersFragment.class).addOrUpdateTimer(timer);
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_bulbs_on)
    protected void onBulbOnClick() {

        logEvent("click", "button", "Bulb On/Off Buttons");

        bulbOffButton.setSelected(false);
        bulbOnButton.setSelected(true);
        timer.info.on = true;

        colorButton.setVisibility(View.VISIBLE);
        whiteButton.setVisibility(View.VISIBLE);
        // Sunset is offered only when info.type is 1; for any other type the button is hidden even
        // while the bulb is on.
        if (timer.info.type == 1) sunsetButton.setVisibility(View.VISIBLE);
        else sunsetButton.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_bulbs_off)
    protected void onBulbOffClick() {

        logEvent("click", "button", "Bulb On/Off Buttons");

        bulbOnButton.setSelected(false);
        bulbOffButton.setSelected(true);
        // Hiding the mode buttons and pager mirrors onOkButtonClick, which skips all mode values
        // when on is false.
        timer.info.on = false;

        colorButton.setVisibility(View.GONE);
        whiteButton.setVisibility(View.GONE);
        sunsetButton.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_hour_up)
    protected void onHourUpClick() {

        logEvent("click", "button", "Hours Buttons");

        // The hour wraps inside 0 to 11: 11 up gives 00 and 0 down gives 11. AM/PM is not flipped
        // on a wrap.
        int hour = Integer.parseInt(hourTextView.getText().toString()) + 1;
        if (hour > 11) hour = 0;

        hourTextView.setText(padWithZero(Integer.toString(hour)));
    }

    @OnClick(R.id.btn_hour_down)
    protected void onHourDownClick() {

        logEvent("click", "button", "Hours Buttons");

        int hour = Integer.parseInt(hourTextView.getText().toString()) - 1;
        if (hour < 0) hour = 11;

        hourTextView.setText(padWithZero(Integer.toString(hour)));
    }

    @OnClick(R.id.btn__minute_up)
    protected void onMinuteUpClick() {

        logEvent("click", "button", "Minutes Buttons");

        // Minutes carry into the hour: at 11:59, up gives 00:00 via onHourUpClick, with the
        // meridian unchanged; the carry also logs an hour click.
        int minutes = Integer.parseInt(padWithZero(minuteTextView.getText().toString())) + 1;
        if (minutes > 59) {

            onHourUpClick();
            minutes = 0;
        }

        minuteTextView.setText(padWithZero(Integer.toString(minutes)));
    }

    @OnClick(R.id.btn_minute_down)
    protected void onMinuteDownClick() {

        logEvent("click", "button", "Minutes Buttons");

        // Borrows from the hour: 05:00 down gives 04:59, and 00:00 down gives 11:59 through the
        // hour wrap.
        int minutes = Integer.parseInt(minuteTextView.getText().toString()) - 1;
        if (minutes < 0) {

            onHourDownClick();
            minutes = 59;
        }

        minuteTextView.setText(padWithZero(Integer.toString(minutes)));
    }

    @OnClick(R.id.txt_meridian)
    protected void onMeridianClick() {

        logEvent("click", "button", "AM/PM Button");

        // Any text that is not the AM string becomes AM, so the label always ends as one of the
        // two strings.
        meridianTextView.setText(meridianTextView.getText().equals(getString(R.string.weekday_am)) ? getString(R.string.weekday_pm) : getString(R.string.weekday_am) );
    }

    @OnClick(R.id.btn_remove)
    protected void onRemoveButtonClick() {

        logEvent("click", "button", "Delete Button");

        findFragment(TimersFragment.class).removeTimer(timer);
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClick() {

        getActivity().onBackPressed();
    }

    @OnClick({R.id.btn_monday, R.id.btn_tuesday, R.id.btn_wednesday, R.id.btn_thursday, R.id.btn_friday, R.id.btn_saturday, R.id.btn_sunday})
    protected void onWeekDayClick(Button button) {

        logEvent("click", "button", "Days Buttons");

        boolean isSelected = button.isSelected();

        button.setSelected(!isSelected);

        // Day buttons are tagged with 1-based day numbers
        int day = Integer.parseInt(button.getTag().toString()) - 1;

        // isSelected holds the state before the toggle, so the stored value is the new state: 1
        // when the day was just selected, 0 when cleared. Tag 1 maps to index 0, which loadTimer
        // shows as Monday.
        timer.days[day] = (byte) (!isSelected ? 1 : 0);
    }

    public void selectColorPage() {

        viewPager.setCurrentItem(0);
    }

    public void selectWhitePage() {

        viewPager.setCurrentItem(1);
    }

    public void selectSunsetPage() {

        viewPager.setCurrentItem(2);
    }

    /**
     * Only one-character strings get a leading zero: "7" becomes "07", while "12" and an empty
     * string come back unchanged.
     */
    private String padWithZero(String number) {

        if (number.length() == 1)
            return "0".concat(number);

        return number;
    }

    protected void loadTimer() {

        // These handlers set the buttons and visibility from timer.info.on; they also log click
        // events and write the same value back to on.
        if (timer.info.on) onBulbOnClick();
        else               onBulbOffClick();

        // "hh" yields 01 to 12 and "mm" yields 00 to 59, both two digits, so no padding is needed
        // here.
        String hour = new SimpleDateFormat("hh").format(timer.time.getTime());
        // The hour picker runs from 0 to 11, so 12 is shown as 00
        if ("12".equals(hour)) hour = "00";
        hourTextView.setText(hour);
        minuteTextView.setText(new SimpleDateFormat("mm").format(timer.time.getTime()));
        meridianTextView.setText(timer.time.get(Calendar.AM_PM) == 0 ? getString(R.string.weekday_am) : getString(R.string.weekday_pm));

        // Index 0 to 6 maps Monday to Sunday; only entries equal to 1 change a button, so the
        // others keep their layout state.
        for (int i = 0; i < timer.days.length; i++) {

            if (timer.days[i] == 1) {

                if      (i == 0) setDayButtonSelected(R.id.btn_monday, true);
                else if (i == 1) setDayButtonSelected(R.id.btn_tuesday, true);
                else if (i == 2) setDayButtonSelected(R.id.btn_wednesday, true);
                else if (i == 3) setDayButtonSelected(R.id.btn_thursday, true);
                else if (i == 4) setDayButtonSelected(R.id.btn_friday, true);
                else if (i == 5) setDayButtonSelected(R.id.btn_saturday, true);
                else if (i == 6) setDayButtonSelected(R.id.btn_sunday, true);
            }
        }

        restoreColorSettings();
        restoreWhiteSettings();
    }

    private void restoreColorSettings() {

        // A null result means the pager has not created the color page yet, which can happen this
        // early in onViewCreated.
        EditTimerColorFragment colorFragment = modePagerAdapter.getColorFragment();

        if (colorFragment != null) {

            colorFragment.setColor(timer.info.color);
            colorFragment.setBrightness(timer.info.brightness);
        }
        else {

            // The page is not created yet, so the adapter hands the values over later
            modePagerAdapter.setPendingColor(timer.info.color);
            modePagerAdapter.setPendingWarm(timer.info.brightness);
        }
    }

    private void restoreWhiteSettings() {

        EditTimerWhiteFragment whiteFragment = modePagerAdapter.getWhiteFragment();

        // Same split as for color: set the live page when it exists, otherwise leave the warm
        // value with the adapter.
        if (whiteFragment != null)
            whiteFragment.setBrightness(timer.info.warm);
        else
            modePagerAdapter.setPendingWhite(timer.info.warm);
    }

    /**
     * Returns quietly when the root view or the id is missing, so loadTimer cannot fail on a day
     * button.
     */
    private void setDayButtonSelected(int id, boolean isSelected) {

        if (getView() == null)
            return;

        if (getView().findViewById(id) == null)
            return;

        getView().findViewById(id).setSelected(isSelected);
    }

    protected void applyTheme() {

        // Theme 0 uses the day palette and 1 the night palette; any other value leaves the
        // layout's own backgrounds.
        if (ThemeManager.getTheme() == 0) {

            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            daysContainer.setBackgroundResource(R.color.dayItemBackground);
            timeContainer.setBackgroundResource(R.color.dayItemBackground);
        }

        if (ThemeManager.getTheme() == 1) {

            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            daysContainer.setBackgroundResource(R.color.nightItemBackground);
            timeContainer.setBackgroundResource(R.color.nightItemBackground);
        }
    }
}
