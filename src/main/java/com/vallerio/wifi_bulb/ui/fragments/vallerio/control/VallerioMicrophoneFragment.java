/*
 * Turns microphone input into bulb colors: an AudioLevelMonitor reports beat levels, and each beat
 * sends a random color scaled by that level and feeds both visualizer views. onActivityCreated
 * builds the monitor, the seek bar wiring and a 60 ms visualizer refresh loop, then starts
 * listening if RECORD_AUDIO is granted or asks for it. Pause and resume stop and restart listening
 * only under the same permission, and onDestroy releases the monitor and stops the loop.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.device.audio.AudioLevelMonitor;
import com.vallerio.wifi_bulb.device.audio.VisualizerView;
import com.vallerio.wifi_bulb.device.audio.renderer.LineVisualizer;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.vallerio.wifi_bulb.util.EventBus;

import rx.Observable;

public class VallerioMicrophoneFragment extends DeviceFragment {
    public static final String TAG = "VallerioMicrophoneFragment";

    @BindView(R.id.seekbar_microphone_sensitivity)
    protected SeekBar microphoneSensivitySekkbar;
    @BindView(R.id.text_microphone_sensitivity_value)
    protected TextView microphoneSensivityText;
    @BindView(R.id.visualizer_top)
    protected VisualizerView topVisualizer;
    @BindView(R.id.visualizer_bottom)
    protected VisualizerView bottomVisualizer;
    protected EventBus eventBus;

    private LineVisualizer sampleBuffer;
    private AudioLevelMonitor audioMeter;
    /**
     * Period of the visualizer refresh loop, in milliseconds.
     */
    private final int updateIntervalMs = 60;

    private Handler handler;

    /**
     * Set only when onPause actually stopped listening, so onResume restarts just what it stopped.
     */
    private boolean visualizingPaused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies are injected before any view or monitor is created.
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_microphone_vallerio, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears any earlier loop and monitor, so a repeated onActivityCreated does not leave two
        // of each running.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (audioMeter != null) {
            audioMeter.stop();
            audioMeter.release();
        }
        visualizingPaused = false;
        handler = new Handler();
        // Starts the self-repeating refresh loop on the new handler.
        refreshVisualizers();
        audioMeter = new AudioLevelMonitor((float beatLevel) -> {
                    int color = ColorUtils.randomColor();
                    topVisualizer.setBeatLevel(beatLevel);
                    bottomVisualizer.setBeatLevel(beatLevel);
                    // The beat level is scaled to 0..255 and truncated, e.g. 0.5 gives 127, so
                    // stronger beats give brighter random colors.
                    sendCommand(buildColorCommand(ColorUtils.withBrightness(color, (int) (beatLevel * 255))));
                }
        );
        audioMeter.createExecutor();
        sampleBuffer = new LineVisualizer(4);
        // The bar is set before its listener is attached, which is why the label is filled in by
        // hand afterwards.
        microphoneSensivitySekkbar.setProgress(audioMeter.getSensitivity());
        microphoneSensivitySekkbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A sensitivity of 0 is treated as 1, both for the monitor and for the label.
                if (progress == 0) progress = 1;
                audioMeter.setSensitivity(progress);
                microphoneSensivityText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        microphoneSensivityText.setText("" + audioMeter.getSensitivity());
        startVisualizing();
    }

    @Override
    public void onPause() {
        // Listening stops only if a monitor exists, the fragment is visible and permission is
        // granted; otherwise nothing is paused and nothing will be resumed.
        if (audioMeter != null && !isHidden() && hasRecordPermission()) {
            stopVisualizing();
            visualizingPaused = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visualizingPaused && audioMeter != null && hasRecordPermission()) {
            visualizingPaused = false;
            startVisualizing();
        }
    }

    @Override
    public void onDestroy() {
        stopVisualizing();
        if (audioMeter != null) {
            audioMeter.release();
            audioMeter = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 34 is the request code passed by startVisualizing.
            case 34:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVisualizing();
                    topVisualizer.addRenderer(sampleBuffer);
                    bottomVisualizer.addRenderer(sampleBuffer);
                }
        }
    }

    @Override
    public void setHost(BaseFragment.Host host) {
//        ignore
    }

    public void startVisualizing() {
        // Three paths: without permission, either a rationale dialog leading to the app's settings
        // or a direct request; with permission, the monitor starts and both views get the
        // renderer.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.RECORD_AUDIO)) {
                ThemeManager.baseDialogBuilder(getActivity()).title(R.string.disco_permission_title)
                        .content(R.string.disco_permission_explanation).positiveText(android.R.string.ok)
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            openAppSettings();
                        }).negativeText(android.R.string.cancel).onNegative((dialog, which) -> dialog.dismiss()).show();
            } else {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                        34);
            }
        } else {
            audioMeter.start();
            topVisualizer.addRenderer(sampleBuffer);
            bottomVisualizer.addRenderer(sampleBuffer);
        }
    }

    public void stopVisualizing() {
        audioMeter.stop();
        topVisualizer.clearRenderers();
        bottomVisualizer.clearRenderers();
    }

    protected void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI opens this app's details page in system settings.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    private boolean hasRecordPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private void refreshVisualizers() {
        // Each tick clears both waveforms and reschedules itself, until onDestroy removes the
        // handler's callbacks.
        topVisualizer.setWaveform((byte[]) null);
        bottomVisualizer.setWaveform((byte[]) null);
        handler.postDelayed(() -> refreshVisualizers(), updateIntervalMs);
    }

    /**
     * Inside VallerioControlActivity the level goes to that activity's bulbs; otherwise the
     * inherited bulbManager's default target is used.
     */
    private Observable<byte[]> buildColorCommand(int level) {
        FragmentActivity activity = getActivity();
        if (activity instanceof VallerioControlActivity) {
            return bulbManager.sendLevelTo(level, ((VallerioControlActivity) activity).getBulbs());
        } else {
            return bulbManager.sendLevel(level);
        }
    }
}
