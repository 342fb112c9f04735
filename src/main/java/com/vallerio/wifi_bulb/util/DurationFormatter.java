/*
 * Splits a millisecond duration into hours, minutes and seconds and fills a localized format
 * string, taking the short form when there are no whole hours.
 */
package com.vallerio.wifi_bulb.util;

import android.content.Context;

import com.vallerio.wifi_bulb.R;

public class DurationFormatter {

    public static String formatDuration(Context context, long duration) {
        long seconds = duration / 1000,
                hours = seconds / 3600;

        // For 3,725,000 ms: 3725 s gives 1 hour, 125 s remain, so 2 minutes and 5 seconds; hours
        // are not capped at 24.
        seconds %= 3600;

        long minutes = seconds / 60;

        seconds %= 60;

        String durationFormat;
        if (hours == 0) {
            durationFormat = context.getResources().getString(R.string.duration_format_short);
        } else {
            durationFormat = context.getResources().getString(R.string.duration_format_long);
        }

        return String.format(durationFormat, hours, minutes, seconds);
    }

}
