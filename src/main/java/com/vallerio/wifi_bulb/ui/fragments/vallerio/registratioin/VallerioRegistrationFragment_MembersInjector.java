/*
 * Gives a VallerioRegistrationFragment its EventBus. The constructor or create stores the
 * provider, and each injectMembers call asks that provider for an EventBus and writes it into the
 * fragment's eventBus field.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only the eventBus field of a VallerioRegistrationFragment, taking it from the provider.
 */
public final class VallerioRegistrationFragment_MembersInjector
    implements MembersInjector<VallerioRegistrationFragment> {
  private final Provider<EventBus> eventBusProvider;

  public VallerioRegistrationFragment_MembersInjector(Provider<EventBus> eventBusProvider) {
    // The assert runs only when assertions are enabled at run time. Otherwise a null provider is
    // accepted here and fails later, when injectMembers calls get on it.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<VallerioRegistrationFragment> create(
      Provider<EventBus> eventBusProvider) {
    return new VallerioRegistrationFragment_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(VallerioRegistrationFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}
