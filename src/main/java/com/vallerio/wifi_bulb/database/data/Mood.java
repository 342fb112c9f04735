package com.vallerio.wifi_bulb.database.data;

import java.io.Serializable;

/**
 * A preset colour sequence. Its title is the string "moods_m_" + nameKey and its picture the
 * drawable imageName. colorData is what a mood frame carries after its first byte: sixteen 4-byte
 * colour slots (R, G, B, 0; unused slots stay zero), then the speed and the transition byte.
 */
public class Mood implements Serializable {
    private static final int SLOTS = 16;

    public final int nameKey;
    public final String imageName;
    public final byte[] colorData;

    /**
     * transition takes the values a Mode uses: 58 gradual, 59 jump, 60 strobe.
     */
    public Mood(int nameKey, String imageName, int speed, int transition, int... colors) {
        this.nameKey = nameKey;
        this.imageName = imageName;
        colorData = new byte[4 * SLOTS + 2];
        for (int i = 0; i < colors.length && i < SLOTS; i++) {
            colorData[4 * i] = (byte) (colors[i] >> 16);
            colorData[4 * i + 1] = (byte) (colors[i] >> 8);
            colorData[4 * i + 2] = (byte) colors[i];
        }
        colorData[4 * SLOTS] = (byte) speed;
        colorData[4 * SLOTS + 1] = (byte) transition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return nameKey == ((Mood) o).nameKey;
    }

    @Override
    public int hashCode() {
        return nameKey;
    }

    public static final Mood[] PRESETS = {
            new Mood(1, "mood_1", 24, 58, 0xFF0000, 0xFF1493, 0x8B008B),
            new Mood(2, "mood_2", 28, 58, 0x0000FF, 0x00CED1, 0x008080),
            new Mood(3, "mood_3", 4, 59, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00),
            new Mood(4, "mood_4", 20, 58, 0xFF8C00, 0xFF0000, 0x800080),
            new Mood(5, "mood_5", 20, 58, 0x228B22, 0x7FFF00, 0xADFF2F),
            new Mood(6, "mood_6", 16, 58, 0x0000FF, 0x00FFFF, 0xFFFFFF),
            new Mood(7, "mood_7", 2, 60, 0xFF0000, 0x0000FF, 0x00FF00, 0xFF00FF, 0xFFFFFF),
            new Mood(8, "mood_8", 8, 59, 0xFF8C00, 0xFFA500, 0xFF4500),
    };
}
