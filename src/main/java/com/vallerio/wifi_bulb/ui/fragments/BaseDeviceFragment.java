/*
 * Base for fragments that work with the Bluetooth adapter, the Wi-Fi manager and the bulb
 * services. It receives those services through injection once the activity is created. Between
 * attach and detach it keeps the host activity as its BulbTag listener. It turns bus events into
 * overridable hooks: the final @Subscribe methods unpack each event, and subclasses override
 * onBluetoothStateChanged, onWifiStateChanged and onBulbChanged, which do nothing here. The
 * protocol helpers read and write the stored protocol number through AppPrefs.
 */
package com.vallerio.wifi_bulb.ui.fragments;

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

public abstract class BaseDeviceFragment
        extends WaitDialogFragment
        implements BulbTag {

    protected BulbTag deviceStateListener;

    public static final String TAG = "com.vallerio.wifi_bulb.ui.fragments.fw";

    //region Lifecycle

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Injection runs before super.onActivityCreated, so superclass code in that callback
        // already sees the filled service fields.
        ApplicationLoader.getAppComponent().inject(this);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement BulbTag; any other context throws ClassCastException
        // here.
        deviceStateListener = (BulbTag) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the fragment keeps no reference to the activity once detached; after this,
        // deviceStateListener reads as null.
        deviceStateListener = null;
    }

    //endregion

    //region State changed

    @Subscribe
    public final void onBluetoothStateChangedEvent(BluetoothEvent event) {
        // Final, so subclasses react through the hook below and cannot replace the bus
        // subscription; only the event's state value is passed on.
        onBluetoothStateChanged(event.state);
    }

    protected void onBluetoothStateChanged(int state) {
    }

    @Subscribe
    public final void onWifiStateChangedEvent(WifiEvent event) {
        onWifiStateChanged(event.state);
    }

    /**
     * Receives the state value carried by WifiEvent.
     */
    protected void onWifiStateChanged(int whichAdapter) {
    }

    @Subscribe
    public final void onBulbStateChangedEvent(BulbEvent event) {
        onBulbChanged(event.bulb);
    }

    protected void onBulbChanged(Bulb bulb) {
    }

    //endregion

    //region Injection

    protected RxBleClient rxBleClient;

    protected WifiManager wifiManager;

    protected BluetoothAdapter bluetoothAdapter;

    protected BulbDiscovery bulbDiscovery;

    protected BulbDeviceManager bulbManager;

    //endregion

    //region Rx

    protected void subscribeBytes(Observable<byte[]> observable) {
        // Delegates to RxUtils.subscribeQuietly and keeps nothing it returns, so the caller holds
        // no handle to the subscription afterwards.
        RxUtils.subscribeQuietly(observable);
    }

    //endregion

    //region Protocol

    protected boolean enableSetting() {
        // Writes protocol 1 only when a different value is stored, then reads it back; the result
        // is true exactly when the stored value is 1 after the write.
        if (1 != AppPrefs.getProtocol(getActivity())) {
            AppPrefs.setProtocol(getActivity(), 1);
        }

        return 1 == AppPrefs.getProtocol(getActivity());
    }

    protected boolean enableSettingIfUnset() {
        // Only an unset value of 0 is replaced with 1; any other stored value, such as 2, is left
        // alone, and the method returns false in every case.
        if (0 == AppPrefs.getProtocol(getActivity())) {
            AppPrefs.setProtocol(getActivity(), 1);
        }

        return false;
    }

    //endregion
}
