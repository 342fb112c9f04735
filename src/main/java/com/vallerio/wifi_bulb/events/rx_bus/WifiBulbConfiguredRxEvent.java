/*
 * Announces that a Wi-Fi bulb was configured, carrying that Bulb by reference.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Bulb;

public class WifiBulbConfiguredRxEvent {

    public final Bulb bulb;

    public WifiBulbConfiguredRxEvent(Bulb bulb) {
        this.bulb = bulb;
    }

}
