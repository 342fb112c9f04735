/*
 * Announces a changed Mode, carrying that Mode by reference.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Mode;

public class ModeChangedRxEvent {

    public final Mode mode;

    public ModeChangedRxEvent(Mode mode) {
        this.mode = mode;
    }
}
