/*
 * Shows a color wheel and a brightness slider for editing a timer's color, and keeps the chosen
 * color and brightness in fields that the owner reads back through the getters. A caller may seed
 * color and brightness through the setters before the view exists; onViewCreated then pushes those
 * values into the widgets. The mode field decides whether slider moves update brightness or derive
 * a color.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.ColorPickerView;
import com.vallerio.wifi_bulb.util.ColorUtils;

public class EditTimerColorFragment extends BaseFragment implements ColorPickerView.ColorListener {

    public static final String CLASS_NAME = "com.vallerio.wifi_bulb.ui.fragments.EditTimerColorFragment";

    @BindView(R.id.seekbar_brightness)
    protected SeekBar brightnessSeekBar;

    @BindView(R.id.colorPickerView)
    ColorPickerView colorPickerView;

    @BindView(R.id.img_white)
    protected ImageView whiteImageView;

    @BindView(R.id.scroll)
    protected ScrollView scrollView;

    /**
     * Zero, the default, is treated as "no color yet" and is not pushed to the picker.
     */
    private int color;

    private int brightness;

    /**
     * Written only in setMode and restored into color on each switch.
     */
    private int savedColor;

    private final int defaultColor = 0;

    private final int minBrightness = 1;

    private final int maxBrightness = 100;

    private final int minProgress = 1;

    /**
     * 0 means the slider sets brightness on the 1 to 100 scale; 1 means the slider derives a color
     * on a 0 to 255 scale.
     */
    private int mode = 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_timer_color, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        colorPickerView.setColorListener(this);
        colorPickerView.setScrollView(scrollView);
        colorPickerView.setIndicatorEnabled(true);

        // A preset color of exactly 0 is indistinguishable from unset and is skipped.
        if (this.color != this.defaultColor) {
            colorPickerView.setColor(this.color);
        }

        // Runs after layout, since the image width is still 0 earlier. Example: width 100 and a
        // slider drawable 40 wide give an inner radius of 50 + 10 = 60, using integer division.
        whiteImageView.post(() -> {
            final int sliderSize = ContextCompat.getDrawable(getActivity(), R.drawable.color_picker).getIntrinsicWidth();
            colorPickerView.setInnerRadius(whiteImageView.getWidth() / 2 + sliderSize / 4);
            colorPickerView.setIndicatorEnabled(true);
        });

        // A brightness of 0 counts as unset, so the slider keeps its layout value.
        if (this.brightness > 0) {
            brightnessSeekBar.setProgress(this.brightness);
        }
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is clamped to minProgress, so a slider dragged to 0 still stores
                // brightness 1.
                if (mode == 0) {
                    if (progress < minProgress) {
                        progress = minProgress;
                    }
                    brightness = progress;
                }
                // The local brightness shadows the field and holds the color from ColorUtils,
                // which is written into color and never into brightness.
                if (mode == 1) {
                    if (progress < minProgress) {
                        progress = minProgress;
                    }
                    int brightness = ColorUtils.withBrightness(Color.parseColor("#C0C0C0"), progress);
                    color = brightness;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });

    }

    public int getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void onTouchReleased() {

    }

    @Override
    public void onColorChanged(int colorInt) {
        this.color = colorInt;
        if (mode == 1) {
            setMode(0);
        }
    }

    private void setMode(int mode) {
        this.mode = mode;
        this.color = this.savedColor;
        if (mode == 0) {
            // Rescales the old progress to a percentage before the maximum changes. Example:
            // progress 128 of 255 gives 50.2, stored as progress 50 of 100.
            final float percentage = ((float) brightnessSeekBar.getProgress()) / ((float) brightnessSeekBar.getMax()) * 100;
            brightnessSeekBar.setMax(maxBrightness);
            brightnessSeekBar.setProgress((int) percentage);
        }
        if (mode == 1) {
            this.savedColor = this.color;
            brightnessSeekBar.setMax(255);
            brightnessSeekBar.setProgress(255);
        }
    }

    @Override
    public String getClassName() {
        return "Edit Timer";
    }
}
