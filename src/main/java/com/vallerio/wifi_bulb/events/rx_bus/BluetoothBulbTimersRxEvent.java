/*
 * Delivers a bulb's timer list together with the BluetoothBulb controller it came through; the
 * list is held by reference, so later changes by its owner show through.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothBulb;

import java.util.List;

public class BluetoothBulbTimersRxEvent {

    public final BluetoothBulb controller;
    public final Bulb bulb;
    public final List<Timer> timers;

    public BluetoothBulbTimersRxEvent(BluetoothBulb controller, Bulb bulb, List<Timer> timers) {
        this.controller = controller;
        this.bulb = bulb;
        this.timers = timers;
    }
}
