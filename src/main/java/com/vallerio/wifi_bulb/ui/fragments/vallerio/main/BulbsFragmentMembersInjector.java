/*
 * Creates a Dagger members injector that fills an existing VallerioBulbsFragment from six
 * providers. The static create factory and the constructor only store the providers, and nothing
 * is obtained from them until injectMembers runs. That method rejects a null fragment and passes
 * five providers, one per call, to static helpers on DeviceFragmentMembersInjector. It then reads
 * the sixth provider straight into a field of the fragment.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main;

import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragmentMembersInjector;
import com.vallerio.wifi_bulb.util.EventBus;
import com.polidea.rxandroidble.RxBleClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the device fields of VallerioBulbsFragment and its rxBus from the given providers.
 */
public final class BulbsFragmentMembersInjector implements MembersInjector<VallerioBulbsFragment> {
    /**
     * Providers are kept instead of values, so every injectMembers call asks each one again;
     * whether that returns a fresh or a shared object depends on how the provider was bound.
     */
    private final Provider<RxBleClient> bleClientProvider;
    private final Provider<WifiManager> wifiManagerProvider;
    private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
    private final Provider<BulbDiscovery> deviceProvider;
    private final Provider<BulbDeviceManager> bulbManagerProvider;
    private final Provider<EventBus> eventBusProvider;

    public BulbsFragmentMembersInjector(
            Provider<RxBleClient> bleClientProvider,
            Provider<WifiManager> wifiManagerProvider,
            Provider<BluetoothAdapter> bluetoothAdapterProvider,
            Provider<BulbDiscovery> deviceProvider,
            Provider<BulbDeviceManager> bulbManagerProvider,
            Provider<EventBus> eventBusProvider) {
        // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
        // stored without complaint and the failure shows up only once injectMembers uses it.
        assert bleClientProvider != null;
        this.bleClientProvider = bleClientProvider;
        assert wifiManagerProvider != null;
        this.wifiManagerProvider = wifiManagerProvider;
        assert bluetoothAdapterProvider != null;
        this.bluetoothAdapterProvider = bluetoothAdapterProvider;
        assert deviceProvider != null;
        this.deviceProvider = deviceProvider;
        assert bulbManagerProvider != null;
        this.bulbManagerProvider = bulbManagerProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Gives the same result as calling the constructor with the arguments in the same order, but
     * returns it as the MembersInjector interface.
     */
    public static MembersInjector<VallerioBulbsFragment> create(
            Provider<RxBleClient> bleClientProvider,
            Provider<WifiManager> wifiManagerProvider,
            Provider<BluetoothAdapter> bluetoothAdapterProvider,
            Provider<BulbDiscovery> deviceProvider,
            Provider<BulbDeviceManager> bulbManagerProvider,
            Provider<EventBus> eventBusProvider) {
        return new BulbsFragmentMembersInjector(
                bleClientProvider,
                wifiManagerProvider,
                bluetoothAdapterProvider,
                deviceProvider,
                bulbManagerProvider,
                eventBusProvider);
    }

    @Override
    public void injectMembers(VallerioBulbsFragment instance) {
        // Checked up front, so a null fragment fails with this message before any provider is
        // touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The shared helpers let this fragment and the groups fragment fill their inherited device
        // fields through the same code.
        DeviceFragmentMembersInjector.injectBleClient(instance, bleClientProvider);
        DeviceFragmentMembersInjector.injectWifiManager(instance, wifiManagerProvider);
        DeviceFragmentMembersInjector.injectBluetoothAdapter(instance, bluetoothAdapterProvider);
        DeviceFragmentMembersInjector.injectBulbDiscovery(instance, deviceProvider);
        DeviceFragmentMembersInjector.injectBulbManager(instance, bulbManagerProvider);
        // Despite its name, eventBusProvider supplies the EventBus assigned to rxBus. It is set
        // last, after the device fields.
        instance.rxBus = eventBusProvider.get();
    }
}
