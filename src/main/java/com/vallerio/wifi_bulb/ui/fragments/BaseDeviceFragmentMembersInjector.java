/*
 * Dagger members injector that fills the five protected service fields of a BaseDeviceFragment
 * from providers given at construction. create is a static factory over the constructor, and
 * injectMembers copies one value from each provider into the matching field.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;
import com.polidea.rxandroidble.RxBleClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDeviceFragmentMembersInjector implements MembersInjector<BaseDeviceFragment> {
  private final Provider<RxBleClient> rxBleClientProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<BulbDiscovery> bulbDiscoveryProvider;

  private final Provider<BulbDeviceManager> bulbManagerProvider;

  public BaseDeviceFragmentMembersInjector(
      Provider<RxBleClient> rxBleClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BulbDiscovery> bulbDiscoveryProvider,
      Provider<BulbDeviceManager> bulbManagerProvider) {  
    // These checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and only fails later, at its first get() in injectMembers.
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
  }

  public static MembersInjector<BaseDeviceFragment> create(
      Provider<RxBleClient> rxBleClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BulbDiscovery> bulbDiscoveryProvider,
      Provider<BulbDeviceManager> bulbManagerProvider) {  
    return new BaseDeviceFragmentMembersInjector(rxBleClientProvider, wifiManagerProvider, bluetoothAdapterProvider, bulbDiscoveryProvider, bulbManagerProvider);
  }

  @Override
  public void injectMembers(BaseDeviceFragment instance) {  
    // Null is rejected before any provider is asked, so a failed call leaves every provider
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on every injection, so whether two fragments share one client or
    // manager depends on how each provider is scoped; if one get() throws, the fields after it
    // stay unset.
    instance.rxBleClient = rxBleClientProvider.get();
    instance.wifiManager = wifiManagerProvider.get();
    instance.bluetoothAdapter = bluetoothAdapterProvider.get();
    instance.bulbDiscovery = bulbDiscoveryProvider.get();
    instance.bulbManager = bulbManagerProvider.get();
  }
}
