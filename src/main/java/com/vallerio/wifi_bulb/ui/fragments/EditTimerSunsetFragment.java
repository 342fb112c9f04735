/*
 * Lets the user edit a sunrise/sunset ramp made of a start brightness, an end brightness and a
 * duration in minutes, using three seek bars, and posts every change on the injected event bus.
 * newInstance copies the bulb's stored sun settings, or the defaults 0, 255 and 60, into the
 * argument bundle. onViewCreated then sets the bar ranges and listeners, reads the arguments into
 * the fields, and pushes them into the bars. Each setter updates its label, stores its value and
 * posts a SunsetSunriseRxEvent carrying all three current fields, so every event is a full
 * snapshot rather than a single change.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.events.rx_bus.SunsetSunriseRxEvent;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.util.EventBus;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class EditTimerSunsetFragment extends BaseFragment {

    @BindView(R.id.text_duration_value) protected TextView durationTextView;
    @BindView(R.id.seekbar_duration) protected SeekBar durationSeekbar;

    @BindView(R.id.text_start_brightness_value) protected TextView brightessFromTextView;
    @BindView(R.id.seekbar_start_brightness_min) protected SeekBar brighnessFromSeekbar;

    @BindView(R.id.text_end_brightness_value) protected TextView brightnessToTextView;
    @BindView(R.id.seekbar_end_brightness_min) protected SeekBar brightnessToSeekbar;

    /**
     * Fallbacks used when the bundle lacks a key; they match the defaults in newInstance. Duration
     * is in minutes and brightness is on a raw 0–255 scale that the labels show as a percentage.
     */
    private int duration = 60;
    private int brightnessFrom = 0;
    private int brightnessTo = 255;

    @Inject    protected EventBus rxBus; // event bus for publishing sunset/sunrise settings changes

    public static EditTimerSunsetFragment newInstance(BulbInfo bulbInfo) {
        final int brightnessFrom;
        final int brightnessTo;
        final int duration;
        // Stored values are used only when both bulbInfo and its sun settings are present;
        // otherwise the same defaults as the field initialisers apply.
        if (bulbInfo != null && bulbInfo.sun != null){
            brightnessFrom = bulbInfo.sun.fromBrightness;
            brightnessTo = bulbInfo.sun.toBrightness;
            duration = bulbInfo.sun.duration;
        } else {
            brightnessFrom = 0;
            brightnessTo = 255;
            duration = 60;
        }

        // These keys must match the ones readArguments looks up, or the fields silently keep their
        // defaults.
        Bundle args = new Bundle();
        args.putInt("brightness_from", brightnessFrom);
        args.putInt("brightness_to", brightnessTo);
        args.putInt("duration", duration);

        EditTimerSunsetFragment fragment = new EditTimerSunsetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here so that rxBus is set before onViewCreated runs the setters, each
        // of which posts to it.
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_sunset_sunrise_vallerio, container, false);
        // The bound view fields stay null until this call, so nothing may touch them earlier.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. Listeners and maximums must exist before applyProgress calls
        // setProgress, because SeekBar clamps progress to its max and a default max of 100 would
        // cut 255 down to 100. readArguments must run before applyProgress so the bars receive the
        // bundle values.
        setupSeekBars();
        readArguments();
        applyProgress();
    }

    /**
     * The host is ignored; this fragment reports its values only through the event bus and its
     * getters.
     */
    @Override
    public void setHost(Host host) {
    }

    private void setupSeekBars() {
        // The duration bar spans 0 to 120 minutes, so at most two hours. The brightness bars cover
        // the full 0–255 range.
        durationSeekbar.setMax(120);
        brightnessToSeekbar.setMax(255);
        brighnessFromSeekbar.setMax(255);

        // setDuration runs for programmatic changes as well as drags, so applyProgress also
        // triggers a publish. Analytics are logged only when the user releases the thumb.
        durationSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setDuration(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                logEvent("click", "button", "Changed Duration Sunrise");
            }
        });
        brighnessFromSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the duration bar, this logs on every user-driven step rather than on
                // release. Programmatic changes still update the value without logging.
                if (fromUser) {
                    logEvent("click", "button", "Changed Begin Brightness Sunrise");
                }
                setBrightnessFrom(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        brightnessToSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    logEvent("click", "button", "Changed End Brightness Sunrise");
                }
                setBrightnessTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            brightnessFrom = args.getInt("brightness_from", brightnessFrom);
            brightnessTo = args.getInt("brightness_to", brightnessTo);
            duration = args.getInt("duration", duration);
        }
    }

    private void applyProgress() {
        // setProgress fires onProgressChanged only when the progress actually changes. When the
        // bar already holds the value, the setter is called directly so the label is filled and an
        // event still goes out. For example, a brightnessFrom of 0 on a fresh bar at 0 produces no
        // callback.
        if (durationSeekbar.getProgress() == duration) {
            setDuration(duration);
        }
        durationSeekbar.setProgress(duration);
        if (brighnessFromSeekbar.getProgress() == brightnessFrom) {
            setBrightnessFrom(brightnessFrom);
        }
        brighnessFromSeekbar.setProgress(brightnessFrom);
        if (brightnessToSeekbar.getProgress() == brightnessTo) {
            setBrightnessTo(brightnessTo);
        }
        brightnessToSeekbar.setProgress(brightnessTo);
    }

    private void setBrightnessFrom(int value) {
        // The label shows a truncated percentage. For example, 128 gives 128/255*100 = 50.19,
        // displayed as 50, and 255 gives 100.
        brightessFromTextView.setText(Integer.toString((int) (value/255f*100)));
        brightnessFrom = value;
        publishSunsetEvent();
    }

    private void setBrightnessTo(int value) {
        brightnessToTextView.setText(Integer.toString((int) (value/255f*100)));
        brightnessTo = value;
        publishSunsetEvent();
    }

    private void setDuration(int value) {
        // The minutes are split into whole hours and the remainder. For example, 90 gives 1 hour
        // and 90 - 60 = 30 minutes, and these are passed to R.string.timer_duration in that order.
        int hours = (int) TimeUnit.MINUTES.toHours(value);
        int minutes = (int) (TimeUnit.MINUTES.toMinutes(value) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MINUTES.toHours(value)));
        durationTextView.setText(getString(R.string.timer_duration, hours, minutes));
        duration = value;
        publishSunsetEvent();

    }

    private void publishSunsetEvent() {
        // A single drag posts one event per progress step, each carrying the current values of all
        // three fields.
        rxBus.post(new SunsetSunriseRxEvent(brightnessFrom, brightnessTo, duration));
    }

    /**
     * The getters return the last values applied by a setter or read from the arguments.
     */
    public int getDuration() {
        return duration;
    }

    public int getBrightnessFrom() {
        return brightnessFrom;
    }

    public int getBrightnessTo() {
        return brightnessTo;
    }

    @Override
    public String getClassName() {
        return "Edit Timer";
    }
}
