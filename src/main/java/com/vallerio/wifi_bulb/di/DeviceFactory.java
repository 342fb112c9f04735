package com.vallerio.wifi_bulb.di;

import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for BulbDiscovery. Each get() calls provideBulbDiscovery again and fails fast on a
 * null result.
 */
public final class DeviceFactory implements Factory<BulbDiscovery> {
  private final WifiModule module;
  
  public DeviceFactory(WifiModule module) {
    assert module != null;
    this.module = module;
  }
  
  @Override
  public BulbDiscovery get() {
    return Preconditions.checkNotNull(this.module.provideBulbDiscovery(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<BulbDiscovery> create(WifiModule module) {
    return new DeviceFactory(module);
  }
}
