package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * Fires when all permissions approved by user
 */
public class AllPermissionsGrantedRxEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public AllPermissionsGrantedRxEvent() {
    }
}
