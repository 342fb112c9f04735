package com.vallerio.wifi_bulb.events;

/**
 * Add group event
 */
public class AddGroupEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public AddGroupEvent() {

    }

}
