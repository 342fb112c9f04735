/*
 * Holds one waveform frame for renderers, keeping the given array without copying.
 */
package com.vallerio.wifi_bulb.device.audio;

public class WaveformData {
    public byte[] data;

    public WaveformData(byte[] data) {
        this.data = data;
    }
}
