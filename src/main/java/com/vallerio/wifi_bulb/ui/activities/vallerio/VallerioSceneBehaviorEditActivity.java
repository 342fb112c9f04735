/*
 * Edits one scene action's light setting and hands the edited values back to the caller as the
 * activity result. onCreate reads the color hex, color-mode flag, white brightness, enabled flag
 * and action position from the intent extras, then shows them on two color wheels, a brightness
 * seek bar and a color indicator. The listeners write to the shared fields colorHex, colorMode,
 * brightness and enabled. updateColor combines a chosen hue with the current brightness, redraws
 * the indicator and rewrites colorHex. The save button copies those fields into the result intent.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.ColorIndicatorImageView;
import com.vallerio.wifi_bulb.ui.views.vallerio.ColorPickerViewVallerio;
import com.vallerio.wifi_bulb.util.ColorUtils;

import java.util.Locale;

public class VallerioSceneBehaviorEditActivity extends BaseActivity {

    @BindView(R.id.enable_state)
    protected SwitchCompat switchView;

    @BindView(R.id.seekbar_brightness)
    protected SeekBar seekBar;

    @BindView(R.id.color_indicator_view)
    protected ColorIndicatorImageView colorIndicatorView;

    @BindView(R.id.color_picker_view)
    protected ColorPickerViewVallerio colorWheel;

    @BindView(R.id.img_warm_background)
    protected ImageView warmBackground;

    @BindView(R.id.warm_color_picker_view)
    protected ColorPickerViewVallerio warmWheel;

    @BindView(R.id.text_brightness_progress)
    protected TextView brightnessProgressValue;

    private String colorHex;
    private boolean colorMode;
    private boolean enabled;

    private int brightness;
    private int actionPosition = 0;

    private ColorPickerViewVallerio.ColorListener colorListener;
    private ColorPickerViewVallerio.ColorListener warmColorListener;
    private SeekBar.OnSeekBarChangeListener brightnessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_behavior_edit_vallerio);
        ButterKnife.bind(this);

        // Without extras the screen finishes and returns at once, so none of the field reads below
        // run against a null bundle.
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        colorHex = extras.getString("color_hex");
        // An absent or empty hex falls back to white, so Color.parseColor here and in the seek bar
        // listener gets a parsable string.
        if (TextUtils.isEmpty(colorHex)) {
            colorHex = "#FFFFFF";
        }
        colorMode = extras.getBoolean("is_color_mode");
        // In color mode the brightness is derived from the color through ColorUtils.getBrightness.
        // Otherwise it comes from "alpha_white", which Bundle.getInt returns as 0 when that extra
        // is missing.
        if (colorMode) {
            final int colorInt = Color.parseColor(colorHex);
            brightness = ColorUtils.getBrightness(colorInt);
        } else {
            brightness = extras.getInt("alpha_white");
        }
        enabled = extras.getBoolean("is_enabled");
        actionPosition = extras.getInt("action_position");

        switchView.setChecked(enabled);
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            VallerioSceneBehaviorEditActivity.this.enabled = isChecked;
        });

        // A range of 0 to 100 makes progress a percentage, which matches the "%d%%" label.
        seekBar.setMax(100);

        // Each bind method passes an already created listener field to a wheel, so each create
        // call must run before its bind. Otherwise the wheel gets a null listener.
        createWarmListener();
        bindColorWheel();
        createColorListener();
        bindWarmWheel();
        bindBrightnessSeekBar();

        // This is set after the seek bar listener is registered, so a change in progress goes
        // through the listener, which updates the label and the indicator.
        seekBar.setProgress(brightness);

        // Both selectors start hidden, and only an enabled action shows one of them below.
        warmWheel.hideSelector();
        colorWheel.hideSelector();

        if (enabled) {

            final int colorInt;
            if (colorMode) {
                colorInt = Color.parseColor(colorHex);
            } else {
                // In white mode the shown color is white adjusted by the stored brightness.
                colorInt = ColorUtils.withBrightness(Color.WHITE, brightness);
            }

            // The preset check decides which wheel shows its selector. setColor is posted so that
            // it runs after the wheel has been laid out.
            if (warmWheel.isPresetColor(colorInt)) {
                warmWheel.showSelector();
                colorWheel.hideSelector();
                warmWheel.post(() -> warmWheel.setColor(colorInt));
            } else {
                colorWheel.showSelector();
                warmWheel.hideSelector();
                colorWheel.post(() -> colorWheel.setColor(colorInt));
            }

            colorIndicatorView.post(() -> {
                colorIndicatorView.setCenterColor(colorInt);
                colorIndicatorView.redraw();
            });
        }
    }

    /**
     * updateColor only queues its work, and that queued work later overwrites this empty colorHex
     * with the formatted hex of white at the current brightness.
     */
    @OnClick(R.id.btn_white)
    protected void onBtnWhiteClick() {
        colorMode = false;
        updateColor(Color.WHITE);
        colorHex = "";
    }


    /**
     * The null guard builds the listener only once, so repeated calls never replace the instance
     * that was handed to a wheel.
     */
    private void createColorListener() {
        if (colorListener != null) {
            return;
        }

        colorListener = new ColorPickerViewVallerio.ColorListener() {
            @Override
            public void onColorChanged(int color) {
                colorMode = true;
                updateColor(color);
            }

            @Override
            public void onPickStarted() {
                colorWheel.hideSelector();
                warmWheel.showSelector();
            }

            @Override
            public void onPickEnded() {

            }
        };
    }

    private void createWarmListener() {
        if (warmColorListener != null) {
            return;
        }

        warmColorListener = new ColorPickerViewVallerio.ColorListener() {
            @Override
            public void onColorChanged(int color) {
                colorMode = true;
                updateColor(color);
            }

            @Override
            public void onPickStarted() {
                warmWheel.hideSelector();
                colorWheel.showSelector();
            }

            @Override
            public void onPickEnded() {

            }
        };
    }

    /**
     * Radii are computed after layout from the warm background width and the indicator drawable
     * width. For example, a 200 px background and a 40 px drawable give an inner radius of 120, so
     * the ring starts just outside the warm background.
     */
    private void bindColorWheel() {
        colorWheel.setColorListener(warmColorListener);
        warmBackground.post(() -> {
            final int borderMargin = getResources().getDrawable(R.drawable.img_color_indicator_vallerio).getIntrinsicWidth();
            colorWheel.setInnerRadius((warmBackground.getWidth() / 2) + (borderMargin / 2));
            colorWheel.setOuterRadius((colorWheel.getWidth() / 2) - (borderMargin / 2));
            colorWheel.setIndicatorEnabled(false);
        });
    }

    private void updateColor(int hueColor) {
        // The work runs after the current callback returns (and, when the screen opens, after the indicator has a size) and reads brightness at that moment.
        colorIndicatorView.post(() -> {

            int resultColor = com.vallerio.wifi_bulb.util.ColorUtils.withBrightness(hueColor, brightness);

            colorIndicatorView.setCenterColor(resultColor);
            colorIndicatorView.redraw();

            // Storing the brightness-adjusted color keeps colorHex in step with what the indicator
            // shows, and that value is what save returns.
            formatColorHex(resultColor);
        });
    }

    /**
     * Inner and outer radius are equal, (width − drawable width) / 2. For example, 300 and 40 give
     * 130 for both, so picks fall on one circle, limited to the sector read from integer
     * resources.
     */
    private void bindWarmWheel() {
        warmWheel.setColorListener(colorListener);
        warmWheel.post(() -> {
            final int borderMargin = getResources().getDrawable(R.drawable.img_warm_selector_vallerio).getIntrinsicWidth();
            warmWheel.setInnerRadius((warmWheel.getWidth() - borderMargin) / 2);
            warmWheel.setOuterRadius((warmWheel.getWidth() - borderMargin) / 2);

            final int startArc = getResources().getInteger(R.integer.warm_wheel_sector_start);
            warmWheel.setSectorStart(startArc);
            final int endArc = getResources().getInteger(R.integer.warm_wheel_sector_end);
            warmWheel.setSectorEnd(endArc);
        });
    }

    private void formatColorHex(int resultColor) {
        // The mask drops alpha and keeps RGB, so 0x80FF8000 becomes 0xFF8000 and is formatted as
        // "#FF8000".
        int value = resultColor & 0x00FFFFFF;
        colorHex = String.format("#%06X", value);
    }

    private void bindBrightnessSeekBar() {
        if (brightnessListener != null) {
            return;
        }

        brightnessListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is clamped to 1, so brightness never reaches zero and the label reads
                // "1%".
                brightness = Math.max(1, progress);

                brightnessProgressValue.setText(String.format(Locale.getDefault(), "%d%%", brightness));
                updateColor(Color.parseColor(colorHex));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seekBar.setOnSeekBarChangeListener(brightnessListener);
    }

    @OnClick(R.id.btn_back)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * The result uses the same keys that onCreate reads, and action_position is passed back
     * unchanged so the caller can tell which action was edited.
     */
    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
        Intent intent = new Intent();
        intent.putExtra("color_hex", colorHex);
        intent.putExtra("is_enabled", enabled);
        intent.putExtra("is_color_mode", colorMode);
        intent.putExtra("alpha_white", brightness);
        intent.putExtra("action_position", actionPosition);
        setResult(RESULT_OK, intent);
        finish();
    }
}
