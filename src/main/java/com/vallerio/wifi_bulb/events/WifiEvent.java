package com.vallerio.wifi_bulb.events;

/**
 * WifiEvent class<br/>
 * <p>Class used for sending wifi state</p>
 */
public class WifiEvent {

    public final int state;

    /**
     * Constructor for WifiEvent
     */
    public WifiEvent(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "WifiEvent{" +
                "state=" + state +
                '}';
    }
}
