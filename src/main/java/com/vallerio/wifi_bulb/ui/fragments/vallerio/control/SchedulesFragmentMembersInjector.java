/*
 * Keeps six providers and writes their objects into a VallerioSchedulesFragment on every
 * injectMembers or injectFragment call. injectMembers only casts, so all field writes happen in
 * injectFragment. After a null check, the five device providers are given to
 * DeviceFragmentMembersInjector's static helpers in a fixed order, and eventBus is assigned from
 * its own provider at the end. The injector itself is immutable after construction and remembers
 * nothing about fragments, so it can be reused.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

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
 * Fills a VallerioSchedulesFragment. The five device fields are set through
 * DeviceFragmentMembersInjector, and the EventBus goes into eventBus, which the fragment reads in
 * onCreate.
 */
public final class SchedulesFragmentMembersInjector
    implements MembersInjector {
  /**
   * Set to true once in the static block, which makes every constructor guard short-circuit; the
   * null test is skipped, and a null provider is kept as given.
   */
  private static final boolean ASSERTIONS_DISABLED;

  private final Provider<RxBleClient> bleClientProvider;

  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<BulbDiscovery> bulbDiscoveryProvider;

  private final Provider<BulbDeviceManager> deviceManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  static {
    ASSERTIONS_DISABLED = true;
  }

  /**
   * Assigns the six providers to fields without calling them, so building the injector requests
   * nothing.
   */
  public SchedulesFragmentMembersInjector(
      Provider<RxBleClient> bleClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BulbDiscovery> bulbDiscoveryProvider,
      Provider<BulbDeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider) {
    if (!ASSERTIONS_DISABLED && bleClientProvider == null) {
      throw new AssertionError();
    }
    this.bleClientProvider = bleClientProvider;
    if (!ASSERTIONS_DISABLED && wifiManagerProvider == null) {
      throw new AssertionError();
    }
    this.wifiManagerProvider = wifiManagerProvider;
    if (!ASSERTIONS_DISABLED && bluetoothAdapterProvider == null) {
      throw new AssertionError();
    }
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    if (!ASSERTIONS_DISABLED && bulbDiscoveryProvider == null) {
      throw new AssertionError();
    }
    this.bulbDiscoveryProvider = bulbDiscoveryProvider;
    if (!ASSERTIONS_DISABLED && deviceManagerProvider == null) {
      throw new AssertionError();
    }
    this.deviceManagerProvider = deviceManagerProvider;
    if (!ASSERTIONS_DISABLED && eventBusProvider == null) {
      throw new AssertionError();
    }
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Wraps the constructor: each call returns a new injector, typed as
   * MembersInjector<VallerioSchedulesFragment>.
   */
  public static MembersInjector<VallerioSchedulesFragment> create(
      Provider<RxBleClient> bleClientProvider,
      Provider<WifiManager> wifiManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BulbDiscovery> bulbDiscoveryProvider,
      Provider<BulbDeviceManager> deviceManagerProvider,
      Provider<EventBus> eventBusProvider) {
    return new SchedulesFragmentMembersInjector(
        bleClientProvider,
        wifiManagerProvider,
        bluetoothAdapterProvider,
        bulbDiscoveryProvider,
        deviceManagerProvider,
        eventBusProvider);
  }

  /**
   * Used by callers holding the untyped MembersInjector; it does nothing but cast and forward to
   * injectFragment.
   */
  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException if given any type other than VallerioSchedulesFragment.
    injectFragment((VallerioSchedulesFragment) instance);
  }

  /**
   * A null fragment is refused with NullPointerException before any field changes. The remaining
   * assignments run in sequence, so a provider that throws leaves the earlier fields filled and
   * the later ones unset.
   */
  public void injectFragment(VallerioSchedulesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    DeviceFragmentMembersInjector.injectBleClient(instance, bleClientProvider);
    DeviceFragmentMembersInjector.injectWifiManager(instance, wifiManagerProvider);
    DeviceFragmentMembersInjector.injectBluetoothAdapter(instance, bluetoothAdapterProvider);
    DeviceFragmentMembersInjector.injectBulbDiscovery(instance, bulbDiscoveryProvider);
    DeviceFragmentMembersInjector.injectBulbManager(instance, deviceManagerProvider);
    // Set after every device field, with get() called anew for each fragment.
    instance.eventBus = eventBusProvider.get();
  }
}
