package com.vallerio.wifi_bulb.device.bluetooth;

import com.vallerio.wifi_bulb.util.EventBus;
import com.polidea.rxandroidble.p;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BluetoothBulbMembersInjector implements MembersInjector<BluetoothBulb> {
    private final Provider<p> rxBleClientProvider;
    private final Provider<EventBus> rxBusProvider;

    public BluetoothBulbMembersInjector(Provider<p> rxBleClientProvider, Provider<EventBus> rxBusProvider) {
        assert rxBleClientProvider != null;
        this.rxBleClientProvider = rxBleClientProvider;
        assert rxBusProvider != null;
        this.rxBusProvider = rxBusProvider;
    }

    public static MembersInjector<BluetoothBulb> create(Provider<p> rxBleClientProvider, Provider<EventBus> rxBusProvider) {
        return new BluetoothBulbMembersInjector(rxBleClientProvider, rxBusProvider);
    }

    @Override
    public void injectMembers(BluetoothBulb instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.rxBleClient = rxBleClientProvider.get();
        instance.rxBus = rxBusProvider.get();
    }
}
