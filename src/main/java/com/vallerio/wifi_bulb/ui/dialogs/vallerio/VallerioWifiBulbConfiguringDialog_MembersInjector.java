/*
 * Fills the dialog's eventBus field from a provider; the dialog's own constructor triggers this
 * through the app component. injectMembers only delegates to injectDialog, and each injection asks
 * the provider again, so whether dialogs share one bus depends on the provider's scope.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VallerioWifiBulbConfiguringDialog_MembersInjector implements MembersInjector<VallerioWifiBulbConfiguringDialog> {
  private final Provider<EventBus> eventBusProvider;

  @Override
  public void injectMembers(VallerioWifiBulbConfiguringDialog instance) {
    injectDialog(instance);
  }

  public VallerioWifiBulbConfiguringDialog_MembersInjector(Provider<EventBus> eventBusProvider) {
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<VallerioWifiBulbConfiguringDialog> create(Provider<EventBus> eventBusProvider) {
    return new VallerioWifiBulbConfiguringDialog_MembersInjector(eventBusProvider);
  }

  public void injectDialog(VallerioWifiBulbConfiguringDialog instance) {
    // A null dialog fails here with an explicit message instead of a bare field access error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.eventBus = eventBusProvider.get();
  }
}
