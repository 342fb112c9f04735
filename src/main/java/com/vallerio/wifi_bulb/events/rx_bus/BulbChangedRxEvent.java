/*
 * Announces that a bulb changed, carrying that Bulb by reference.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Bulb;

public class BulbChangedRxEvent {

    public final Bulb bulb;

    public BulbChangedRxEvent(Bulb bulb) {
        this.bulb = bulb;
    }
}
