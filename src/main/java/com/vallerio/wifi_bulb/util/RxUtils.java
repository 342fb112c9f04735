/*
 * subscribeQuietly subscribes with a no-op item handler and an error handler that logs through
 * EventLogger, so a stream error is logged instead of raising an exception.
 */
package com.vallerio.wifi_bulb.util;

import com.vallerio.wifi_bulb.EventLogger;

import rx.Observable;
import rx.functions.Action1;

public class RxUtils {
    public static final String TAG = "j";

    // ignores emitted items
    public static Action1 emptyAction = p -> {
    };

    public static Action1<Throwable> errorAction =
            throwable -> EventLogger.logException(TAG, throwable);

    public static void subscribeQuietly(Observable finalSubscription) {
        finalSubscription.subscribe(emptyAction, errorAction);
    }
}
