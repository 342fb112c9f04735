package com.vallerio.wifi_bulb.ui.fragments;

import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The EventBus from the provider is stored in the field eventBus. A null instance throws before
 * the provider is called.
 */
public final class RemoteRegisterFragmentMembersInjector implements MembersInjector<RemoteRegisterFragment> {
  private final Provider<EventBus> eventBusProvider;

  public RemoteRegisterFragmentMembersInjector(Provider<EventBus> eventBusProvider) {  
    // This check runs only when assertions are enabled.
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<RemoteRegisterFragment> create(Provider<EventBus> eventBusProvider) {  
    return new RemoteRegisterFragmentMembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(RemoteRegisterFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}
