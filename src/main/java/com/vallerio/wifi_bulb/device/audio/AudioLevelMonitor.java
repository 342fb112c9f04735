/*
 * Samples microphone loudness and reports sudden rises as beats. start builds a MediaRecorder only
 * to read its peak amplitude, then runs a loop on a single-thread executor that sleeps and calls
 * pollLevel. pollLevel compares each scaled sample with the previous one and posts onBeat to the
 * main thread through the Handler. The volatile recording flag is shared between the calling
 * thread and the polling thread: stop clears it so the loop ends after its current sleep, and
 * release stops, frees the recorder and shuts the executor down. Because start calls release
 * first, it can be called again to restart.
 */
package com.vallerio.wifi_bulb.device.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallerio.wifi_bulb.EventLogger;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AudioLevelMonitor {
    private MediaRecorder recorder;
    private ExecutorService executor;
    private Handler handler;
    private BeatListener listener;
    private volatile boolean recording;
    public static final String TAG = "com.vallerio.wifi_bulb.device.audio.g";
    /**
     * Scaled level from the previous poll; each poll is compared against this, not against a
     * long-term baseline.
     */
    private int lastLevel;
    private int threshold =2000;
    private int sensitivity =100;
    private int pollDelay = 100;


    public AudioLevelMonitor(BeatListener listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    public void pollLevel() {
        if(recording) {
            // Integer division drops the last two digits before scaling: with the default
            // sensitivity of 100, an amplitude of 12345 becomes 123 * 100 = 12300, and a
            // sensitivity of 200 would give 24600.
            int level = (readAmplitude()/100)*sensitivity;
            // A beat needs a rise of more than threshold since the last poll, so going from 3000
            // to 6000 fires, while a steady loud level does not.
            if(level-lastLevel > threshold) {
                // Makes the next sleep in the polling loop 100 ms instead of 50, spacing out the
                // poll after a beat.
                pollDelay = 100;
                // beat
                float value = level/32768.0f;
                // Posting to the main-looper Handler runs the listener on the UI thread rather
                // than the polling thread.
                handler.post(() -> listener.onBeat(value));
            }
            lastLevel = level;
        }
    }

    /**
     * Gets the amplitude of the recorder.
     */
    public int readAmplitude() {
        // Returning 0 when not recording, or when getMaxAmplitude throws, lets pollLevel treat the
        // sample as silence instead of failing.
        if (recorder != null && recording) {
            try{
                return recorder.getMaxAmplitude();
            }catch (Exception e){
                return 0;
            }
        } else {
            return 0;
        }
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void createExecutor() {
        if (executor != null) {
            // shutdownNow interrupts a running polling loop; its sleep then throws
            // InterruptedException and the loop breaks out.
            executor.shutdownNow();
        }
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Audio goes to /dev/null; the recorder is used only for amplitude. If prepare or start fails,
     * recording stays false and no polling starts.
     */
    public void start() {
        // release() has shut the previous executor down, so the polling gets a new one.
        release();
        createExecutor();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile("/dev/null");
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed");
            return;
        }
        try {
            recorder.start();
        }catch (IllegalStateException e){
            Log.e(TAG, "start() failed with exception: " + e.toString());
            return;
        }
        // Set only after start succeeds, so an early return above leaves polling off.
        recording = true;
        executor.execute(() -> {
            while(recording) {
                try {
                    // The first sleep uses pollDelay as it stands (100 ms initially or after a
                    // beat); later sleeps use 50 ms until pollLevel raises it again.
                    TimeUnit.MILLISECONDS.sleep(pollDelay);
                    pollDelay = 50;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                pollLevel();
            }
        });
    }

    public void stop() {
        recording = false;
        if(recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException stopException) {
                EventLogger.logException(TAG, stopException);
            }
        }
    }

    /**
     * Stops recording before releasing the recorder, and nulls the field so start and release can
     * run again.
     */
    public void release() {
        if(recorder != null) {
            stop();
            recorder.release();
            recorder = null;
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }
}
