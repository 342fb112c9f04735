package com.vallerio.wifi_bulb.events;

/**
 * ThemeEvent class<br/>
 * <p>Contains a theme</p>
 */
public class ThemeEvent {

    public final int theme;

    public ThemeEvent(int theme) {
        this.theme = theme;
    }

}
