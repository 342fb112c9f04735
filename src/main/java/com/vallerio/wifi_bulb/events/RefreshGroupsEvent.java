package com.vallerio.wifi_bulb.events;

/**
 * Refresh groups event
 */
public class RefreshGroupsEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public RefreshGroupsEvent() {

    }

}
