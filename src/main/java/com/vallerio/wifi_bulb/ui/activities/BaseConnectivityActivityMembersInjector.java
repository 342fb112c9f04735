/*
 * Dagger members injector that fills the rxBus and deviceManager fields of a
 * BaseConnectivityActivity from two providers. create and the constructor only keep the providers.
 * On every call, injectMembers asks each provider for a value and throws NullPointerException for
 * a null activity.
 */
package com.vallerio.wifi_bulb.ui.activities;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseConnectivityActivityMembersInjector implements MembersInjector<BaseConnectivityActivity> {
  private final Provider<EventBus> rxBusProvider;
  private final Provider<BulbDeviceManager> deviceProvider;

  public BaseConnectivityActivityMembersInjector(Provider<EventBus> rxBusProvider,
      Provider<BulbDeviceManager> deviceProvider) {
        // These null checks are Java asserts, so they run only when assertions are enabled.
        assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
        assert deviceProvider != null;
    this.deviceProvider = deviceProvider;
  }

  public static MembersInjector<BaseConnectivityActivity> create(
      Provider<EventBus> rxBusProvider, Provider<BulbDeviceManager> deviceProvider) {
    return new BaseConnectivityActivityMembersInjector(rxBusProvider, deviceProvider);
  }

  @Override
  public void injectMembers(BaseConnectivityActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxBus = rxBusProvider.get();
    instance.deviceManager = deviceProvider.get();
  }
}
