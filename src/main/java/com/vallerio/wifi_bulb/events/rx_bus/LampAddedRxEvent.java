package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * Calls when user add new lamp
 */
public class LampAddedRxEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public LampAddedRxEvent() {
    }
}
