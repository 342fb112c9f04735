/*
 * Tracks whether Wi-Fi is on and tells a WifiStateListener. start registers a receiver for Wi-Fi
 * state broadcasts on the activity and stop unregisters it, so the two are called as a pair. Each
 * broadcast updates wifiState and may call onWifiEnabled or onWifiDisabled. checkPermissions and
 * onRequestPermissionsResult surround a runtime permission request with code 13, so the activity
 * must forward its permission results here.
 */
package com.vallerio.wifi_bulb.device.protocol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;

import com.vallerio.wifi_bulb.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class WifiStateMonitor {

    public static final String TAG = "com.vallerio.wifi_bulb.device.d.ag";

    /**
     * Request code matched in onRequestPermissionsResult; results with any other code return false
     * and are left to the caller.
     */
    final int PERMISSION_REQUEST = 13;

    private Activity activity;
    private WifiManager wifiManager;
    // 0 while Wi-Fi is enabled, 1 otherwise
    private int wifiState;
    private WifiStateListener listener;

    public WifiStateMonitor(Activity activity) {
        this.activity = activity;
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.activity.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        try{
            // Throws when stop runs without start or runs twice; the exception is logged and
            // otherwise ignored.
            activity.unregisterReceiver(receiver);
        } catch (Exception e){
            EventLogger.logException(TAG,e);
        }
    }

    public void checkPermissions() {
        List<String> permissions = new ArrayList<>();
        if (!permissions.isEmpty()) {
            wifiState = 1;
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), PERMISSION_REQUEST);
        } else {
            // Called without a null check, so setListener must run before checkPermissions.
            listener.onWifiEnabled();
        }
    }

    public void start() {
        registerReceiver();
    }

    public void stop() {
        unregisterReceiver();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as WIFI_STATE_UNKNOWN; the enabling and disabling states match
            // no case and leave both wifiState and the listener untouched.
            int newState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            switch (newState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    wifiState = 0;
                    if (listener != null) listener.onWifiEnabled();
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    wifiState = 1;
                    if (listener != null) listener.onWifiDisabled();
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    // Unknown counts as off but, unlike disabled, does not notify the listener.
                    wifiState = 1;
                    break;
            }
        }
    };

    public boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        boolean handled = false;
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // Only the first result is checked; a denial or an empty result array returns
                // false without calling checkPermissions again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissions();
                    handled = true;
                }
                break;
        }
        return handled;
    }

    public void setListener(WifiStateListener listener) {
        this.listener = listener;
    }

    public interface WifiStateListener {
        void onWifiEnabled();

        void onWifiDisabled();
    }

}
