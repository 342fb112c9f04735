/*
 * Sets the bluetoothManager and bluetoothAdapter fields of a BluetoothService from two providers
 * each time injectMembers runs; those fields must be visible within this package for the
 * assignments to compile.
 */
package com.vallerio.wifi_bulb.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BluetoothInjector implements MembersInjector<BluetoothService> {
  private final Provider<BluetoothManager> bluetoothManager;
  private final Provider<BluetoothAdapter> bluetoothAdapter;

  public BluetoothInjector(Provider<BluetoothManager> bluetoothManagerProvider,
                           Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    // These null checks run only when assertions are enabled.
    assert bluetoothManagerProvider != null;
    this.bluetoothManager = bluetoothManagerProvider;
    assert bluetoothAdapterProvider != null;
    this.bluetoothAdapter = bluetoothAdapterProvider;
  }

  public static MembersInjector<BluetoothService> create(
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new BluetoothInjector(bluetoothManagerProvider, bluetoothAdapterProvider);
  }

  @Override
  public void injectMembers(BluetoothService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on each provider per injection, so the target receives whatever the provider
    // returns at that moment.
    instance.bluetoothManager = bluetoothManager.get();
    instance.bluetoothAdapter = bluetoothAdapter.get();
  }
}
