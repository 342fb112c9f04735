/*
 * Immutable event with one flag, read through isStartScan, telling whether a Bluetooth scan is
 * starting.
 */
package com.vallerio.wifi_bulb.events;

/**
 * Bluetooth scan event
 */
public class BluetoothScanEvent {

    private final boolean isStartScan;


    public BluetoothScanEvent(boolean isStartScan) {
        this.isStartScan = isStartScan;
    }

    public boolean isStartScan() {
        return isStartScan;
    }

}
