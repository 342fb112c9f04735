/*
 * Announces that a bulb was deleted, carrying that Bulb by reference.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Bulb;

public class BulbDeletedRxEvent {

    public final Bulb bulb;

    public BulbDeletedRxEvent(Bulb bulb) {
        this.bulb = bulb;
    }
}
