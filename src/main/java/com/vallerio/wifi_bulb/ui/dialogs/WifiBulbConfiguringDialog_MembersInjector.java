/*
 * Injects WifiBulbConfiguringDialog for Dagger. create wraps a provider, and injectMembers passes
 * each dialog to injectUserField, which writes the provider's current EventBus into the dialog's
 * package-visible field.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the eventBus field of WifiBulbConfiguringDialog from a Provider, one lookup per
 * injection.
 */
public final class WifiBulbConfiguringDialog_MembersInjector
        implements MembersInjector<WifiBulbConfiguringDialog> {
    private final Provider<EventBus> eventBusProvider;

    public WifiBulbConfiguringDialog_MembersInjector(Provider<EventBus> eventBusProvider) {
        // The assert only runs with JVM assertions enabled; otherwise a null provider is stored
        // and fails later at get.
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<WifiBulbConfiguringDialog> create(
            Provider<EventBus> eventBusProvider) {
        return new WifiBulbConfiguringDialog_MembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(WifiBulbConfiguringDialog instance) {
        injectUserField(instance);
    }

    public void injectUserField(WifiBulbConfiguringDialog instance) {
        // A null dialog is rejected with NullPointerException before the provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }
}
