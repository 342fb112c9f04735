/*
 * Dagger members injector that sets the rxBus field of an EditTimerSunsetFragment from the
 * EventBus provider passed to its constructor or to create.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditTimerSunsetFragmentMembersInjector implements MembersInjector<EditTimerSunsetFragment> {
  private final Provider<EventBus> eventBusProvider;

  public EditTimerSunsetFragmentMembersInjector(Provider<EventBus> eventBusProvider) {  
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<EditTimerSunsetFragment> create(
      Provider<EventBus> eventBusProvider) {  
    return new EditTimerSunsetFragmentMembersInjector(eventBusProvider);
  }

  @Override
  public void injectMembers(EditTimerSunsetFragment instance) {  
    // Null is rejected before the provider is asked; each injection calls get() again.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rxBus = eventBusProvider.get();
  }
}
