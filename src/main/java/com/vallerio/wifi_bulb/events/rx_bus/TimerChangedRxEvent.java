/*
 * Pairs a changed timer with its integer position so a subscriber can update that one entry.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Timer;

public class TimerChangedRxEvent {

    public final int position;
    public final Timer timer;

    public TimerChangedRxEvent(int position, Timer timer) {
        this.position = position;
        this.timer = timer;
    }
}
