/*
 * Writes an EventBus from the held provider into the fragment's eventBus field; the fragment's
 * saveSession later posts a login event to it.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only the eventBus field of a VallerioSignUpFragment. It is called from that fragment's
 * onCreate.
 */
public final class VallerioSignUpFragment_MembersInjector
    implements MembersInjector<VallerioSignUpFragment> {
  private final Provider<EventBus> eventBusProvider;

  public VallerioSignUpFragment_MembersInjector(Provider<EventBus> eventBusProvider) {
    // This null check works only when assertions are enabled at run time.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<VallerioSignUpFragment> create(Provider<EventBus> eventBusProvider) {
    return new VallerioSignUpFragment_MembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(VallerioSignUpFragment instance) {
    // A null fragment is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}
