/*
 * Pairs a bulb with its list of timers; the list is held by reference, so later changes by its
 * owner show through.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Timer;

import java.util.List;

/**
 * RxBus New timers event
 */
public class BulbTimersRxEvent {

    public final Bulb bulb;
    public final List<Timer> timers;

    public BulbTimersRxEvent(Bulb bulb, List<Timer> timers) {
        this.bulb = bulb;
        this.timers = timers;
    }
}
