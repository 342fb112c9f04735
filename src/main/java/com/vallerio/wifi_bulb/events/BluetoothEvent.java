/*
 * Carries an integer Bluetooth state to subscribers; toString renders it as
 * BluetoothEvent{state=N}.
 */
package com.vallerio.wifi_bulb.events;

/**
 * Bluetooth event
 */
public class BluetoothEvent {

    public final int state;

    public BluetoothEvent(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "BluetoothEvent{" +
                "state=" + state +
                '}';
    }
}
