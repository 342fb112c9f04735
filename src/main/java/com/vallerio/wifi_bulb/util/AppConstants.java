/*
 * Holds static constants: a maximum Bluetooth connection count chosen by platform SDK level, and a
 * fixed array of app ids.
 */
package com.vallerio.wifi_bulb.util;

public final class AppConstants {
    public static class SdkLevel {
        public static int getMaxBluetoothConnections() {
            int sdkLevel;
            // API level 19 and above gives 7; level 18 and below gives 6.
            if (android.os.Build.VERSION.SDK_INT > 18) {
                sdkLevel = 7;
            } else {
                sdkLevel = 6;
            }
            return sdkLevel;
        }
    }

    public static class AppIds {
        public static final Long[] ids = {360001377934L};
    }
}
