/*
 * Controls bulb brightness with a circular slider and two buttons for preset levels. Every input
 * turns a position into a brightness byte, builds a send command through the bulb manager and
 * hands it to subscribeBytes. Each input also rotates a background image to match. The command
 * goes to the hosting ControlActivity's bulbs if there is one, and otherwise through sendRaw.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;

import me.angrybyte.circularslider.CircularSlider;

import rx.Observable;

public class WhiteFragment extends BaseDeviceFragment {

    /**
     * Holds the fully qualified class name.
     */
    public final static String TAG = WhiteFragment.class.getName();

    @BindView(R.id.slider)
    protected CircularSlider circularSlider;

    @BindView(R.id.color_image)
    protected ImageView colorImageView;

    @BindView(R.id.img_pofig)
    protected ImageView backImageView;

    @Override
    public String getClassName() {
        return "White";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_white, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The slider value runs opposite to brightness. A value of 0.5 gives (1 - 0.5) * 255 =
        // 127.5, which the byte cast truncates to 127, and gives a rotation of 50 * 3.6 = 180
        // degrees.
        circularSlider.setOnSliderMovedListener(value -> {
            rotateBackground((int) (value * 100));
            logEvent("click", "button",
                    "Change White");
            // The double is narrowed to int and then to byte, so results above 127 wrap: value 0
            // gives 255, which is stored with bit pattern 0xFF and reads as -1.
            subscribeBytes(buildBrightnessCommand((byte) ((1 - value) * 255)));
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        logEventWithExtra("view", "screen", "White", "");
    }

    @OnClick(R.id.set_maximum_buton)
    protected void onSetMaximumClick() {
        logEvent("click", "button", "Maximum Button");
        // 252.45 equals 0.99 * 255, the byte the slider listener would compute at position 0.01.
        // The cast truncates it to 252, which is stored as the signed byte -4.
        subscribeBytes(buildBrightnessCommand((byte) 252.45));
        // The slider is moved to 0.01 because positions are inverted against brightness.
        // invalidate forces a redraw at the new position.
        circularSlider.setPosition(1 - 0.99);
        circularSlider.invalidate();
        rotateBackground((int) ((1 - 0.99) * 100));
    }

    @OnClick(R.id.set_minimum_button)
    protected void onSetMinimumClick() {
        logEvent("click", "button", "Minimum Button");
        // 2.55 equals 0.01 * 255, matching slider position 0.99. The cast truncates it to 2.
        subscribeBytes(buildBrightnessCommand((byte) 2.55));
        circularSlider.setPosition(1 - 0.01);
        circularSlider.invalidate();
        rotateBackground((int) ((1 - 0.01) * 100));
    }

    protected void rotateBackground(int progress) {
        // Turns progress 0 to 100 into 0 to 360 degrees, for example 25 into 90 degrees. A zero
        // duration makes the image jump instead of animate.
        backImageView.animate().rotation(progress * 3.6f).setDuration(0).start();
    }

    /**
     * getActivity can return null when the fragment is detached; null fails the instanceof test
     * and falls through to sendRaw.
     */
    private Observable<byte[]> buildBrightnessCommand(byte brightness) {
        Observable<byte[]> command = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof ControlActivity) {
            command = bulbManager.sendRawTo(brightness, (((ControlActivity) activity).getBulbs()));
        } else {
            command = bulbManager.sendRaw(brightness);
        }
        return command;
    }
}
