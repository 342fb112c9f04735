/*
 * Fills a VallerioWifiLampsFragment's dependency fields from six providers stored at construction.
 * create and the constructor only store the providers. injectMembers delegates to injectFragment,
 * which hands the first five providers to DeviceFragmentMembersInjector's static helpers and then
 * assigns rxBus directly from the sixth. The injector keeps no per-fragment state, so one instance
 * can inject any number of fragments. Whether fragments share instances depends on how the
 * providers are scoped, since get is called again on every injection.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp;

import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragmentMembersInjector;
import com.polidea.rxandroidble.RxBleClient;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the fields VallerioWifiLampsFragment inherits from DeviceFragment, and then its own
 * rxBus.
 */
public final class VallerioWifiLampsFragmentMembersInjector implements MembersInjector<VallerioWifiLampsFragment> {

    /**
     * Gates the constructor's null checks; the static block sets it to true, so every check's
     * condition is false and the providers are stored exactly as passed.
     */
    private static final boolean assertionsOff;

    private final Provider<RxBleClient> rxBleClientProvider;
    private final Provider<WifiManager> wifiManagerProvider;
    private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
    private final Provider<BulbDiscovery> bulbDiscoveryProvider;
    private final Provider<BulbDeviceManager> bulbDeviceProvider;

    /**
     * The only provider assigned straight to a fragment field; the other five go through
     * DeviceFragmentMembersInjector.
     */
    private final Provider<EventBus> rxBusProvider;

    static {
        assertionsOff = true;
    }

    public VallerioWifiLampsFragmentMembersInjector
            (Provider<RxBleClient> rxBleClientProvider,
             Provider<WifiManager> wifiManagerProvider,
             Provider<BluetoothAdapter> bluetoothAdapterProvider,
             Provider<BulbDiscovery> bulbDiscoveryProvider,
             Provider<BulbDeviceManager> bulbDeviceProvider,
             Provider<EventBus> rxBusProvider) {
        if (!assertionsOff && rxBleClientProvider == null) {
            throw new AssertionError();
        }
        this.rxBleClientProvider = rxBleClientProvider;
        if (!assertionsOff && wifiManagerProvider == null) {
            throw new AssertionError();
        }
        this.wifiManagerProvider = wifiManagerProvider;
        if (!assertionsOff && bluetoothAdapterProvider == null) {
            throw new AssertionError();
        }
        this.bluetoothAdapterProvider = bluetoothAdapterProvider;
        if (!assertionsOff && bulbDiscoveryProvider == null) {
            throw new AssertionError();
        }
        this.bulbDiscoveryProvider = bulbDiscoveryProvider;
        if (!assertionsOff && bulbDeviceProvider == null) {
            throw new AssertionError();
        }
        this.bulbDeviceProvider = bulbDeviceProvider;
        if (!assertionsOff && rxBusProvider == null) {
            throw new AssertionError();
        }
        this.rxBusProvider = rxBusProvider;
    }

    /**
     * Static factory that returns the injector typed only as dagger's MembersInjector, taking the
     * same arguments in the same order as the constructor.
     */
    public static MembersInjector<VallerioWifiLampsFragment> create(
            Provider<RxBleClient> rxBleClientProvider,
            Provider<WifiManager> wifiManagerProvider,
            Provider<BluetoothAdapter> bluetoothAdapterProvider,
            Provider<BulbDiscovery> bulbDiscoveryProvider,
            Provider<BulbDeviceManager> bulbDeviceProvider,
            Provider<EventBus> rxBusProvider) {
        return new VallerioWifiLampsFragmentMembersInjector
                (rxBleClientProvider,
                        wifiManagerProvider,
                        bluetoothAdapterProvider,
                        bulbDiscoveryProvider,
                        bulbDeviceProvider,
                        rxBusProvider);
    }

    @Override
    public void injectMembers(VallerioWifiLampsFragment instance) {
        injectFragment(instance);
    }

    /**
     * Rejects a null fragment with a NullPointerException before any provider is touched. The
     * inherited fields are set first and rxBus last, so if one provider's get throws, the fields
     * assigned before it stay set.
     */
    public void injectFragment(VallerioWifiLampsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        DeviceFragmentMembersInjector.injectBleClient(instance, this.rxBleClientProvider);
        DeviceFragmentMembersInjector.injectWifiManager(instance, this.wifiManagerProvider);
        DeviceFragmentMembersInjector.injectBluetoothAdapter(instance, this.bluetoothAdapterProvider);
        DeviceFragmentMembersInjector.injectBulbDiscovery(instance, this.bulbDiscoveryProvider);
        DeviceFragmentMembersInjector.injectBulbManager(instance, this.bulbDeviceProvider);
        instance.rxBus = this.rxBusProvider.get();
    }

}
