// Stand-in for the state of a Wi-Fi lamp, which cannot be had here, written from the app's calls
// (WifiBulbController, CloudBulbDevice, BulbCodec): it decodes the control frames the app sends,
// keeps what they set and builds the state and timers replies the app reads. Shared by StandInLamp
// (TCP 5577) and StandInCloud (PUT /bulbs).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LampState {
    /** pattern() while the lamp shows a still colour or warm white, and while it runs a custom mode. */
    public static final int STILL = 0x61, CUSTOM = 0x60;
    private static final byte MODEL = 0x04;

    private boolean on = true;
    private final byte[] rgbw = {0, 0, 0, (byte) 0xFF};
    private boolean colourMode;
    private int pattern = STILL, speed, version = 4;
    private byte[] custom = new byte[0];
    private final byte[][] timers = new byte[6][];
    private int[] clock;

    public LampState() {
        for (int i = 0; i < 6; i++) {
            timers[i] = new byte[14];
            timers[i][0] = 0x0F;
        }
    }

    /**
     * Length of the frame that starts at buf[off] (payload and checksum), 0 while it is not complete
     * yet, -1 for a byte that starts no frame. The app writes frames back to back without a delimiter.
     */
    public static int frameLength(byte[] buf, int off, int len) {
        switch (buf[off] & 0xFF) {
            case 0x71: case 0x81: return len >= 4 ? 4 : 0;
            case 0x22: case 0x61: case 0x11: return len >= 5 ? 5 : 0;
            case 0x31: return len >= 8 ? 8 : 0;
            case 0x10: return len >= 12 ? 12 : 0;
            case 0x21: // local: 84 slot bytes, 00 0F, checksum; cloud: 84 slot bytes, F0, checksum
                if (len >= 87 && buf[off + 85] == (byte) 0xF0 && buf[off + 86] == sum(buf, off, 86)) return 87;
                return len >= 88 ? 88 : 0;
            case 0x51: // 0x51, 4-byte colour slots, speed, transition, FF, trailer, checksum
                for (int n = 6; n <= len && n <= 4 * 32 + 6; n += 4) {
                    if (buf[off + n - 3] == (byte) 0xFF && (buf[off + n - 2] == 0x0F || buf[off + n - 2] == (byte) 0xF0)
                            && buf[off + n - 1] == sum(buf, off, n - 1)) return n;
                }
                return len >= 4 * 32 + 6 ? -1 : 0;
            default: return -1;
        }
    }

    /**
     * Applies one frame (payload + checksum; trailer 0x0F local or 0xF0 cloud) and returns the
     * lamp's reply: the state frame for 81 8A 8B, the timers frame for 22 2A 2B, else null. Frames
     * with a wrong checksum are ignored.
     */
    public synchronized byte[] handle(byte[] f) {
        int n = f.length;
        if (n < 4 || f[n - 1] != sum(f, 0, n - 1)) return null;
        switch (f[0] & 0xFF) {
            case 0x71:
                if (f[1] == 0x23 || f[1] == 0x24) on = f[1] == 0x23;
                break;
            case 0x31:
                if (n != 8) break;
                System.arraycopy(f, 1, rgbw, 0, 4);
                colourMode = f[5] == (byte) 0xF0;
                pattern = STILL;
                break;
            case 0x61:
                if (n != 5) break;
                pattern = f[1] & 0xFF;
                speed = f[2] & 0xFF;
                break;
            case 0x51:
                if (n < 6) break;
                custom = Arrays.copyOfRange(f, 1, n - 3);
                pattern = CUSTOM;
                speed = custom[custom.length - 2] & 0xFF;
                break;
            case 0x21:
                if (n < 87) break;
                for (int i = 0; i < 6; i++) timers[i] = Arrays.copyOfRange(f, 1 + 14 * i, 15 + 14 * i);
                break;
            case 0x10:
                if (n == 12 && f[1] == 0x14) clock = new int[]{2000 + f[2], f[3], f[4], f[5], f[6], f[7], f[8]};
                break;
            case 0x81:
                return stateReply();
            case 0x22:
                return timersReply(f[3]);
            default:
        }
        return null;
    }

    /** The 14-byte state frame: 81, model, 23 on / 24 off, pattern, 0, speed, R, G, B, warm, version, 0, F0 colour / 0F white, checksum. */
    public synchronized byte[] stateReply() {
        byte[] s = {(byte) 0x81, MODEL, (byte) (on ? 0x23 : 0x24), (byte) pattern, 0, (byte) speed,
                rgbw[0], rgbw[1], rgbw[2], rgbw[3], (byte) version, 0, (byte) (colourMode ? 0xF0 : 0x0F), 0};
        s[13] = sum(s, 0, 13);
        return s;
    }

    /** The 88-byte timers frame: trailer of the query, 22, six 14-byte slots, 0, checksum. */
    private byte[] timersReply(byte trailer) {
        byte[] t = new byte[88];
        t[0] = trailer;
        t[1] = 0x22;
        for (int i = 0; i < 6; i++) System.arraycopy(timers[i], 0, t, 2 + 14 * i, 14);
        t[87] = sum(t, 0, 87);
        return t;
    }

    static byte sum(byte[] b, int off, int len) {
        int s = 0;
        for (int i = off; i < off + len; i++) s += b[i];
        return (byte) s;
    }

    public synchronized boolean isOn() { return on; }

    /** The colour last set, 0xRRGGBB (FFFFFF or 000000 after a warm-white command). */
    public synchronized int rgb() { return (rgbw[0] & 0xFF) << 16 | (rgbw[1] & 0xFF) << 8 | rgbw[2] & 0xFF; }

    public synchronized int warm() { return rgbw[3] & 0xFF; }

    /** True after a colour command, false after a warm-white one. */
    public synchronized boolean isColourMode() { return colourMode; }

    /** STILL, CUSTOM or the built-in effect's code (0x25..0x38). */
    public synchronized int pattern() { return pattern; }

    /** Speed byte of the last effect or custom mode. */
    public synchronized int speed() { return speed; }

    /** Bytes between 0x51 and FF of the last mode/mood frame: colour slots, speed, transition. */
    public synchronized byte[] customData() { return custom.clone(); }

    /** Colours (0xRRGGBB) of the last mode/mood frame's slots, in order. */
    public synchronized List<Integer> customColours() {
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i + 4 <= custom.length - 2; i += 4) {
            colours.add((custom[i] & 0xFF) << 16 | (custom[i + 1] & 0xFF) << 8 | custom[i + 2] & 0xFF);
        }
        return colours;
    }

    public synchronized int customTransition() { return custom.length == 0 ? 0 : custom[custom.length - 1] & 0xFF; }

    /** The six 14-byte timer slots as last written. */
    public synchronized byte[][] timers() {
        byte[][] copy = new byte[6][];
        for (int i = 0; i < 6; i++) copy[i] = timers[i].clone();
        return copy;
    }

    /** Clock as last set: year, month 1-12, day, hour, minute, second, weekday Mon=1..Sun=7; null before. */
    public synchronized int[] clock() { return clock == null ? null : clock.clone(); }

    public synchronized int version() { return version; }

    /** Version byte of the state reply; the app polls version-5 lamps when idle. */
    public synchronized void setVersion(int version) { this.version = version; }
}
