package com.vallerio.wifi_bulb.events;

/**
 * Refresh data event
 */
public class RefreshEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public RefreshEvent() {

    }

}
