/*
 * Holds one FFT frame for renderers; the constructor keeps the given array itself, without
 * copying.
 */
package com.vallerio.wifi_bulb.device.audio;

public class FftData {
    public byte[] data;

    public FftData(byte[] data) {
        this.data = data;
    }
}
