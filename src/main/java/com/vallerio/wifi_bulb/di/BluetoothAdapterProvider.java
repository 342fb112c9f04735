package com.vallerio.wifi_bulb.di;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BluetoothAdapterProvider implements Factory {
	private static final boolean ASSERTIONS_DISABLED = true;
	private final Provider<BluetoothManager> bluetoothManagerProvider;
	private final BluetoothModule module;

	@Override
	public Object get() {
		return provideBluetoothAdapter();
	}

	/**
	 * ASSERTIONS_DISABLED is always true, so nulls pass both checks. A null argument fails only
	 * when provideBluetoothAdapter runs.
	 */
	public BluetoothAdapterProvider(BluetoothModule module, Provider<BluetoothManager> bluetoothManagerProvider) {
		if (ASSERTIONS_DISABLED || module != null) {
			this.module = module;
			if (ASSERTIONS_DISABLED || bluetoothManagerProvider != null) {
				this.bluetoothManagerProvider = bluetoothManagerProvider;
				return;
			}
			throw new AssertionError();
		}
		throw new AssertionError();
	}

	/**
	 * Like the Bluetooth manager provider, this result is not null-checked. On a device without
	 * Bluetooth, a null adapter reaches every field this feeds.
	 */
	public BluetoothAdapter provideBluetoothAdapter() {
		return this.module.provideBluetoothAdapter(this.bluetoothManagerProvider.get());
	}

	public static Factory<BluetoothAdapter> create(BluetoothModule module, Provider<BluetoothManager> bluetoothManagerProvider) {
		return new BluetoothAdapterProvider(module, bluetoothManagerProvider);
	}
}
