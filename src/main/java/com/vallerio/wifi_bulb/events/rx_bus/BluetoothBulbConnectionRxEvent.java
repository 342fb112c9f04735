/*
 * Reports a Bluetooth bulb's connection change in one of two shapes: connected or disconnected
 * with no error, or a failure carrying its throwable.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Bulb;

/**
 * RxBus Bluetooth bulb connection events
 */
public class BluetoothBulbConnectionRxEvent {

    public final Bulb bulb;
    public final boolean isConnected;
    public final boolean isException;
    public final Throwable throwable;

    public BluetoothBulbConnectionRxEvent(Bulb bulb, boolean isConnected) {
        this.bulb = bulb;
        this.isConnected = isConnected;
        this.isException = false;
        this.throwable = null;
    }

    /**
     * Failure form: isConnected is forced to false and isException to true, so subscribers should
     * check isException before reading throwable, which the other constructor leaves null.
     */
    public BluetoothBulbConnectionRxEvent(Bulb bulb, Throwable throwable) {
        this.bulb = bulb;
        this.isConnected = false;
        this.isException = true;
        this.throwable = throwable;
    }
}
