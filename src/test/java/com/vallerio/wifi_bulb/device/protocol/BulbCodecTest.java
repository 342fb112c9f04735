/*
 * Tests BulbCodec's byte handling. It checks the checksum, the decoding of a lamp's state reply
 * into BulbInfo, and timer encoding. Timers are written as fixed 14-byte slots and parsed back
 * from a run of slots, with blank slots skipped.
 */
package com.vallerio.wifi_bulb.device.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.database.data.Sun;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class BulbCodecTest extends CloudTestBase {

    @Test
    public void checksumIsTheLowByteOfTheSum() {
        // 0x71 + 0x23 + 0x0F = 0xA3, which fits in one byte.
        assertEquals((byte) 0xA3, BulbCodec.checksum(new byte[]{0x71, 0x23, 0x0f}));
        // 0x81 + 0x8A + 0x8B = 0x196, so the carry is dropped and the low byte 0x96 is kept.
        assertEquals((byte) 0x96, BulbCodec.checksum(new byte[]{(byte) 0x81, (byte) 0x8a, (byte) 0x8b}));
    }

    @Test
    public void stateReplyGivesPowerColourWarmAndVersion() {
        // A 14-byte reply whose last byte, 0xA7, is the low byte of the sum of the thirteen bytes
        // before it (0x2A7).
        BulbInfo info = BulbCodec.parseBulbInfo(new byte[]{(byte) 0x81, 0, 0x23, 0, 0, 0,
                (byte) 0xff, 0, 0, 0x10, 4, 0, (byte) 0xf0, (byte) 0xa7});
        assertTrue(info.on);
        assertTrue(info.enabled);
        assertEquals(Color.RED, (int) info.color);
        assertEquals(100, info.brightness);
        assertEquals(16, (int) info.warm);
        assertEquals(4, info.version);
    }

    @Test
    public void timersRoundTripAndBlankSlotsAreDropped() {
        Timer colour = new Timer();
        colour.time.set(2026, Calendar.DECEMBER, 16, 7, 30);
        colour.days[0] = 1;
        colour.days[6] = 1;
        colour.info.on = true;
        colour.info.color = Color.BLUE;
        Timer sunrise = new Timer();
        sunrise.info.on = true;
        sunrise.info.sun = new Sun();
        sunrise.info.sun.duration = 30;
        sunrise.info.sun.toBrightness = 100;

        byte[] encoded = BulbCodec.encodeTimer(colour);
        assertEquals(0x61, encoded[8]);
        // Two day flags are set, and byte 7 carries exactly two set bits.
        assertEquals((byte) 0b10000010, encoded[7]);
        // 42 bytes hold three 14-byte slots: the colour timer, a blank slot, then the sunrise
        // timer.
        byte[] slots = new byte[42];
        System.arraycopy(encoded, 0, slots, 0, 14);
        System.arraycopy(BulbCodec.BLANK_TIMER, 0, slots, 14, 14);
        System.arraycopy(BulbCodec.encodeTimer(sunrise), 0, slots, 28, 14);

        List<Timer> timers = BulbCodec.parseTimers(slots);
        // The blank middle slot is skipped, leaving the colour timer and the sunrise timer in that
        // order.
        assertEquals(2, timers.size());
        Timer back = timers.get(0);
        assertEquals(Color.BLUE, (int) back.info.color);
        assertEquals(7, back.time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, back.time.get(Calendar.MINUTE));
        assertArrayEquals(colour.days, back.days);
        // The colour timer had no sunrise settings, so none come back.
        assertNull(back.info.sun);
        assertEquals(30, timers.get(1).info.sun.duration);
        assertEquals(100, timers.get(1).info.sun.toBrightness);
    }
}
