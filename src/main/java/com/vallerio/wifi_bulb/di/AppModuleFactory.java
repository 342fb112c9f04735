/*
 * Dagger factory that yields a SupportHelper by calling AppModule2.provideHelper on every get,
 * rejecting a null result.
 */
package com.vallerio.wifi_bulb.di;

import com.vallerio.wifi_bulb.support.SupportHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModuleFactory implements Factory<SupportHelper> {
  private final AppModule2 module;
  
  public AppModuleFactory(AppModule2 module) {
    assert module != null;
    this.module = module;
  }
  
  @Override
  public SupportHelper get() {
    // Nothing is cached, so each get builds a fresh helper; a null return throws
    // NullPointerException.
    return Preconditions.checkNotNull(this.module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<SupportHelper> create(AppModule2 module) {
    return new AppModuleFactory(module);
  }
}
