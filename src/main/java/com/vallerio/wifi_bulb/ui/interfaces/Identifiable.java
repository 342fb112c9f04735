package com.vallerio.wifi_bulb.ui.interfaces;

/**
 * Marks an activity that may host the lamps list.
 */
public interface Identifiable {
}
