/*
 * Wraps one Bulb reference in a public final field for subscribers.
 */
package com.vallerio.wifi_bulb.events;

import com.vallerio.wifi_bulb.database.data.Bulb;

/**
 * Bulb event
 */
public class BulbEvent {

    public final Bulb bulb;

    public BulbEvent(Bulb bulb) {
        this.bulb = bulb;
    }

}
