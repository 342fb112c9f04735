/*
 * Supplies a VallerioSignInFragment's eventBus field from the provider held since construction.
 * The provider is asked once per injectMembers call, so whether fragments share one EventBus
 * depends on that provider.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only the eventBus field of a VallerioSignInFragment from the provider.
 */
public final class VallerioSignInFragment_MembersInjector
    implements MembersInjector<VallerioSignInFragment> {
  private final Provider<EventBus> eventBusProvider;

  public VallerioSignInFragment_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<VallerioSignInFragment> create(Provider<EventBus> eventBusProvider) {
    return new VallerioSignInFragment_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(VallerioSignInFragment instance) {
    // A null fragment is rejected with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}
