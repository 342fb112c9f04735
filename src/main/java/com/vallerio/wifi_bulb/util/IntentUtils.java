package com.vallerio.wifi_bulb.util;

import android.content.Context;
import android.content.Intent;

/**
 * Checks an intent before startActivity, which throws when nothing can handle it.
 */
public class IntentUtils {

    public static boolean canHandle(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
