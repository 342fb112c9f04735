package com.vallerio.wifi_bulb.events;

/**
 * Account data changed event
 */
public class AccountEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public AccountEvent() {

    }

}
