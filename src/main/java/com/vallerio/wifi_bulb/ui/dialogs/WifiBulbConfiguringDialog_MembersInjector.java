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
    private final Provider<EventBus> bulbManagerProvider;

    public WifiBulbConfiguringDialog_MembersInjector(Provider<EventBus> bulbManagerProvider) {
        // This assert runs only with Java assertions enabled. Otherwise a null provider is stored
        // and fails at the first injection.
        assert bulbManagerProvider != null;
        this.bulbManagerProvider = bulbManagerProvider;
    }

    public static MembersInjector<WifiBulbConfiguringDialog> create(
            Provider<EventBus> bulbManagerProvider) {
        return new WifiBulbConfiguringDialog_MembersInjector(bulbManagerProvider);
    }

    @Override
    public void injectMembers(WifiBulbConfiguringDialog instance) {
        injectUserField(instance);
    }

    public void injectUserField(WifiBulbConfiguringDialog instance) {
        // Rejects a null instance early with a clear message.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on every injection, so each dialog gets what the provider supplies at
        // that moment.
        instance.eventBus = bulbManagerProvider.get();
    }
}
