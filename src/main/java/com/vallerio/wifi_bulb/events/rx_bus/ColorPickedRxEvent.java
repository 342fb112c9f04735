/*
 * Carries a picked colour as an int together with brightness and warm values, all stored
 * unchanged.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * RxBus Color picked event
 */
public class ColorPickedRxEvent {

    public final int color;
    public final int brightness;
    public final int warm;

    public ColorPickedRxEvent(int color, int brightness, int warm) {
        this.color = color;
        this.brightness = brightness;
        this.warm = warm;
    }
}
