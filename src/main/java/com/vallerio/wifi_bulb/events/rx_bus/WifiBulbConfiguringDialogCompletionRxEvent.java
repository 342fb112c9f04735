package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * Broadcasts when the wifi bulb configuring dialog is completed
 */
public class WifiBulbConfiguringDialogCompletionRxEvent {

    /**
     * Carries no data; subscribers react to the event type alone.
     */
    public WifiBulbConfiguringDialogCompletionRxEvent() {
    }
}
