/*
 * Lets the user pick a white brightness on a circular slider, storing it as a 0–255 value and
 * rotating a background image to match. Slider position runs opposite to brightness: position p
 * means brightness 255*(1-p), and the image turns p*100*3.6 degrees, a full turn at position 1. A
 * value given to setBrightness before the view exists seeds the slider in onViewCreated, and
 * getBrightness returns the last value chosen. The two buttons jump to fixed positions near either
 * end.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;

import me.angrybyte.circularslider.CircularSlider;

public class EditTimerWhiteFragment extends BaseFragment {

    @BindView(R.id.slider) protected CircularSlider circularSlider;
    @BindView(R.id.img_pofig) protected ImageView backImageView;

    /**
     * This starts at 0, which onViewCreated treats as nothing to restore.
     */
    private int brightness;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_timer_warm, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a positive brightness moves the slider, so 0 leaves the slider at its own starting
        // position. For example, brightness 51 gives position 0.8 and an image turned about 288
        // degrees.
        if (brightness > 0) {
            int value = (int) ((1 - brightness / 255d) * 100);
            circularSlider.setPosition(1d - brightness / 255d);
            rotateImage(value);
        }
        circularSlider.setOnSliderMovedListener(newSliderPosition -> {
            int value = (int) (newSliderPosition * 100d);
            rotateImage(value);
            // For example, position 0.25 gives brightness (int) 191.25 = 191 and an image rotated
            // 25 * 3.6 = 90 degrees.
            int newBrightness = (int) (255d * (1 - newSliderPosition));
            brightness = newBrightness;

        });
    }

    @OnClick(R.id.set_maximum_buton)
    protected void onSetMaximumClick() {
        logEvent("click", "button", "Maximum White Buttons");
        // 255 * 0.99 = 252.45, truncated to 252. The slider goes to position 0.01 and the image
        // rotates by about 1 * 3.6 degrees.
        int brght = (int) (255d * 0.99d);
        brightness = brght;
        circularSlider.setPosition(1d - 0.99d);
        circularSlider.invalidate();
        rotateImage((int) ((1d - 0.99d) * 100d));
    }

    @OnClick(R.id.set_minimum_button)
    protected void onSetMinimumClick() {
        logEvent("click", "button", "Minimum White Buttons");
        // 255 * 0.01 = 2.55, truncated to 2. The slider goes to position 0.99, which turns the
        // image almost a full circle.
        int brght = (int) (255d * 0.01d);
        brightness = brght;
        circularSlider.setPosition(1d - 0.01d);
        circularSlider.invalidate();
        rotateImage((int) ((1d - 0.01d) * 100d));
    }

    protected void rotateImage(int value) {
        // The input is a 0–100 value scaled by 3.6, so 100 maps to 360 degrees. A zero duration
        // applies the rotation immediately rather than animating it.
        backImageView.animate().rotation(value * 3.6f)
                .setDuration(0)
                .start();
    }

    public int getBrightness() {
        return brightness;
    }

    /**
     * The parameter is unboxed on assignment, so passing null throws NullPointerException. The
     * value only affects the slider if it is set before onViewCreated runs.
     */
    public void setBrightness(Integer value) {
        brightness = value;
    }

    @Override
    public String getClassName() {
        return "Edit Timer";
    }
}
