/*
 * Converts between the bulb's raw byte frames and the app's BulbInfo and Timer objects, and
 * computes the one-byte checksum that WifiBulbController appends to every outgoing packet.
 * parseBulbInfo reads a status frame at fixed offsets. parseTimers cuts a timer block into 14-byte
 * records that parseTimer decodes, and encodeTimer writes the same 14-byte layout back.
 * encodeColor gives the 4-byte colour group used inside mode commands.
 */
package com.vallerio.wifi_bulb.device.protocol;

import android.graphics.Color;
import android.util.Log;

import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.database.data.Sun;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.util.ByteUtils;
import com.vallerio.wifi_bulb.util.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class BulbCodec {
    public static final String TAG = "com.vallerio.wifi_bulb.device.d.e";

    /**
     * A disabled 14-byte record with an all-zero payload; parseTimer returns null for it because
     * bytes 9 to 13 are all zero, so padding slots never come back as timers.
     */
    public static final byte[] BLANK_TIMER = {
            15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Reads fixed offsets, so the frame must hold at least 13 bytes. Byte 2 equal to 35 (0x23)
     * means on, byte 12 equal to 0xf0 means enabled, bytes 6 to 8 are unsigned RGB and byte 9 is
     * the warm level. Brightness is derived from the colour rather than read, and the version
     * keeps the raw signed byte.
     */
    public static BulbInfo parseBulbInfo(byte[] data) {
        Log.d(TAG, "Got bytes: " + ByteUtils.toHex(data));
        BulbInfo info = new BulbInfo();
        info.on = data[2] == 35;
        info.enabled = data[12] == (byte) 0xf0;
        info.warm = ByteUtils.unsigned(data[9]);
        info.color = Color.rgb(ByteUtils.unsigned(data[6]), ByteUtils.unsigned(data[7]), ByteUtils.unsigned(data[8]));
        info.brightness = ColorUtils.getBrightness(info.color);
        info.version = data[10];
        return info;
    }

    /**
     * Adds the signed bytes and keeps the low 8 bits, which equals the unsigned sum mod 256:
     * {0x71, 0x23, 0x0f} gives 113 + 35 + 15 = 163, returned as 0xa3. An empty array gives 0.
     */
    public static byte checksum(byte[] bytes) {
        int sum = 0;
        for (byte aByte : bytes) {
            sum += aByte;
        }
        return (byte) sum;
    }

    /**
     * Same sum, but the final byte is left out: for {a, b, c, x} only a, b and c are added, so the
     * result can be compared with x.
     */
    public static byte checksumExcludingLast(byte[] bytes) {
        int sum = 0;
        for (int i = 0; i < bytes.length - 1; i++) {
            sum += bytes[i];
        }
        return (byte) sum;
    }

    private static final int TIMER_SIZE = 14;

    /**
     * Steps through the block in 14-byte slices and drops a trailing remainder shorter than a
     * slice. For example, 88 bytes yield six slices and four unread bytes. Slices that parseTimer
     * rejects are skipped, so the list can be shorter than the slice count.
     */
    public static List<Timer> parseTimers(byte[] bytes) {
        List<Timer> timers = new ArrayList<>();
        int offset = 0;
        while (offset <= bytes.length - TIMER_SIZE) {
            byte[] timerBytes = Arrays.copyOfRange(bytes, offset, offset + TIMER_SIZE);
            Timer timer = parseTimer(timerBytes);
            if (timer != null) {
                timers.add(timer);
            }
            offset += TIMER_SIZE;
        }
        return timers;
    }

    private static Timer parseTimer(byte[] data) {
        // Byte 0 must be one of the two flag values encodeTimer writes (0xf0 enabled, 0x0f
        // disabled); anything else is not a timer record.
        if (data[0] != (byte) 0xf0 && data[0] != (byte) 0x0f) {
            return null;
        }

        if (data[9] == 0 && data[10] == 0 && data[11] == 0 && data[12] == 0 && data[13] == 0) {
            return null;
        }

        //return format: [enabled, year, month, day, hour, minute, second, days, mode..., enabled]

        Timer timer = new Timer();
        timer.enabled = data[0] == (byte) 0xf0;
        // The year is stored as an offset from 2000 and the month as 1 to 12, while Calendar
        // months start at 0.
        timer.time.set(Calendar.YEAR, 2000 + data[1]);
        timer.time.set(Calendar.MONTH, data[2] - 1);
        timer.time.set(Calendar.DAY_OF_MONTH, data[3]);
        timer.time.set(Calendar.HOUR_OF_DAY, data[4]);
        timer.time.set(Calendar.MINUTE, data[5]);
        timer.time.set(Calendar.SECOND, data[6]);
        // Bit i of byte 7, for i from 7 down to 1 as ByteUtils.getBit numbers bits, sets days[i -
        // 1]; encodeTimer sets the same bits with ByteUtils.setBit.
        for (int i = 7; i > 0; i--) {
            if (ByteUtils.getBit(data[7], i) == 1) {
                timer.days[i - 1] = 1;
            } else {
                timer.days[i - 1] = 0;
            }
        }
        byte mode = data[8];
        timer.info.on = data[13] == (byte) 0xf0;

        // The action fields are only decoded when byte 13 marks the timer as on; an off timer
        // keeps no colour, warm or sun values.
        if (timer.info.on) {
            switch (mode) {
                case 0x61: //color
                    int r = ByteUtils.unsigned(data[9]);
                    int g = ByteUtils.unsigned(data[10]);
                    int b = ByteUtils.unsigned(data[11]);
                    byte warm = data[12];
                    // Colour mode packs two actions: zero RGB means a warm-white timer taken from
                    // byte 12, otherwise the RGB is kept as the colour and byte 12 is ignored.
                    if (r == 0 && g == 0 && b == 0) {
                        timer.info.warm = ByteUtils.unsigned(warm);
                    } else {
                        timer.info.color = Color.rgb(r, g, b);
                    }
                    break;
                // As bytes these equal 0xa1 and 0xa2, the two values encodeTimer writes for a sun
                // timer. Duration and the start and end brightness are read unsigned from bytes 9
                // to 11.
                case -0x5f: //sun rise
                case -0x5e: //sun set
                    timer.info.sun = new Sun();
                    timer.info.sun.duration = ByteUtils.unsigned(data[9]);
                    timer.info.sun.fromBrightness = ByteUtils.unsigned(data[10]);
                    timer.info.sun.toBrightness = ByteUtils.unsigned(data[11]);
                default:

            }
        }

        return timer;
    }

    /**
     * Writes the layout parseTimer reads. An action is chosen in the order sun, then colour, then
     * warm. If none is set, bytes 8 to 12 stay zero.
     */
    public static byte[] encodeTimer(Timer timer) {
        byte[] timerBytes = new byte[TIMER_SIZE];

        //format: [enabled, year, month, day, hour, minute, second, days, mode..., enabled]

        timerBytes[0] = timer.enabled ? (byte)0xf0 : 0x0f;
        timerBytes[1] = (byte) (timer.time.get(Calendar.YEAR) - 2000);
        timerBytes[2] = (byte) (timer.time.get(Calendar.MONTH) + 1);
        timerBytes[3] = (byte) (timer.time.get(Calendar.DAY_OF_MONTH));
        timerBytes[4] = (byte) (timer.time.get(Calendar.HOUR_OF_DAY));
        timerBytes[5] = (byte) (timer.time.get(Calendar.MINUTE));
        // Seconds are always written as 0, even though parseTimer reads byte 6 back into the
        // calendar.
        timerBytes[6] = 0;
        for (int i = 7; i > 0; i--) {
            if (timer.days[i - 1] == 1) {
                timerBytes[7] = ByteUtils.setBit(timerBytes[7], i);
            }
        }

        if (timer.info.sun != null) {
            // The direction of the brightness change picks the mode: from 0 to 100 gives 0xa1
            // (read back as sunrise), and from 100 to 0, or equal values, give 0xa2.
            timerBytes[8] = timer.info.sun.fromBrightness < timer.info.sun.toBrightness ? (byte) 0xa1 : (byte) 0xa2;
            timerBytes[9] = (byte) timer.info.sun.duration;
            timerBytes[10] = (byte) timer.info.sun.fromBrightness;
            timerBytes[11] = (byte) timer.info.sun.toBrightness;
        } else if (timer.info.color != null) {
            timerBytes[8] = 0x61;
            timerBytes[9] = (byte) Color.red(timer.info.color);
            timerBytes[10] = (byte) Color.green(timer.info.color);
            timerBytes[11] = (byte) Color.blue(timer.info.color);
            timerBytes[12] = 0;
        } else if (timer.info.warm != null) {
            timerBytes[8] = 0x61;
            timerBytes[12] = timer.info.warm.byteValue();
        }

        timerBytes[13] = timer.info.on ? (byte) 0xf0 : 0x0f;

        return timerBytes;
    }

    /**
     * Red, green and blue, then a zero byte, forming the 4-byte group setMode places once per
     * colour.
     */
    public static byte[] encodeColor(int color) {
        return new byte[]{
                (byte) Color.red(color),
                (byte) Color.green(color),
                (byte) Color.blue(color),
                0
        };
    }
}
