/*
 * Serializable schedule entry: a Calendar time, a seven-byte days array, an enabled flag and the
 * BulbInfo settings to apply. Equality and hashing use only time and days, so two timers with the
 * same time and days are equal even if their enabled flags or settings differ.
 */
package com.vallerio.wifi_bulb.database.data;

import android.graphics.Color;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;

public class Timer implements Serializable{

    public static final String TAG = Timer.class.getName();

    public Calendar time;
    public byte[] days = new byte[7];

    public boolean enabled = true;
    public BulbInfo info = new BulbInfo();

    public Timer() {
        // Starts at the current date and time, down to milliseconds, so two timers created at
        // different moments are unequal until their times are set.
        time = Calendar.getInstance();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Timer timer = (Timer) o;

        // Calendar.equals compares the full instant and calendar settings, not just hour and
        // minute.
        if (time != null ? !time.equals(timer.time) : timer.time != null) return false;
        // Arrays.equals compares days element by element, so a different value on any single day
        // makes the timers unequal.
        return Arrays.equals(days, timer.days);

    }

    @Override
    public int hashCode() {
        int result = time != null ? time.hashCode() : 0;
        result = 31 * result + Arrays.hashCode(days);
        return result;
    }

    @Override
    public String toString() {
        return "Timer{" +
                "time = " + time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE) + " " +
                (time.get(Calendar.AM_PM) == 0 ? "AM" : "PM") +
                "\tdays = " + Arrays.toString(days) +
                "\tisOn = " + info.on +
                "\tcolor = [" + Color.red(info.color) + ", " + Color.green(info.color) + ", " + Color.blue(info.color) + "]" +
                " \tbrightness = " + info.brightness +
                '}';
    }
}
