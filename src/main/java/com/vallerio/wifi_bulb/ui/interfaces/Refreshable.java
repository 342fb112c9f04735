package com.vallerio.wifi_bulb.ui.interfaces;

/**
 * Host told by NetworksFragment that the lamp has been given the network.
 */
public interface Refreshable {
    void refresh();
}
