package com.vallerio.wifi_bulb.events;

/**
 * Bulbs refresh event
 */
public class RefreshBulbsEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public RefreshBulbsEvent() {

    }

}
