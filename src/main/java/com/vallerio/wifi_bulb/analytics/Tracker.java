/*
 * Contract for reporting analytics events as category, action and label, with an optional fourth
 * extra string.
 */
package com.vallerio.wifi_bulb.analytics;

public interface Tracker {
    void logEvent(String category, String action, String label);

    void logEventWithExtra(String category, String action, String label, String extra);
}
