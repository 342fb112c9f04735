/*
 * Creates a Dagger members injector for VallerioGroupsFragment with the same six providers and the
 * same steps as the bulbs injector. Construction only stores the providers. injectMembers refuses
 * a null fragment and lets the static DeviceFragmentMembersInjector helpers fill the inherited
 * device fields from five providers. It then assigns the value of the last provider to the
 * fragment's eventBus field, where the bulbs injector writes rxBus instead.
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
 * Fills the device fields of VallerioGroupsFragment and its rxBus from the given providers,
 * matching the bulbs injector.
 */
public final class GroupsFragmentMembersInjector implements MembersInjector<VallerioGroupsFragment> {
    /**
     * Each injectMembers call reads these providers afresh, and the injector holds no other state,
     * so one instance can serve many fragments.
     */
    private final Provider<RxBleClient> bleClientProvider;
    private final Provider<WifiManager> wifiManagerProvider;
    private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
    private final Provider<BulbDiscovery> deviceProvider;
    private final Provider<BulbDeviceManager> bulbManagerProvider;
    private final Provider<EventBus> eventBusProvider;

    public GroupsFragmentMembersInjector(
            Provider<RxBleClient> bleClientProvider,
            Provider<WifiManager> wifiManagerProvider,
            Provider<BluetoothAdapter> bluetoothAdapterProvider,
            Provider<BulbDiscovery> deviceProvider,
            Provider<BulbDeviceManager> bulbManagerProvider,
            Provider<EventBus> eventBusProvider) {
        // These checks are only enforced with assertions enabled; without them a null provider is
        // accepted here and fails later inside injectMembers.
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
     * Static factory that forwards its arguments, in the same order, to the constructor and
     * returns the result as the MembersInjector interface.
     */
    public static MembersInjector<VallerioGroupsFragment> create(
            Provider<RxBleClient> bleClientProvider,
            Provider<WifiManager> wifiManagerProvider,
            Provider<BluetoothAdapter> bluetoothAdapterProvider,
            Provider<BulbDiscovery> deviceProvider,
            Provider<BulbDeviceManager> bulbManagerProvider,
            Provider<EventBus> eventBusProvider) {
        return new GroupsFragmentMembersInjector(
                bleClientProvider,
                wifiManagerProvider,
                bluetoothAdapterProvider,
                deviceProvider,
                bulbManagerProvider,
                eventBusProvider);
    }

    @Override
    public void injectMembers(VallerioGroupsFragment instance) {
        // Fails before any provider is asked for a value, so no provider work is done for a null
        // target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Going through the shared helpers instead of direct field writes means these fields are
        // handled the same way as for the bulbs fragment.
        DeviceFragmentMembersInjector.injectBleClient(instance, bleClientProvider);
        DeviceFragmentMembersInjector.injectWifiManager(instance, wifiManagerProvider);
        DeviceFragmentMembersInjector.injectBluetoothAdapter(instance, bluetoothAdapterProvider);
        DeviceFragmentMembersInjector.injectBulbDiscovery(instance, deviceProvider);
        DeviceFragmentMembersInjector.injectBulbManager(instance, bulbManagerProvider);
        // Despite its name, eventBusProvider supplies the EventBus stored in rxBus. It is set
        // after all device fields.
        instance.eventBus = eventBusProvider.get();
    }
}
