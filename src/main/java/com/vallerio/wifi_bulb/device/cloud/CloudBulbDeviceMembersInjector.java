/*
 * Dagger members injector that sets the eventBus field of a CloudBulbDevice from the Provider
 * passed to create or the constructor. injectMembers casts its argument and delegates to inject.
 */
package com.vallerio.wifi_bulb.device.cloud;

import com.vallerio.wifi_bulb.util.EventBus;

public final class CloudBulbDeviceMembersInjector implements dagger.MembersInjector {
    private final javax.inject.Provider<EventBus> eventBusProvider;
    private static final boolean assertionsOff;

    static {
        // assertionsOff is always true, so the provider null check in the constructor never
        // throws.
        assertionsOff = true;
    }

    @Override
    public void injectMembers(Object instance) {
        // Any object other than a CloudBulbDevice throws ClassCastException here.
        inject((CloudBulbDevice) instance);
    }

    public CloudBulbDeviceMembersInjector(javax.inject.Provider<EventBus> eventBusProvider) {
        if (!assertionsOff && eventBusProvider == null)
            throw new AssertionError();
        this.eventBusProvider = eventBusProvider;
    }

    public static dagger.MembersInjector create(javax.inject.Provider<EventBus> eventBusProvider) {
        return new CloudBulbDeviceMembersInjector(eventBusProvider);
    }

    /**
     * Only eventBus is set. A null instance throws NullPointerException.
     */
    public void inject(CloudBulbDevice instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.eventBus = eventBusProvider.get();
    }

}
