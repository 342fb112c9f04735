/*
 * Lets the user set bulb brightness with a seek bar and warmth with a colour picker, and sends
 * every change straight to the bulbs. The two inputs share state through currentColor, the last
 * picked colour, and brightness, the last seek value. Each handler combines its new value with the
 * other one through ColorUtils.withBrightness, and buildBrightnessCommand sends the result.
 * Analytics events are logged when a drag or touch ends, not on each change. A timer row opens
 * TimersFragment and is recoloured for the current theme.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.ui.views.ColorPickerView;
import com.vallerio.wifi_bulb.util.ColorUtils;

import rx.Observable;

/**
 * Fragment for bulb's brightness.
 */
public class BrightnessFragment extends BaseDeviceFragment
        implements SeekBar.OnSeekBarChangeListener, ColorPickerView.ColorListener {

    /**
     * Stays 0 until the picker first reports a colour, so a seek change made before that combines
     * the brightness with colour 0.
     */
    private int currentColor;
    private int brightness;

    @BindView(R.id.seekbar_brightness) protected SeekBar brightnessSeekBar;
    @BindView(R.id.img_warm) protected ImageView currentWarmImageView;
    @BindView(R.id.img_timer) protected ImageView timerImageView;
    @BindView(R.id.txt_timer_mode) protected TextView timerTextView;

    @BindView(R.id.brightnessPickerView) ColorPickerView brightnessPickerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_brightness, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        brightnessPickerView.setIndicatorEnabled(true);
        brightnessPickerView.setColorListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        // Starts at the seek bar maximum, so colour picks made before the bar is moved use full
        // brightness.
        brightness = brightnessSeekBar.getMax();
        updateTimerTheme();
    }

    @Override
    public String getClassName() {
        return getString(R.string.screen_name_brightness_fragment);
    }

    @Override
    protected void applyTheme(int currentTheme) {
        updateTimerTheme();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is raised to 1 so the lowest position still sends a non-zero value; dragging
        // to 0 sends withBrightness(currentColor, 1).
        progress = progress == 0 ? 1 : progress;
        int brightness = progress;
        int newBrightness = ColorUtils.withBrightness(currentColor, brightness);
        this.brightness = brightness;
        Observable<byte[]> command = buildBrightnessCommand(newBrightness);
        // Sends on every progress callback, including ones where fromUser is false, so each
        // intermediate drag position becomes its own command.
        subscribeBytes(command);
        ((GradientDrawable) currentWarmImageView.getBackground().mutate())
                .setColor(currentColor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //ignore initial touch
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        String label = "Changed Brightness";
        logEvent("click", "button", label);
    }

    @OnClick(R.id.container_timer)
    protected void onTimerClick() {
        addFragment(new TimersFragment());
        String label = "Timer Button";
        logEvent("click", "button", label);
    }

    @Override
    public void onColorChanged(int color) {
        currentColor = color;
        // The command gets the colour combined with the stored brightness, while the warmth swatch
        // below shows the raw picked colour.
        int newColor = ColorUtils.withBrightness(color, brightness);
        ((GradientDrawable) currentWarmImageView.getBackground().mutate())
                .setColor(color);
        Observable<byte[]> command = buildBrightnessCommand(newColor);
        subscribeBytes(command);
    }

    @Override
    public void onTouchReleased() {
        String label = "Change Warmth";
        logEvent("click", "button", label);
    }

    private Observable<byte[]> buildBrightnessCommand(int brightness) {
        FragmentActivity activity = getActivity();
        // Inside a ControlActivity the value goes to that activity's bulb list through
        // sendLevelTo; in any other host sendLevel is used without a list.
        if (activity instanceof ControlActivity) {
            return bulbManager.sendLevelTo(brightness, ((ControlActivity)activity).getBulbs());
        }
        return bulbManager.sendLevel(brightness);
    }

    private void updateTimerTheme() {
        ColorStateList stateList;
        // Any theme other than 0 gets the night selector and icon here, unlike the separate 0 and
        // 1 checks in the other fragments.
        if (ThemeManager.getTheme() == 0) {
            stateList = ContextCompat
                    .getColorStateList(getActivity(), R.color.selector_button_day);
            timerImageView.setImageResource(R.drawable.icontimerwhite);
        } else {
            stateList = ContextCompat
                    .getColorStateList(getActivity(), R.color.selector_button_night);
            timerImageView.setImageResource(R.drawable.icontimerdark);
        }
        // A ColorStateList, not a single colour, so the label colour follows the states defined in
        // the selector resource.
        timerTextView.setTextColor(stateList);
    }

}
