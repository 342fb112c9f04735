/*
 * Dagger members injector for BulbsFragment holding six providers: five for the device services
 * that BaseDeviceFragmentMembersInjector also supplies, and one for the EventBus. create is a
 * static shortcut for the constructor. injectMembers queries each provider once per call and
 * assigns the results to the fragment's fields.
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

public final class BulbsFragmentMembersInjector implements MembersInjector<BulbsFragment> {
  private final Provider<RxBleClient> rxBleClientProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<BulbDiscovery> bulbDiscoveryProvider;

  private final Provider<BulbDeviceManager> bulbManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  public BulbsFragmentMembersInjector(
      Provider<RxBleClient> rxBleClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BulbDiscovery> bulbDiscoveryProvider,
      Provider<BulbDeviceManager> bulbManagerProvider,
      Provider<EventBus> eventBusProvider) {  
    // The non-null checks apply only with assertions enabled, so in a normal run a null provider
    // is stored without complaint.
    assert rxBleClientProvider != null;
    this.rxBleClientProvider = rxBleClientProvider;
    assert wifiManagerProvider != null;
    this.wifiManagerProvider = wifiManagerProvider;
    assert bluetoothAdapterProvider != null;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    assert bulbDiscoveryProvider != null;
    this.bulbDiscoveryProvider = bulbDiscoveryProvider;
    assert bulbManagerProvider != null;
    this.bulbManagerProvider = bulbManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Takes the same arguments, in the same order, as the constructor.
   */
  public static MembersInjector<BulbsFragment> create(
      Provider<RxBleClient> rxBleClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BulbDiscovery> bulbDiscoveryProvider,
      Provider<BulbDeviceManager> bulbManagerProvider,
      Provider<EventBus> eventBusProvider) {  
    return new BulbsFragmentMembersInjector(rxBleClientProvider, wifiManagerProvider, bluetoothAdapterProvider, bulbDiscoveryProvider, bulbManagerProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(BulbsFragment instance) {  
    // Null is rejected first, so no provider is called for a fragment that could not receive the
    // values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The five device fields are set in declaration order; if one get() throws, the fields after
    // it, rxBus among them, stay unset.
    instance.rxBleClient = rxBleClientProvider.get();
    instance.wifiManager = wifiManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
    instance.bulbDiscovery = bulbDiscoveryProvider.get();
    instance.bulbManager = bulbManagerProvider.get();
    // The EventBus from eventBusProvider goes into the field rxBus.
    instance.rxBus = eventBusProvider.get();
  }
}
