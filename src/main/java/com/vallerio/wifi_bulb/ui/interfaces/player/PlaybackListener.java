package com.vallerio.wifi_bulb.ui.interfaces.player;

/**
 * Host of the scene wizard's steps: each step reports its title when it starts, and the first
 * step also that the wizard is ready.
 */
public interface PlaybackListener {
    void onStatusChanged(String name);

    void onReady();
}
