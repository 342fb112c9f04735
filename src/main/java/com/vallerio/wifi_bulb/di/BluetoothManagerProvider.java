package com.vallerio.wifi_bulb.di;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BluetoothManagerProvider implements Factory {
	private static final boolean ASSERTIONS_DISABLED = true;
	private final Provider<Context> contextProvider;
	private final BluetoothModule module;

	@Override
	public Object get() {
		return provideBluetoothManager();
	}

	/**
	 * ASSERTIONS_DISABLED is always true, so a null module or contextProvider is not caught here.
	 * It fails on the first get().
	 */
	public BluetoothManagerProvider(BluetoothModule module, Provider<Context> contextProvider) {
		if (ASSERTIONS_DISABLED || module != null) {
			this.module = module;
			if (ASSERTIONS_DISABLED || contextProvider != null) {
				this.contextProvider = contextProvider;
				return;
			}
			throw new AssertionError();
		}
		throw new AssertionError();
	}

	/**
	 * Hands over what the system has: null on a machine without a Bluetooth service.
	 */
	public BluetoothManager provideBluetoothManager() {
		return this.module.provideBluetoothManager(this.contextProvider.get());
	}

	public static Factory<BluetoothManager> create(BluetoothModule module, Provider<Context> contextProvider) {
		return new BluetoothManagerProvider(module, contextProvider);
	}
}
