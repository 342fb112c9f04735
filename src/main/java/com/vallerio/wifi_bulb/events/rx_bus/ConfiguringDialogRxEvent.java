/*
 * Asks for a configuring dialog to be shown or hidden; the one-argument constructor sets
 * lastingTime to 0, the other passes it through as given.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * RxBus event for showing and hiding configuring dialogs
 */
public class ConfiguringDialogRxEvent {

    public final boolean isShow;
    public final long lastingTime;

    public ConfiguringDialogRxEvent(boolean isShow) {
        this.isShow = isShow;
        this.lastingTime = 0;
    }

    public ConfiguringDialogRxEvent(boolean isShow, long lastingTime) {
        this.isShow = isShow;
        this.lastingTime = lastingTime;
    }
}
