/*
 * Supplies an RxBleClient by passing the Context from contextProvider to
 * BluetoothModule.provideRxBleClient. get() does the same work, and create() builds the factory
 * that DaggerWifiBulbComponent wraps in DoubleCheck.
 */
package com.vallerio.wifi_bulb.di;

import android.content.Context;

import com.polidea.rxandroidble.RxBleClient;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RxBleClientProvider implements Factory {
	private static final boolean ASSERTIONS_DISABLED = true;
	private final Provider<Context> contextProvider;
	private final BluetoothModule module;

	@Override
	public Object get() {
		return provideRxBleClient();
	}

	/**
	 * ASSERTIONS_DISABLED is always true, so neither null check can throw. A null module or
	 * contextProvider surfaces as NullPointerException on the first get().
	 */
	public RxBleClientProvider(BluetoothModule module, Provider<Context> contextProvider) {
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
	 * Each call builds a new client through RxBleClient.create. A component reuses one client only
	 * because its DoubleCheck wrapper caches the first.
	 */
	public RxBleClient provideRxBleClient() {
		return Preconditions.checkNotNull(this.module.provideRxBleClient(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<RxBleClient> create(BluetoothModule module, Provider<Context> contextProvider) {
		return new RxBleClientProvider(module, contextProvider);
	}
}
