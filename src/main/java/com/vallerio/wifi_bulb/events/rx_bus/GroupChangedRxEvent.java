/*
 * Announces that a group changed, carrying that Group by reference.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Group;

public class GroupChangedRxEvent {

    public final Group group;

    public GroupChangedRxEvent(Group group) {
        this.group = group;
    }
}
