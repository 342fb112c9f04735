/*
 * Byte helpers for converting between byte arrays and uppercase hex text, copying into a larger
 * array, and reading or setting single bits.
 */
package com.vallerio.wifi_bulb.util;

public class ByteUtils {
    final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Reverse method for {@link #fromHex(String)}
     */
    public static String toHex(byte[] data) {
        // Each byte becomes two characters, high nibble first. The & 0xFF stops sign extension, so
        // byte -1 gives v = 255 and the text FF, while 0x0A gives 0A.
        char[] hex = new char[data.length * 2];
        for (int j = 0; j < data.length; j++) {
            int v = data[j] & 0xFF;
            hex[j * 2] = HEX_DIGITS[v >>> 4];
            hex[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hex);
    }

    /**
     * Reverse method for {@link #toHex(byte[])}
     */
    public static byte[] fromHex(String hexString) {
        int len = hexString.length();
        // Accepts upper or lower case digits. A trailing odd character is ignored, because the
        // array holds len / 2 bytes and the loop stops before that character; for example, 0aF
        // gives the single byte 0x0A.
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len - 1; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * @param source      to copy from
     * @param destination to copy to
     * @param start       index of the destination
     * @return destination
     */
    public static byte[] copyInto(byte[] source, byte[] destination, int start) {
        for (int i = 0; i < source.length; i++) {
            destination[start + i] = source[i];
        }
        return destination;
    }

    public static int unsigned(byte var) {
        return 0xff & var;
    }

    public static int getBit(byte b, int position) {
        return (b >> position) & 1;
    }

    public static byte setBit(byte b, int position) {
        return (byte) (b | (1 << position));
    }
}
