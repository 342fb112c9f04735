package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * Fires when user connected to home wifi network
 */
public class HomeWifiNetworkConnectedRxEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public HomeWifiNetworkConnectedRxEvent() {
    }
}
