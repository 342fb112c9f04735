/*
 * Serializable value holding a brightness range and a duration, referenced from BulbInfo. equals
 * compares all three ints, and hashCode combines them in the same order.
 */
package com.vallerio.wifi_bulb.database.data;

import java.io.Serializable;

public class Sun implements Serializable {

    public static final String TAG = Sun.class.getName();

    public int fromBrightness;
    public int toBrightness;

    public int duration;

    @Override
    public String toString() {
        return "Sun{" +
                "fromBrighntess=" + fromBrightness +
                ", toBrightness=" + toBrightness +
                ", duration=" + duration +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Sun sun = (Sun) o;

        if (fromBrightness != sun.fromBrightness) return false;
        if (toBrightness != sun.toBrightness) return false;
        return duration == sun.duration;

    }

    @Override
    public int hashCode() {
        // For example, from 10, to 20 and duration 5 give (10 * 31 + 20) * 31 + 5 = 10235.
        int result = fromBrightness;
        result = 31 * result + toBrightness;
        result = 31 * result + duration;
        return result;
    }
}
