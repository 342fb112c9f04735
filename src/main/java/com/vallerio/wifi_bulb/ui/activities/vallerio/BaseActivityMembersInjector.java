/*
 * Dagger members injector for BaseActivity. It holds one provider for each of the two injected
 * fields, and injectMembers pulls a value from each provider and writes it into the activity;
 * create is a static factory that calls the constructor.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import com.vallerio.wifi_bulb.support.SupportHelper;
import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets only rxBus and supportHelper. Fields declared in subclasses are left untouched.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<EventBus> rxBusProvider;
    private final Provider<SupportHelper> supportHelperProvider;

    public BaseActivityMembersInjector(Provider<EventBus> rxBusProvider, Provider<SupportHelper> supportHelperProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider fails
        // later, on first injection.
        assert rxBusProvider != null;
        this.rxBusProvider = rxBusProvider;
        assert supportHelperProvider != null;
        this.supportHelperProvider = supportHelperProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<EventBus> rxBusProvider, Provider<SupportHelper> supportHelperProvider) {
        return new BaseActivityMembersInjector(rxBusProvider, supportHelperProvider);
    }

    @Override
    public void injectMembers(BaseActivity instance) {
        // A null activity is refused with an exception instead of failing inside injectFields.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            injectFields(instance);
        }
    }

    /**
     * get is called on each provider every time, so whether activities share an object or each get
     * a new one depends on how the provider is scoped.
     */
    public void injectFields(BaseActivity instance) {
        instance.rxBus = this.rxBusProvider.get();
        instance.supportHelper = this.supportHelperProvider.get();
    }
}
