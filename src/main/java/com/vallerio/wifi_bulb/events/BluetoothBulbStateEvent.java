package com.vallerio.wifi_bulb.events;

import com.vallerio.wifi_bulb.database.data.Bulb;

/**
 * BluetoothBulbStateEvent class<br/>
 * <p>Class contains bulb and data from this bulb</p>
 */
public class BluetoothBulbStateEvent {

    public final Bulb bulb;
    public final byte[] data;

    /**
     * Constructor for BluetoothBulbStateEvent
     */
    public BluetoothBulbStateEvent(Bulb bulb, byte[] data) {
        this.bulb = bulb;
        // The array is kept as passed, not copied, so later writes by the sender show through
        // here.
        this.data = data;
    }

}
