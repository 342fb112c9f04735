/*
 * Dagger factory that produces a WifiManager by asking the context provider for a Context and
 * passing it to WifiModule.provideWifiManager once per get call.
 */
package com.vallerio.wifi_bulb.di;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WifiManagerFactory implements Factory<WifiManager> {
  private final WifiModule module;
  
  private final Provider<Context> contextProvider;
  
  public WifiManagerFactory(WifiModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }
  
  @Override
  public WifiManager get() {
    // The Context is fetched anew on every get, so the provider decides whether the same one is
    // reused; a null WifiManager throws instead of being returned.
    return Preconditions.checkNotNull(this.module.provideWifiManager(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<WifiManager> create(WifiModule module, Provider<Context> contextProvider) {
    return new WifiManagerFactory(module, contextProvider);
  }
}
