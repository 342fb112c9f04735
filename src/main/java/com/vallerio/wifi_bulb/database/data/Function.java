/*
 * Pairs a name with a one-byte code and provides the fixed table FUNCTIONS. Identity rests on the
 * code alone: equals and hashCode ignore name, so two Function objects with the same code but
 * different names are equal. Being Serializable lets a Function travel inside BulbInfo.
 */
package com.vallerio.wifi_bulb.database.data;

import java.io.Serializable;

public class Function implements Serializable{
    public String name;
    public byte code;

    public Function(String name, byte code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Function function = (Function) o;

        return code == function.code;

    }

    @Override
    public int hashCode() {
        // The byte widens with its sign. Every code in FUNCTIONS is below 0x80, so each entry
        // hashes to its own positive value; for example, 0x25 gives 37.
        return code;
    }

    /**
     * Holds twenty entries whose codes run from 0x25 to 0x38 without gaps. An entry's index is
     * therefore its code minus 0x25; for example, code 0x2C sits at index 7.
     */
    public static final Function[] FUNCTIONS = {
            new Function("g_color_01", (byte) (0x25)),
            new Function("g_red_02", (byte) (0x26)),
            new Function("g_green_03", (byte) (0x27)),
            new Function("g_blue_04", (byte) (0x28)),
            new Function("g_yellow_05", (byte) (0x29)),
            new Function("g_cyan_06", (byte) (0x2A)),
            new Function("g_purple_07", (byte) (0x2B)),
            new Function("g_white_08", (byte) (0x2C)),
            new Function("g_green_red_09", (byte) (0x2D)),
            new Function("g_blue_red_10", (byte) (0x2E)),
            new Function("g_blue_green_11", (byte) (0x2F)),
            new Function("f_color_12", (byte) (0x30)),
            new Function("f_red_13", (byte) (0x31)),
            new Function("f_green_14", (byte) (0x32)),
            new Function("f_blue_15", (byte) (0x33)),
            new Function("f_yellow_16", (byte) (0x34)),
            new Function("f_cyan_17", (byte) (0x35)),
            new Function("f_purple_18", (byte) (0x36)),
            new Function("f_white_19", (byte) (0x37)),
            new Function("j_color_20", (byte) (0x38)),
    };
}
