/*
 * Pairs a deleted timer with its integer position so a subscriber can remove that one entry.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Timer;

public class TimerDeletedRxEvent {

    public final int position;
    public final Timer timer;

    public TimerDeletedRxEvent(int position, Timer timer) {
        this.position = position;
        this.timer = timer;
    }
}
