/*
 * Announces that a group was deleted, carrying that Group by reference.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Group;

public class GroupDeletedRxEvent {

    public final Group group;

    public GroupDeletedRxEvent(Group group) {
        this.group = group;
    }
}
