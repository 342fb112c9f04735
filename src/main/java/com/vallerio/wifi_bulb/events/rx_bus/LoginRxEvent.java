/*
 * Carries the login state as one flag, fixed at construction.
 */
package com.vallerio.wifi_bulb.events.rx_bus;

/**
 * RxBus Login event
 */
public class LoginRxEvent {

    public final boolean isLoggedIn;

    public LoginRxEvent(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }
}
