/*
 * Fills WifiBulbController's EventBus for Dagger's MembersInjector contract. create or the
 * constructor stores a Provider, and each injectMembers call sets the controller's eventBus field
 * to whatever provider.get() returns at that moment.
 */
package com.vallerio.wifi_bulb.device.protocol;

import com.vallerio.wifi_bulb.util.EventBus;

public final class ServiceMembersInjector implements dagger.MembersInjector<WifiBulbController> {
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    private final javax.inject.Provider<EventBus> provider;

    public ServiceMembersInjector(javax.inject.Provider<EventBus> eventBusProvider) {
        // assertionsOff is always true, so no null check happens here; a null provider shows up as
        // a NullPointerException in injectFields.
        if (!assertionsOff && eventBusProvider == null) {
            throw new AssertionError();
        }
        this.provider = eventBusProvider;
    }

    public static dagger.MembersInjector<WifiBulbController> create(
            javax.inject.Provider<EventBus> eventBusProvider) {
        return new ServiceMembersInjector(eventBusProvider);
    }

    @Override
    public void injectMembers(WifiBulbController instance) {
        injectFields(instance);
    }

    public void injectFields(WifiBulbController instance) {
        // A null controller is rejected before the provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = provider.get();
    }
}
