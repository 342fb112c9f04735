/*
 * Dagger members injector for WifiActivity, covering the two fields declared in BaseActivity and
 * the three device fields declared in WifiActivity. The constructor stores one provider per field,
 * create wraps it as a static factory, and injectMembers writes a value from each provider's get
 * into the activity. Because it writes rxBus and supportHelper itself, it also does the work of
 * BaseActivityMembersInjector for this type.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.net.wifi.WifiManager;

import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.protocol.BulbDiscovery;
import com.vallerio.wifi_bulb.support.SupportHelper;
import com.vallerio.wifi_bulb.util.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WifiActivityMembersInjector implements MembersInjector<WifiActivity> {
    /**
     * One provider per injected field, fixed for the injector's lifetime.
     */
    private final Provider<EventBus> rxBusProvider;
    private final Provider<SupportHelper> supportHelperProvider;
    private final Provider<WifiManager> wifiManagerProvider;
    private final Provider<BulbDiscovery> bulbDiscoveryProvider;
    /**
     * Supplies the bulbManager field.
     */
    private final Provider<BulbDeviceManager> deviceProvider;

    public WifiActivityMembersInjector(Provider<EventBus> rxBusProvider, Provider<SupportHelper> supportHelperProvider, Provider<WifiManager> wifiManagerProvider, Provider<BulbDiscovery> bulbDiscoveryProvider, Provider<BulbDeviceManager> deviceProvider) {
        // Asserts apply only with assertions enabled; otherwise a null provider surfaces on first
        // injection.
        assert rxBusProvider != null;
        this.rxBusProvider = rxBusProvider;
        assert supportHelperProvider != null;
        this.supportHelperProvider = supportHelperProvider;
        assert wifiManagerProvider != null;
        this.wifiManagerProvider = wifiManagerProvider;
        assert bulbDiscoveryProvider != null;
        this.bulbDiscoveryProvider = bulbDiscoveryProvider;
        assert deviceProvider != null;
        this.deviceProvider = deviceProvider;
    }

    /**
     * Static factory that returns the injector typed as MembersInjector<WifiActivity>.
     */
    public static MembersInjector<WifiActivity> create(Provider<EventBus> rxBusProvider, Provider<SupportHelper> supportHelperProvider, Provider<WifiManager> wifiManagerProvider, Provider<BulbDiscovery> bulbDiscoveryProvider, Provider<BulbDeviceManager> deviceProvider) {
        return new WifiActivityMembersInjector(rxBusProvider, supportHelperProvider, wifiManagerProvider, bulbDiscoveryProvider, deviceProvider);
    }

    @Override
    public void injectMembers(WifiActivity instance) {
        // Refuses a null activity with a NullPointerException before touching any provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            injectFields(instance);
        }
    }

    /**
     * Writes all five fields, the two BaseActivity fields first. get is called each time, so each
     * provider's scope decides whether objects are shared between activities.
     */
    public void injectFields(WifiActivity instance) {
        instance.rxBus = this.rxBusProvider.get();
        instance.supportHelper = this.supportHelperProvider.get();
        instance.wifiManager = this.wifiManagerProvider.get();
        instance.bulbDiscovery = this.bulbDiscoveryProvider.get();
        instance.bulbManager = this.deviceProvider.get();
    }
}
