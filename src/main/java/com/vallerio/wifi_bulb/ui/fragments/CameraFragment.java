/*
 * Shows a camera preview and turns the colour at the centre of each preview frame into a bulb
 * colour command. onCreate registers an open listener that installs this fragment as the preview
 * callback once the camera opens. From then on, every frame samples a block of pixels, paints the
 * colour button with the result and, unless the lock is on, sends that colour to the bulbs.
 * Tapping the colour button or the lock image toggles the lock.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.views.StretchableSurfaceView;
import com.vallerio.wifi_bulb.util.MediaUtils;

import rx.Observable;

public class CameraFragment extends CameraPreviewFragment implements Camera.PreviewCallback {
    @BindView(R.id.surface_view)
    protected StretchableSurfaceView surfaceView;
    @BindView(R.id.btn_color)
    protected ImageButton colorButton;
    @BindView(R.id.img_lock)
    protected ImageView lockImageView;

    /**
     * When true, frames still repaint the colour button, but no colour is sent.
     */
    private boolean locked;
    private int sampleStep;
    /**
     * Red, green and blue values written by MediaUtils.accumulateYuvPixel for the current frame;
     * they are reset to zero at the start of each frame.
     */
    protected int[] sampleRgb = new int[3];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addOpenListener(new CameraOpenListener() {
            @Override
            public void onPreOpen() {
            }

            @Override
            public void onOpenFinished(Boolean success) {
                // The callback is set only when the open reports success and a camera object
                // exists, so a failed open leaves no preview callback.
                if (success && getCamera() != null) {
                    getCamera().setPreviewCallback(CameraFragment.this);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_camera, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        logEventWithExtra("view", "screen", "Camera", "");
    }

    @Override
    public String getClassName() {
        return getString(R.string.screen_name_camera_fragment);
    }

    @Override
    public StretchableSurfaceView getPreviewView() {
        return surfaceView;
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        // Runs for every preview frame. While unlocked, a new send stream is created and
        // subscribed on each frame.
        int centerX = previewSize.width / 2;
        int centerY = previewSize.height / 2;

        sampleStep = 10;

        // Sample a block of pixels around the centre of the preview frame
        sampleRgb[0] = 0;
        sampleRgb[1] = 0;
        sampleRgb[2] = 0;
        // i and j each run from 0 to 10 inclusive, giving 11 x 11 = 121 samples; x goes from
        // centerX - 10 to centerX and y from centerY - 10 to centerY. The third argument counts
        // the samples from 1 to 121: i = 0, j = 0 gives 1, and i = 10, j = 10 gives 11 * 10 + 10 +
        // 1 = 121.
        for (int i = 0; i <= sampleStep; i++) {
            for (int j = 0; j <= sampleStep; j++) {
                MediaUtils.accumulateYuvPixel(frame, sampleRgb, (sampleStep + 1) * i + j + 1,
                        centerX - sampleStep + i,
                        centerY - sampleStep + j,
                        previewSize.width, previewSize.height);
            }
        }

        // The button background must be a GradientDrawable; otherwise the cast on the next line
        // fails.
        int centerColor = Color.rgb(sampleRgb[0], sampleRgb[1], sampleRgb[2]);
        ((GradientDrawable) colorButton.getBackground()).setColor(centerColor);

        if (!locked) {
            subscribeBytes(createColorStream(centerColor));
        }
    }

    /**
     * When the host is ControlActivity, the colour goes only to that activity's bulbs. Any other
     * host, or no host, falls back to sendLevel.
     */
    private Observable<byte[]> createColorStream(int color) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ControlActivity) {
            return bulbManager.sendLevelTo(color, ((ControlActivity) activity).getBulbs());
        }
        return bulbManager.sendLevel(color);
    }

    @OnClick({R.id.btn_color, R.id.img_lock})
    protected void onLockClicked() {
        // Both the colour button and the lock image call this, so either one flips the lock and
        // its icon.
        if (locked) {
            logEvent("click", "button", "UnFix color button");
            locked = false;
            lockImageView.setImageResource(R.drawable.lock_open);
        } else {
            logEvent("click", "button", "Fix color button");
            locked = true;
            lockImageView.setImageResource(R.drawable.lock);
        }
    }
}
