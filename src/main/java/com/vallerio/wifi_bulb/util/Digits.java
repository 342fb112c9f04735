/*
 * Pads values below 10 with one zero: 7 gives "07", 12 stays "12".
 */
package com.vallerio.wifi_bulb.util;

public class Digits {


    public static String padTwoDigits(long value)
    {
        return value < 10 ? "0" + value : "" + value;
    }
}
