/*
 * Color helpers built on Android HSV conversion: brightness set and read on a 0 to 100 scale, plus
 * a random opaque RGB color.
 */
package com.vallerio.wifi_bulb.util;

import java.util.Random;

public class ColorUtils {
    public static final String TAG = "com.vallerio.wifi_bulb.e.b";

    public static int withBrightness(int color, int brightness) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(color, hsv);
        // Hue and saturation are kept, and brightness 50 sets value 0.5; HSVToColor without an
        // alpha argument returns an opaque color.
        hsv[2] = brightness / 100f;
        return android.graphics.Color.HSVToColor(hsv);
    }

    /**
     * Brightness at 0 - 100
     */
    public static int getBrightness(int color) {
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(color, hsv);
        // The cast truncates, so value 0.999 reports 99.
        return (int) (hsv[2] * 100f);
    }

    public static int randomColor() {
        Random random = new Random();
        return android.graphics.Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }
}
