/*
 * Fills the rxBleClient and rxBus fields of a BluetoothBulb from two providers, calling get on
 * each provider every time injectMembers runs.
 */
package com.vallerio.wifi_bulb.device.bluetooth;

import com.vallerio.wifi_bulb.util.EventBus;
import com.polidea.rxandroidble.RxBleClient;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BluetoothBulbMembersInjector implements MembersInjector<BluetoothBulb> {
    private final Provider<RxBleClient> rxBleClientProvider;
    private final Provider<EventBus> rxBusProvider;

    public BluetoothBulbMembersInjector(Provider<RxBleClient> rxBleClientProvider, Provider<EventBus> rxBusProvider) {
        // The asserts only check for null providers when the JVM runs with assertions enabled.
        assert rxBleClientProvider != null;
        this.rxBleClientProvider = rxBleClientProvider;
        assert rxBusProvider != null;
        this.rxBusProvider = rxBusProvider;
    }

    public static MembersInjector<BluetoothBulb> create(Provider<RxBleClient> rxBleClientProvider, Provider<EventBus> rxBusProvider) {
        return new BluetoothBulbMembersInjector(rxBleClientProvider, rxBusProvider);
    }

    @Override
    public void injectMembers(BluetoothBulb instance) {
        if (instance == null) {
            // A null target fails fast with a message instead of a bare field-access error.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.rxBleClient = rxBleClientProvider.get();
        instance.rxBus = rxBusProvider.get();
    }
}
