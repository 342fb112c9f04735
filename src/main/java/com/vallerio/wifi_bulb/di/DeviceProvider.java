package com.vallerio.wifi_bulb.di;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceProvider implements Factory {
	private static final boolean ASSERTIONS_DISABLED = true;
	private final BluetoothModule module;

	@Override
	public Object get() {
		return provideBulbDeviceManager();
	}

	/**
	 * ASSERTIONS_DISABLED is always true, so a null module is accepted. It fails only inside
	 * provideBulbDeviceManager.
	 */
	public DeviceProvider(BluetoothModule module) {
		if (ASSERTIONS_DISABLED || module != null) {
			this.module = module;
			return;
		}
		throw new AssertionError();
	}

	/**
	 * Each call builds a new BulbDeviceManager through BluetoothModule.provideBulbDeviceManager. A null
	 * result throws.
	 */
	public BulbDeviceManager provideBulbDeviceManager() {
		return Preconditions.checkNotNull(this.module.provideBulbDeviceManager(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<BulbDeviceManager> create(BluetoothModule module) {
		return new DeviceProvider(module);
	}
}
