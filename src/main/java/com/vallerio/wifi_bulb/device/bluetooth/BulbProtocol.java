/*
 * Converts between bulb byte frames and app objects: it turns a state frame into BulbInfo, splits
 * a timer list into 14-byte Timer records, and encodes a Timer or a color back into bytes. Each
 * parser checks the framing bytes first and returns null on a mismatch. EMPTY_TIMER is the
 * placeholder that setTimers writes into unused slots, and parseTimer skips it because its action
 * bytes are all zero.
 */
package com.vallerio.wifi_bulb.device.bluetooth;

import android.graphics.Color;

import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.database.data.Sun;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.util.ByteUtils;
import com.vallerio.wifi_bulb.util.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class BulbProtocol {
  public static final String TAG = BulbProtocol.class.getName();

  public static final byte[] EMPTY_TIMER = {15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  public static UUID[] SERVICE_UUIDS = {UUID.fromString(""), UUID.fromString(""),
      UUID.fromString("")};

  public static BulbInfo parseInfo(byte[] stateBuffer) {
    // The frame must start with 0x66 and end with 0x99, and it is read up to index 10.
    if (stateBuffer[0] != 0x66 || stateBuffer[stateBuffer.length - 1] != -103) return null;

    BulbInfo info = new BulbInfo();
    info.version = stateBuffer[10];
    // Byte 1 equal to 0x44 means type 2; otherwise version 7 or above means type 1 and lower means
    // 0, e.g. version 8 gives 1.
    info.type = stateBuffer[1] == 0x44 ? 2 : info.version >= 7 ? 1 : 0;
    info.on = stateBuffer[2] == 0x23;
    info.color = Color.rgb(ByteUtils.unsigned(stateBuffer[6]), ByteUtils.unsigned(stateBuffer[7]),
        ByteUtils.unsigned(stateBuffer[8]));
    info.brightness = ColorUtils.getBrightness(info.color);
    info.warm = ByteUtils.unsigned(stateBuffer[9]);
    return info;
  }

  public static List<Timer> parseTimers(byte[] buffer) {
    if (buffer[0] != 0x25 || buffer[buffer.length - 1] != 0x52) return null;

    List<Timer> timers = new ArrayList<>();
    final int timerSize = 14;
    // timers follow the leading command byte, 14 bytes each
    for (int i = 0; i <= buffer.length - timerSize - 2; ) {
      byte[] timerBuffer = Arrays.copyOfRange(buffer, i + 1, ++i + timerSize);
      i += timerSize - 1;
      Timer timer = parseTimer(timerBuffer);
      if (timer != null) timers.add(timer);
    }
    return timers;
  }

  private static Timer parseTimer(byte[] buffer) {
    // 0xF0 marks an enabled slot and 0x0F a disabled one; any other lead byte is not a timer.
    if (buffer[0] != (byte) 0xF0 && buffer[0] != (byte) 0x0F) return null;
    // Bytes 9 to 13 all zero mean an empty slot, as in EMPTY_TIMER.
    if (buffer[9] == 0 && buffer[10] == 0 && buffer[11] == 0 && buffer[12] == 0 &&
        buffer[13] == 0) return null;

    Timer timer = new Timer();
    timer.enabled = buffer[0] == (byte) 0xF0;
    timer.time.set(Calendar.YEAR, 2000 + buffer[1]);
    // The wire month runs from 1 and Calendar's from 0.
    timer.time.set(Calendar.MONTH, buffer[2] - 1);
    timer.time.set(Calendar.DAY_OF_MONTH, buffer[3]);
    timer.time.set(Calendar.HOUR_OF_DAY, buffer[4]);
    timer.time.set(Calendar.MINUTE, buffer[5]);
    timer.time.set(Calendar.SECOND, buffer[6]);
    // Bit i of byte 7, for i from 7 down to 1, becomes days[i - 1], mirroring the way encodeTimer
    // sets the bits.
    for (int i = 7; i > 0; --i) {
      if (ByteUtils.getBit(buffer[7], i) == 1) {
        timer.days[i - 1] = 1;
      } else {
        timer.days[i - 1] = 0;
      }
    }
    byte mode = buffer[8];
    // Byte 13 equal to 0xF0 means the timer turns the bulb on; the action is decoded only in that
    // case.
    timer.info.on = buffer[13] == (byte) 0xF0;
    if (timer.info.on) {
      switch (mode) {
        // 0xA1 and 0xA2 are sun modes that carry duration, start brightness and end brightness;
        // encodeTimer picks 0xA1 when the brightness rises.
        case (byte) 0xA1:
        case (byte) 0xA2:
          timer.info.sun = new Sun();
          timer.info.sun.duration = ByteUtils.unsigned(buffer[9]);
          timer.info.sun.fromBrightness = ByteUtils.unsigned(buffer[10]);
          timer.info.sun.toBrightness = ByteUtils.unsigned(buffer[11]);
          break;
        case 0x41:
          // Mode 0x41 carries RGB in bytes 9 to 11 and brightness in byte 12.
          int top = ByteUtils.unsigned(buffer[9]);
          int middle = ByteUtils.unsigned(buffer[10]);
          int bottom = ByteUtils.unsigned(buffer[11]);
          byte rawBrightness = buffer[12];
          if (top == 0 && middle == 0 && bottom == 0) {
            // no color given: brightness only
            timer.info.warm = ByteUtils.unsigned(rawBrightness);
          } else {
            timer.info.color = Color.rgb(top, middle, bottom);
          }
          break;
      }
    }
    return timer;
  }

  public static byte[] encodeTimer(Timer timer) {
    byte buffer[] = new byte[14];
    // Mirrors parseTimer's layout; seconds are always sent as 0, and the sun action takes
    // precedence over color, which takes precedence over warm.
    buffer[0] = timer.enabled ? (byte) 0xF0 : (byte) 0x0F;
    buffer[1] = (byte) (timer.time.get(Calendar.YEAR) - 2000);
    buffer[2] = (byte) (timer.time.get(Calendar.MONTH) + 1);
    buffer[3] = (byte) (timer.time.get(Calendar.DAY_OF_MONTH));
    buffer[4] = (byte) (timer.time.get(Calendar.HOUR_OF_DAY));
    buffer[5] = (byte) (timer.time.get(Calendar.MINUTE));
    buffer[6] = 0x00;
    byte dow = 0x00;
    for (int i = 7; i > 0; --i) {
      if (timer.days[i - 1] == 1) {
        dow = ByteUtils.setBit(dow, i);
      }
    }
    buffer[7] = dow;
    if (timer.info.sun != null) {
      buffer[8] = timer.info.sun.fromBrightness < timer.info.sun.toBrightness ? (byte) 0xA1
          : (byte) 0xA2;
      buffer[9] = (byte) timer.info.sun.duration;
      buffer[10] = (byte) timer.info.sun.fromBrightness;
      buffer[11] = (byte) timer.info.sun.toBrightness;
    } else if (timer.info.color != null) {
      buffer[8] = 0x41;
      buffer[9] = (byte) Color.red(timer.info.color);
      buffer[10] = (byte) Color.green(timer.info.color);
      buffer[11] = (byte) Color.blue(timer.info.color);
    } else if (timer.info.warm != null) {
      buffer[8] = 0x41;
      // A warm value above 127 wraps negative on the wire, e.g. 200 becomes -56, and parseTimer's
      // unsigned read restores 200.
      buffer[12] = timer.info.warm.byteValue();
    }
    buffer[13] = timer.info.on ? (byte) 0xF0 : (byte) 0x0F;
    return buffer;
  }

  /**
   * Keeps only the red, green and blue channels and drops alpha.
   */
  public static byte[] encodeColor(int color) {
    return new byte[]{(byte) Color.red(color), (byte) Color.green(color),
        (byte) Color.blue(color)};
  }
}
