/*
 * Makes sure Bluetooth is usable and reports when it turns on or off. start requests any missing
 * Bluetooth or coarse location permission with request code 12. Once all are granted, it fetches
 * the adapter and either enables it or, if it is already on, calls onBluetoothOn directly. The
 * activity must forward its permission result to onRequestPermissionsResult, which reruns start.
 * It must also call onResume and onPause so the broadcast receiver delivers adapter state changes
 * while the activity is active.
 */
package com.vallerio.wifi_bulb.device.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class BluetoothService {
    public static final String TAG = "com.vallerio.wifi_bulb.device.a.z";
    protected BluetoothManager bluetoothManager;
    protected BluetoothAdapter bluetoothAdapter;
    private Activity activity;
    /**
     * 0 means on; 1 means off, or still waiting for permission or for the adapter to turn on.
     */
    private int state;
    private ConnectivityListener listener;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // -1 is returned when the extra is absent and matches neither branch; intermediate
                // states such as STATE_TURNING_ON are ignored as well.
                final int bState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (bState == BluetoothAdapter.STATE_OFF) {
                    state = 1;
                    listener.onBluetoothOff();
                }
                if (bState == BluetoothAdapter.STATE_ON) {
                    state = 0;
                    listener.onBluetoothOn();
                }
            }
        }
    };


    public BluetoothService(Activity activity) {
        this.activity = activity;
        // start reads bluetoothManager without assigning it, so it must be set through this
        // injection before start runs.
        ApplicationLoader.getAppComponent().inject(this);
    }

    public void start() {
        List<String> neededPermissions = new ArrayList<>();
        // Each missing permission is collected so that one request covers them all.
        if (hasPermission(Manifest.permission.BLUETOOTH))
            neededPermissions.add(Manifest.permission.BLUETOOTH);
        if (hasPermission(Manifest.permission.BLUETOOTH_ADMIN))
            neededPermissions.add(Manifest.permission.BLUETOOTH_ADMIN);
        if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION))
            neededPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (!neededPermissions.isEmpty()) {
            // The result arrives asynchronously through the activity; state stays 1 until a later
            // start succeeds.
            ActivityCompat.requestPermissions(activity, neededPermissions.toArray(new String[neededPermissions.size()]), 12);
            state = 1;
        } else {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (!bluetoothAdapter.isEnabled()) {
                state = 1;
                // enable is asynchronous. onBluetoothOn comes later from the receiver's STATE_ON
                // broadcast, which arrives only while the receiver is registered.
                bluetoothAdapter.enable();
            } else {
                state = 0;
                if (listener != null) {
                    Log.d(TAG, "Listener not null");
                    listener.onBluetoothOn();
                } else
                    Log.d(TAG, "Listener null");
            }
        }
    }

    /**
     * Returns true when the permission has not been granted yet.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public void onResume() {
        registerStateReceiver();
    }

    public void onPause() {
        unregisterStateReceiver();
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; start then rechecks every permission and requests
        // again any that is still missing.
        if (requestCode == 12 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            start();
            return true;
        }
        return false;
    }

    public void setConnectivityListener(ConnectivityListener listener) {
        this.listener = listener;
    }

    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(receiver, filter);
    }

    private void unregisterStateReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException;
            // logging it lets onPause run before any onResume without crashing.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
            EventLogger.logException(TAG, e);
        }
    }

    /**
     * Implemented by the owner to react to Bluetooth turning on or off. onBluetoothOn comes from
     * start or the receiver, and onBluetoothOff only from the receiver.
     */
    public interface ConnectivityListener {
        void onBluetoothOn();

        void onBluetoothOff();
    }
}
