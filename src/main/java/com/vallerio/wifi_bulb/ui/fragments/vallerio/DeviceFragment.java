/*
 * Adds device services, injected through the app component, and a BulbTag listener taken from the
 * host activity. Bluetooth, Wi-Fi and bulb events reach the final subscriber methods only while
 * ProgressFragment keeps the fragment registered on the event bus, between onResume and onPause.
 * Each subscriber forwards to an overridable handler that does nothing by default. Commands are
 * sent by subscribing to the given observable and ignoring its result.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.listener.BulbTag;
import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;
import com.vallerio.wifi_bulb.events.BluetoothEvent;
import com.vallerio.wifi_bulb.events.BulbEvent;
import com.vallerio.wifi_bulb.events.WifiEvent;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.RxUtils;
import com.polidea.rxandroidble.RxBleClient;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public abstract class DeviceFragment extends ProgressFragment implements BulbTag {

    public static final String TAG = "c";

    protected RxBleClient bleClient;
    protected WifiManager wifiManager;
    protected BluetoothAdapter bluetoothAdapter;

    protected BulbDiscovery bulbDiscovery;

    protected BulbDeviceManager bulbManager;

    protected BulbTag listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Injection runs before the base call, so all five service fields are set before onResume
        // registers the event subscribers; before this point they are null.
        ApplicationLoader.getAppComponent().inject(this);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement BulbTag, or this cast throws ClassCastException.
        listener = (BulbTag) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Subscribe
    public final void onBluetoothStateChangedEvent(BluetoothEvent event) {
        handleBluetoothState(event.state);
    }

    @Subscribe
    public final void onWifiStateChangedEvent(WifiEvent event) {
        handleWifiState(event.state);
    }

    @Subscribe
    public final void onBulbStateChangedEvent(BulbEvent event) {
        handleBulbState(event.bulb);
    }

    protected void sendCommand(Observable<byte[]> observable) {
        // The caller gets nothing back; any reply bytes or errors are handled inside RxUtils.
        RxUtils.subscribeQuietly(observable);
    }

    protected void handleBluetoothState(int state) {
    }

    protected void handleWifiState(int state) {
    }

    protected void handleBulbState(Bulb bulb) {
    }

    protected boolean ensureBluetoothOn() {
        // Sets the stored protocol to 1 whenever it differs, then always returns true; e.g. stored
        // 0 becomes 1, stored 1 is left as is.
        if (1 != AppPrefs.getProtocol(getActivity())) {
            AppPrefs.setProtocol(getActivity(), 1);
        }
        return true;
    }

    protected boolean promptBluetoothOn() {
        // Changes the stored protocol only when it is 0, so any other value stays; the method
        // always returns false.
        if (AppPrefs.getProtocol(getActivity()) == 0)
            AppPrefs.setProtocol(getActivity(), 1);
        return false;
    }

}
