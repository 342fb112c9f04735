/*
 * Attaches an Android Visualizer to the player's audio session and forwards each captured waveform
 * and FFT frame to the registered listeners in insertion order. start creates the visualizer once,
 * at maximum capture size and rate, enables it, and disables it when playback completes. enable
 * and disable can be called again to toggle capture. release clears the listeners, disables
 * capture and releases the visualizer.
 */
package com.vallerio.wifi_bulb.device.audio;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;

import java.util.ArrayList;
import java.util.List;

public class VisualizerController {
    private MediaPlayer player;
    private Visualizer visualizer;
    private List<Visualizer.OnDataCaptureListener> listeners = new ArrayList<>();
    public static final String TAG = "com.vallerio.wifi_bulb.device.audio.a";

    public VisualizerController(MediaPlayer player) {
        this.player = player;
    }

    public void start() {
        if (visualizer == null) {
            visualizer = new Visualizer(player.getAudioSessionId());
            // Index 1 of getCaptureSizeRange is the largest capture size, which gives the most FFT
            // bins.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            Visualizer.OnDataCaptureListener listener = new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
                    for (Visualizer.OnDataCaptureListener v : listeners) {
                        v.onWaveFormDataCapture(visualizer, waveform, samplingRate);
                    }
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                    for (Visualizer.OnDataCaptureListener v : listeners) {
                        v.onFftDataCapture(visualizer, fft, samplingRate);
                    }
                }
            };
            // The two true flags request both waveform and FFT callbacks.
            visualizer.setDataCaptureListener(listener, Visualizer.getMaxCaptureRate(), true, true);
        }
        enable();
        // Replaces any completion listener already set on the player.
        player.setOnCompletionListener(obj -> {
            disable();
        });
    }

    public void release() {
        clearListeners();
        disable();
        if (visualizer != null)
            visualizer.release();
    }

    public void enable() {
        try {
            // Checking getEnabled first skips redundant calls. Any exception from the visualizer
            // is ignored, so a failed toggle leaves capture as it was.
            if (visualizer != null && !visualizer.getEnabled()) {
                visualizer.setEnabled(true);
            }
        } catch (Exception ignored) {
        }
    }

    public void disable() {
        try {
            if (visualizer != null && visualizer.getEnabled()) {
                visualizer.setEnabled(false);
            }
        } catch (Exception ignored) {
        }
    }

    public Visualizer getVisualizer() {
        return visualizer;
    }

    public void addListener(Visualizer.OnDataCaptureListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}
