package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * The sunset/sunrise settings of a timer: brightness from and to, and the duration in minutes.
 */
public class SunsetSunriseRxEvent {

    public final int from;
    public final int to;
    public final int duration;

    public SunsetSunriseRxEvent(int from, int to, int duration) {
        this.from = from;
        this.to = to;
        this.duration = duration;
    }
}
