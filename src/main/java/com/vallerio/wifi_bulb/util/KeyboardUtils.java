package com.vallerio.wifi_bulb.util;

import android.content.Context;

/**
 * Small helpers for screens. Holds for now only what AppPrefs calls.
 */
public class KeyboardUtils {

    /**
     * A stored session counts once its e-mail is confirmed, as the splash and main screens check
     * next to the token.
     */
    public static boolean isSessionValid(Context context) {
        return AppPrefs.UserPrefs.isAccountEmailConfirmed(context);
    }
}
