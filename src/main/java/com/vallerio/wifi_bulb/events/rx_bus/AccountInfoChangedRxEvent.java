package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * Broadcasts when user changed account info
 */
public class AccountInfoChangedRxEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public AccountInfoChangedRxEvent() {
    }
}
