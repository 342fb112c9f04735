/*
 * Fills the dependency fields of a WifiDeviceFragment through Dagger's MembersInjector contract.
 * The constructor or the static create stores six providers. injectMembers then takes one value
 * from each provider and writes it straight into the fragment's fields, so those fields must stay
 * visible from this package. Nothing is fetched until injectMembers runs, and every call asks each
 * provider again; whether that gives a shared or a new object depends on how each binding is
 * scoped.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;
import com.vallerio.wifi_bulb.util.EventBus;
import com.polidea.rxandroidble.RxBleClient;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WifiDeviceFragmentMembersInjector implements MembersInjector<WifiDeviceFragment> {
  private final Provider<RxBleClient> rxBleClientProvider;
  private final Provider<WifiManager> wifiManagerProvider;
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
  private final Provider<BulbDiscovery> bulbDiscoveryProvider;
  private final Provider<BulbDeviceManager> bulbRepositoryProvider;
  private final Provider<EventBus> eventBusProvider;

  public WifiDeviceFragmentMembersInjector(Provider<RxBleClient> rxBleClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BulbDiscovery> bulbDiscoveryProvider,
      Provider<BulbDeviceManager> bulbRepositoryProvider,
      Provider<EventBus> eventBusProvider) {  
    // These assert checks run only when assertions are enabled. Otherwise a null provider is
    // stored and fails later, with a NullPointerException, when injectMembers calls get on it.
    assert rxBleClientProvider != null;
    this.rxBleClientProvider = rxBleClientProvider;
    assert wifiManagerProvider != null;
    this.wifiManagerProvider = wifiManagerProvider;
    assert bluetoothAdapterProvider != null;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    assert bulbDiscoveryProvider != null;
    this.bulbDiscoveryProvider = bulbDiscoveryProvider;
    assert bulbRepositoryProvider != null;
    this.bulbRepositoryProvider = bulbRepositoryProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Static factory that gives the same result as the constructor but returns the interface type,
   * so callers depend only on MembersInjector.
   */
  public static MembersInjector<WifiDeviceFragment> create(
      Provider<RxBleClient> rxBleClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BulbDiscovery> bulbDiscoveryProvider,
      Provider<BulbDeviceManager> bulbRepositoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new WifiDeviceFragmentMembersInjector(
        rxBleClientProvider,
        wifiManagerProvider,
        bluetoothAdapterProvider,
        bulbDiscoveryProvider,
        bulbRepositoryProvider,
        eventBusProvider);
  }

  @Override
  public void injectMembers(WifiDeviceFragment instance) {
    // A null fragment fails fast with a message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // No assignment depends on another. If a provider throws, the earlier fields stay set and the
    // later ones are left unchanged.
    instance.rxBleClient = rxBleClientProvider.get();
    instance.wifiManager = wifiManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
    // The field and provider names differ: bulbRepositoryProvider fills bulbManager, and
    // eventBusProvider fills rxBus. Keep this mapping if parameters are renamed or reordered.
    instance.bulbDiscovery = bulbDiscoveryProvider.get();
    instance.bulbManager = bulbRepositoryProvider.get();
    instance.rxBus = eventBusProvider.get();
  }
}
