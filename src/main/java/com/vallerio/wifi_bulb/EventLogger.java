/*
 * Static wrapper around a Facebook AppEventsLogger. Only logEvent() forwards, and only after
 * setLogger() has stored a logger. The message and exception methods drop their input.
 */
package com.vallerio.wifi_bulb;

import com.facebook.appevents.AppEventsLogger;

public class EventLogger {

    private static AppEventsLogger logger;

    /**
     * Throws NullPointerException if setLogger() has not run yet.
     */
    public static void logEvent(String name) {
        logger.logEvent(name);
    }

    public static void logMessage(String tag, String message) {
        // no-op
    }

    public static void logException(String tag, Throwable e) {
        // no-op
    }


    public static void setLogger(AppEventsLogger appEventsLogger) {
        logger = appEventsLogger;
    }
}
