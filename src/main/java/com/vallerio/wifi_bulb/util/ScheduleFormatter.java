/*
 * Turns a timer's seven day flags and on/off state into localized text for the schedule screens.
 * describeDays checks whole patterns first, all days, then Monday to Friday, then the weekend
 * pair, and falls back to joining single day names with the divider string; dayName maps index 0
 * to Monday through 6 to Sunday. A day counts as selected only when its entry equals 1.
 */
package com.vallerio.wifi_bulb.util;

import android.content.Context;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Timer;

public final class ScheduleFormatter {

    public static String describeDays(Context context, Timer timer) {
        String s = "";
        // timer.days must hold at least seven entries, or indexing throws; all seven set returns
        // the all-days text at once.
        if (timer.days[0] == 1
                && timer.days[1] == 1
                && timer.days[2] == 1
                && timer.days[3] == 1
                && timer.days[4] == 1
                && timer.days[5] == 1
                && timer.days[6] == 1)
            return context.getString(R.string.edit_schedule_all_days_representation);
        else if (timer.days[0] == 1
                && timer.days[1] == 1
                && timer.days[2] == 1
                && timer.days[3] == 1
                && timer.days[4] == 1) {
            // Since the all-days case was ruled out, at most one of Saturday and Sunday can be
            // appended here, e.g. weekdays text, divider, Saturday.
            s = context.getString(R.string.edit_schedule_week_days_representation);
            if (timer.days[5] == 1)
                s = s + context.getString(R.string.edit_schedule_divider_representation) + dayName(context, 5);
            if (timer.days[6] == 1)
                s = s + context.getString(R.string.edit_schedule_divider_representation) + dayName(context, 6);
            return s;
        } else if (timer.days[5] == 1
                && timer.days[6] == 1) {
            // Monday to Friday are not all set here; for days {1,0,1,0,0,1,1} this yields Monday,
            // divider, Wednesday.
            for (int w = 0; w < 5; w++) {
                if (timer.days[w] == 1)
                    s = s + (s.isEmpty() ? "" : context.getString(R.string.edit_schedule_divider_representation)) + dayName(context, w);
            }
            // The divider is added only after some weekday, so with no weekdays set the result is
            // the weekends text alone.
            s = s + (s.isEmpty() ? "" : context.getString(R.string.edit_schedule_divider_representation));
            s = s + context.getString(R.string.edit_schedule_week_ends_representation);
            return s;
        } else {
            for (int w = 0; w < 7; w++) {
                if (timer.days[w] == 1)
                    s = s + (s.isEmpty() ? "" : context.getString(R.string.edit_schedule_divider_representation)) + dayName(context, w);
            }
            // No flag set at all gives the never text instead of an empty string.
            if (s.isEmpty())
                return context.getString(R.string.edit_schedule_never_representation);
        }

        return s;
    }

    /**
     * Any number outside 0 to 6 returns an empty string rather than throwing.
     */
    public static String dayName(Context context, int number) {
        if (number == 0)
            return context.getString(R.string.edit_schedule_weekday_monday_representation);
        if (number == 1)
            return context.getString(R.string.edit_schedule_weekday_tuesday_representation);
        if (number == 2)
            return context.getString(R.string.edit_schedule_weekday_wednesday_representation);
        if (number == 3)
            return context.getString(R.string.edit_schedule_weekday_thursday_representation);
        if (number == 4)
            return context.getString(R.string.edit_schedule_weekday_friday_representation);
        if (number == 5)
            return context.getString(R.string.edit_schedule_weekday_saturday_representation);
        if (number == 6)
            return context.getString(R.string.edit_schedule_weekday_sunday_representation);
        return "";
    }

    /**
     * Chooses the lamps-on or lamps-off text from timer.info.on; timer.info must not be null.
     */
    public static String lampsStateText(Context context, Timer timer) {
        return timer.info.on ? context.getString(R.string.schedule_state_lamps_on) :
                context.getString(R.string.schedule_state_lamps_off);
    }
}
