/*
 * Bundles a lamp's settings into a Serializable value held by Bulb and Timer: power, speed, warm
 * value, RGB color, brightness, the chosen Function, Mood and Sun, version and type. The copy
 * constructor, equals and hashCode all cover every field except selected. A copy therefore equals
 * its source whatever either one's selected flag is. The copy is shallow: function, mood and sun
 * objects are shared with the source.
 */
package com.vallerio.wifi_bulb.database.data;

import android.graphics.Color;

import com.vallerio.wifi_bulb.util.ColorUtils;

import java.io.Serializable;

/**
 * Describes lamp settings
 */
@SuppressWarnings("unused")
public class BulbInfo implements Serializable {

    public static final String TAG = BulbInfo.class.getName();

    public boolean selected;
    public String deviceName;
    public boolean on;
    public boolean enabled;

    public byte speed;

    /**
     * Boxed so it can be null; equals treats two null values as equal.
     */
    public Integer warm;

    /**
     * RGB
     */
    public Integer color = Color.WHITE;

    public int brightness;

    public Function function;
    public Mood mood;
    public Sun sun;

    public int version;

    /**
     * Lamp's type
     */
    public int type;

    public BulbInfo() {
    }

    public BulbInfo(BulbInfo src) {
        deviceName = src.deviceName;
        on = src.on;
        enabled = src.enabled;
        speed = src.speed;
        warm = src.warm;
        // Integer values are immutable, so sharing the reference behaves like copying the value.
        color = src.color;
        brightness = src.brightness;
        // function, mood and sun are shared with src rather than duplicated, so changes made
        // inside those objects show in both.
        function = src.function;
        mood = src.mood;
        sun = src.sun;
        version = src.version;
        type = src.type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BulbInfo bulbInfo = (BulbInfo) o;

        if (on != bulbInfo.on) return false;
        if (enabled != bulbInfo.enabled) return false;
        if (speed != bulbInfo.speed) return false;
        if (brightness != bulbInfo.brightness) return false;
        if (version != bulbInfo.version) return false;
        if (type != bulbInfo.type) return false;
        if (deviceName != null ? !deviceName.equals(bulbInfo.deviceName) : bulbInfo.deviceName != null)
            return false;
        if (warm != null ? !warm.equals(bulbInfo.warm) : bulbInfo.warm != null) return false;
        if (color != null ? !color.equals(bulbInfo.color) : bulbInfo.color != null) return false;
        if (function != null ? !function.equals(bulbInfo.function) : bulbInfo.function != null)
            return false;
        if (mood != null ? !mood.equals(bulbInfo.mood) : bulbInfo.mood != null) return false;
        return sun != null ? sun.equals(bulbInfo.sun) : bulbInfo.sun == null;

    }

    @Override
    public int hashCode() {
        // Folds in the same fields that equals checks, multiplying by 31 at each step, so equal
        // objects hash alike. For example, deviceName null and on true give 31 * 0 + 1 = 1 after
        // the second step.
        int result = deviceName != null ? deviceName.hashCode() : 0;
        result = 31 * result + (on ? 1 : 0);
        result = 31 * result + (enabled ? 1 : 0);
        // The cast sign-extends the byte, so a speed of (byte) 0xF0 contributes -16.
        result = 31 * result + (int) speed;
        result = 31 * result + (warm != null ? warm.hashCode() : 0);
        result = 31 * result + (color != null ? color.hashCode() : 0);
        result = 31 * result + brightness;
        result = 31 * result + (function != null ? function.hashCode() : 0);
        result = 31 * result + (mood != null ? mood.hashCode() : 0);
        result = 31 * result + (sun != null ? sun.hashCode() : 0);
        result = 31 * result + version;
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString() {
        return "BulbInfo{" +
                "deviceName='" + deviceName + '\'' +
                ", on=" + on +
                ", speed=" + speed +
                ", warm=" + warm +
                ", color=" + color + "  " +
                "[" + Color.red(color) + ", " + Color.green(color) + ", " + Color.blue(color) + ", " +
                ColorUtils.getBrightness(color) + "]" +
                ", brightness=" + brightness +
                ", function=" + function +
                ", mood=" + mood +
                ", sun=" + sun +
                ", version=" + version +
                ", type=" + type + "}" +
                "mac: " + super.toString();
    }
}
