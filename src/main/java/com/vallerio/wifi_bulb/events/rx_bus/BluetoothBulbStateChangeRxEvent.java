/*
 * Pairs a Bluetooth bulb with the BulbInfo reported for it; both are stored as given in public
 * final fields.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;

/**
 * RxBus Bluetooth bulb state change event
 */
public class BluetoothBulbStateChangeRxEvent {

    public final Bulb bulb;
    public final BulbInfo bulbInfo;

    public BluetoothBulbStateChangeRxEvent(Bulb bulb, BulbInfo bulbInfo) {
        this.bulb = bulb;
        this.bulbInfo = bulbInfo;
    }
}
