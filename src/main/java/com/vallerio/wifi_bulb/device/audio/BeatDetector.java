/*
 * Detects beats in a Visualizer FFT frame by splitting it into three frequency bands: below about
 * 300 Hz, up to 2500 Hz and up to 10000 Hz. Each band's mean magnitude is compared with that
 * band's average over the previous window of roughly 100 ms. Per-frame band levels are added to
 * sums and turned into averages when the window closes. Every band that exceeds its average calls
 * fireBeat, so one frame can fire up to three beats.
 */
package com.vallerio.wifi_bulb.device.audio;

import android.media.audiofx.Visualizer;
import android.util.Log;

public class BeatDetector {
    private Visualizer visualizer;
    private int frameCount;
    private double [] sums = new double[3];
    private double [] averages = new double[3];
    private BeatListener listener;
    private long lastUpdateTime;
    public static final String TAG = "com.vallerio.wifi_bulb.device.audio.d";

    public BeatDetector() {

    }
    public BeatDetector(Visualizer visualizer) {
        this.visualizer = visualizer;

    }
    public void analyze(byte[] fft) {
        if(visualizer == null) return;
        int valueL = Math.abs(fft[0]);
        int k=2;
        double cutoffs;
        try {
            cutoffs = visualizer.getCaptureSize()/2;
        }catch (IllegalStateException e) {
            return;
        }
        // getSamplingRate is in milliHertz, so this is the Nyquist frequency in Hz and d2 is the
        // frequency of bin k/2. At 44.1 kHz with a capture size of 1024, each bin is about 43 Hz,
        // so the low band takes bins 1 to 6 plus fft[0] and ends with k = 14.
        int d= visualizer.getSamplingRate()/2000;
        double d2=1*d/cutoffs;
        while(d2<300){
            valueL+=Math.sqrt((fft[k]*fft[k])+(fft[k+1]*fft[k+1]));
            k+=2;
            d2=k/2*d/cutoffs;
        }
        // The divisor is the k/2 bins walked so far, which is 7 in that example.
        double levelL=valueL/(k*1.0/2.0);
        sums[0]+=levelL;
        // The averages[0] > 0 check keeps beats off until a window has closed.
        if(levelL > averages[0] && averages[0] > 0) fireBeat(levelL);
        int valueR=0;
        while(d2<2500){
            valueR+=Math.sqrt((fft[k]*fft[k])+(fft[k+1]*fft[k+1]));
            k+=2;
            d2=k/2*d/cutoffs;
        }
        double levelR=valueR/(k*1.0/2.0);
        sums[1]+=levelR;
        if(levelR > averages[1] && averages[1] > 0) fireBeat(levelR);

        valueR=Math.abs(fft[1]);
        while(d2<10000 && k<fft.length){
            valueR+=Math.sqrt((fft[k]*fft[k])+(fft[k+1]*fft[k+1]));
            k+=2;
            d2=k/2*d/cutoffs;
        }
        levelR=valueR/(k*1.0/2.0);
        sums[2]+=levelR;
        if(levelR > averages[2] && averages[2] > 0) fireBeat(levelR);

        frameCount++;
        // lastUpdateTime starts at 0, so the first call closes a window at once.
        if(System.currentTimeMillis() - lastUpdateTime > 100) {
            averages[0] = sums[0] / frameCount;
            averages[1] = sums[1] / frameCount;
            averages[2] = sums[2] / frameCount;

            frameCount = 0;
            sums[0] = 0;
            sums[1] = 0;
            sums[2] = 0;
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    public void fireBeat(double db) {
        Log.d(TAG, "Firing beat");
        // Levels under 50 are dropped; above that, strength grows by 1 per 400, so 130 gives 0.2.
        if(db<50) return;
        if (listener != null) listener.onBeat((float) ((db-50) / 400.0f));
    }

    public void setVisualizer(Visualizer visualizer) {
        this.visualizer = visualizer;
    }

    public void setBeatListener(BeatListener listener) {
        this.listener = listener;
    }
}
