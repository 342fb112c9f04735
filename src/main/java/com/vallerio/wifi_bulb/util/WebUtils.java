/*
 * Deletes every WebView cookie, choosing the API by SDK level.
 */
package com.vallerio.wifi_bulb.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebUtils {

    public static void clearCookies(Context context) {

        final String TAG = "WebUtils";

        // From API 22 removeAllCookies runs asynchronously with no callback, and flush then writes
        // the cookie store to disk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Log.d(TAG, "Using clearCookies code for API >=" + Build.VERSION_CODES.LOLLIPOP_MR1);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Log.d(TAG, "Using clearCookies code for API <" + Build.VERSION_CODES.LOLLIPOP_MR1);
            // Below API 22 the CookieSyncManager must be created before CookieManager is used; the
            // final sync pushes the removals to storage.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
}
