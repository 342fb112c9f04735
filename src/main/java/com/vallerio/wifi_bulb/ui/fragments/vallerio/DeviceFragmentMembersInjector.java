/*
 * Dagger members injector that copies one value from each of five providers into the matching
 * protected fields of a DeviceFragment. An instance is built through create or the constructor;
 * injectMembers fills all five fields at once, while the static inject methods each set a single
 * field. The fields can be assigned directly because this class shares DeviceFragment's package.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio;

import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;
import com.polidea.rxandroidble.RxBleClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceFragmentMembersInjector implements MembersInjector<DeviceFragment> {
    /**
     * Because this is true, every !ASSERTIONS_DISABLED test is false, so the constructor's null
     * checks never throw and each provider is stored as given.
     */
    private static final boolean ASSERTIONS_DISABLED = true;

    private final Provider<RxBleClient> bleClientProvider;

    private final Provider<WifiManager> wifiManagerProvider;

    private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

    private final Provider<BulbDiscovery> bulbDiscoveryProvider;

    private final Provider<BulbDeviceManager> bulbManagerProvider;

    public DeviceFragmentMembersInjector(Provider<RxBleClient> bleClientProvider, Provider<WifiManager> wifiManagerProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BulbDiscovery> bulbDiscoveryProvider, Provider<BulbDeviceManager> bulbManagerProvider) {
        // The nested branches assign the five providers in parameter order; every else branch is
        // reached, so all final fields end up set.
        if (!ASSERTIONS_DISABLED && bleClientProvider == null) {
            throw new AssertionError();
        } else {
            this.bleClientProvider = bleClientProvider;
            if (!ASSERTIONS_DISABLED && wifiManagerProvider == null) {
                throw new AssertionError();
            } else {
                this.wifiManagerProvider = wifiManagerProvider;
                if (!ASSERTIONS_DISABLED && bluetoothAdapterProvider == null) {
                    throw new AssertionError();
                } else {
                    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
                    if (!ASSERTIONS_DISABLED && bulbDiscoveryProvider == null) {
                        throw new AssertionError();
                    } else {
                        this.bulbDiscoveryProvider = bulbDiscoveryProvider;
                        if (!ASSERTIONS_DISABLED && bulbManagerProvider == null) {
                            throw new AssertionError();
                        } else {
                            this.bulbManagerProvider = bulbManagerProvider;
                        }
                    }
                }
            }
        }
    }

    public static MembersInjector<DeviceFragment> create(Provider<RxBleClient> bleClientProvider, Provider<WifiManager> wifiManagerProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BulbDiscovery> bulbDiscoveryProvider, Provider<BulbDeviceManager> bulbManagerProvider) {
        // Same as calling the constructor; returned as the MembersInjector interface type.
        return new DeviceFragmentMembersInjector(bleClientProvider, wifiManagerProvider, bluetoothAdapterProvider, bulbDiscoveryProvider, bulbManagerProvider);
    }

    @Override
    public void injectMembers(DeviceFragment instance) {
        // A null instance fails here with a message, before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each provider's get is called once per injection in this order; calling
            // injectMembers again replaces all five fields with fresh get results.
            instance.bleClient = this.bleClientProvider.get();
            instance.wifiManager = this.wifiManagerProvider.get();
            instance.bluetoothAdapter = this.bluetoothAdapterProvider.get();
            instance.bulbDiscovery = this.bulbDiscoveryProvider.get();
            instance.bulbManager = this.bulbManagerProvider.get();
        }
    }

    /**
     * Sets only bleClient; there is no null check here, so a null instance throws
     * NullPointerException at the field access.
     */
    public static void injectBleClient(DeviceFragment instance, Provider<RxBleClient> bleClientProvider) {
        instance.bleClient = bleClientProvider.get();
    }

    public static void injectWifiManager(DeviceFragment instance, Provider<WifiManager> wifiManagerProvider) {
        instance.wifiManager = wifiManagerProvider.get();
    }

    public static void injectBluetoothAdapter(DeviceFragment instance, Provider<BluetoothAdapter> bluetoothAdapterProvider) {
        instance.bluetoothAdapter = bluetoothAdapterProvider.get();
    }

    public static void injectBulbDiscovery(DeviceFragment instance, Provider<BulbDiscovery> bulbDiscoveryProvider) {
        instance.bulbDiscovery = bulbDiscoveryProvider.get();
    }

    public static void injectBulbManager(DeviceFragment instance, Provider<BulbDeviceManager> bulbManagerProvider) {
        instance.bulbManager = bulbManagerProvider.get();
    }
}
