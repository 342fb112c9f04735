/*
 * Dagger members injector for NetworksActivity, built from a single EventBus provider either
 * directly or through create. injectMembers throws NullPointerException for a null activity before
 * touching the provider. The constructor's null check is a Java assert, so it runs only with
 * assertions enabled.
 */
package com.vallerio.wifi_bulb.ui.activities;

import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the activity's eventBus from the EventBus provider, reading the provider once per
 * injection.
 */
public final class NetworksActivityMembersInjector implements MembersInjector<NetworksActivity> {
  private final Provider<EventBus> rxBusProvider;

  public NetworksActivityMembersInjector(Provider<EventBus> rxBusProvider) {
        assert rxBusProvider != null;
    this.rxBusProvider = rxBusProvider;
  }

  public static MembersInjector<NetworksActivity> create(Provider<EventBus> rxBusProvider) {
      return new NetworksActivityMembersInjector(rxBusProvider);
  }

  @Override
  public void injectMembers(NetworksActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = rxBusProvider.get();
  }
}
