/*
 * Adds Wi-Fi and bulb handling to BaseActivity. onCreate injects the device fields and creates a
 * WifiStateMonitor with this activity as its listener; onStart asks it to check permissions when
 * the stored protocol is 1 or 3 and then starts it, and onStop stops it. Wi-Fi on and off
 * callbacks are posted as WifiEvent on the default greenrobot EventBus and also passed to
 * onWifiStateChanged. Greenrobot bulb and mode events are routed to onBulbChanged and
 * onProtocolChanged, the empty hooks that subclasses override.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.widget.Toast;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.listener.BulbTag;
import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;
import com.vallerio.wifi_bulb.device.protocol.WifiStateMonitor;
import com.vallerio.wifi_bulb.events.BulbEvent;
import com.vallerio.wifi_bulb.events.ModeEvent;
import com.vallerio.wifi_bulb.events.WifiEvent;
import com.vallerio.wifi_bulb.events.rx_bus.AllPermissionsGrantedRxEvent;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.RxUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/**
 * Base activity that follows Wi-Fi state, bulb and protocol events.
 */

public abstract class WifiActivity extends BaseActivity implements BulbTag, WifiStateMonitor.WifiStateListener {
    public static final String TAG = "cu";

    /**
     * bulbDiscovery, bulbManager and wifiManager are injected in onCreate and are null before it.
     */
    protected BulbDiscovery bulbDiscovery;
    protected BulbDeviceManager bulbManager;
    protected WifiManager wifiManager;
    /**
     * Created in onCreate. onStart, onStop and the permission result all use it, so they rely on
     * onCreate having run first.
     */
    protected WifiStateMonitor permissionHelper;

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second injection, this time for the WifiActivity type, so the device fields are filled
        // as well.
        ApplicationLoader.getAppComponent().inject(this);

        permissionHelper = new WifiStateMonitor(this);
        // The listener is set after construction; onWifiEnabled and onWifiDisabled below are the
        // callbacks it reaches.
        permissionHelper.setListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both checks read the same stored protocol, so at most one of them calls
        // checkPermissions; any other protocol value skips the check.
        if (isModeOne()) {
            permissionHelper.checkPermissions();
        }

        if (isModeThree()) {
            permissionHelper.checkPermissions();
        }

        // Started on every onStart, whatever the protocol.
        permissionHelper.start();
    }

    @CallSuper
    @Override
    protected void onStop() {
        // Stopped before super.onStop, mirroring the start after super.onStart.
        permissionHelper.stop();
        super.onStop();
    }

    @CallSuper
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the monitor returns true, the result is consumed: AllPermissionsGrantedRxEvent goes
        // to the app's rxBus and the superclass is not called. Otherwise the result passes to
        // super.
        if (permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            rxBus.post(new AllPermissionsGrantedRxEvent());
            return;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWifiDisabled() {
        // Posted on greenrobot's default bus, which is a different bus from the rxBus field; the
        // state is 1 here and 0 in onWifiEnabled.
        final WifiEvent event = new WifiEvent(1);

        EventBus.getDefault().post(event);

        // The subclass hook gets the same state value that bus subscribers get.
        onWifiStateChanged(event.state);
    }

    @Override
    public void onWifiEnabled() {
        final WifiEvent event = new WifiEvent(0);

        EventBus.getDefault().post(event);

        onWifiStateChanged(event.state);
    }

    @Subscribe
    public final void onBulbStateChangedEvent(BulbEvent event) {
        onBulbChanged(event.bulb);
    }

    @SuppressWarnings("WeakerAccess")
    @Subscribe
    public void onModeChanged(ModeEvent event) {
        // Passes event.newProtocol, a boolean, to the hook.
        onProtocolChanged(event.newProtocol);
    }

    protected boolean isModeOne() {
        // Reads the protocol stored in AppPrefs on every call and compares it with 1.
        return 1 == AppPrefs.getProtocol(this);
    }

    protected boolean isModeThree() {
        return 3 == AppPrefs.getProtocol(this);
    }

    /**
     * Hands the observable to RxUtils.subscribeQuietly; this method does not read the bytes.
     */
    protected void subscribeBytes(Observable<byte[]> observable) {
        RxUtils.subscribeQuietly(observable);
    }

    protected void showToastMessage(String message) {
        // A long toast with the activity as context, unlike BaseActivity.showToast, which is short
        // and uses the application context.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void onWifiStateChanged(int state) {
        // subclasses can ignore
    }

    protected void onBulbChanged(Bulb bulb) {
        // subclasses can ignore
    }

    protected void onProtocolChanged(boolean mode) {
        // subclasses can ignore
    }
}
