/*
 * Carries the outcome of a Wi-Fi device step: a success flag plus the network ids before and
 * after, all fixed at construction.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * Broadcasts the result of WifiDeviceFragment
 */
public class WifiDeviceFragmentResultRxEvent {

    public final boolean isSuccess;
    public final int oldNetworkId;
    public final int newNetworkId;

    public WifiDeviceFragmentResultRxEvent(boolean isSuccess, int oldNetworkId, int newNetworkId) {
        this.isSuccess = isSuccess;
        this.oldNetworkId = oldNetworkId;
        this.newNetworkId = newNetworkId;
    }
}
