/*
 * Callback for a detected beat; strength is the scaled level its caller computes.
 */
package com.vallerio.wifi_bulb.device.audio;

public interface BeatListener {
    void onBeat(float strength);
}
