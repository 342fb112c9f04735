package com.vallerio.wifi_bulb;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests and the start run it (robolectric.properties names it): ApplicationLoader
 * itself, on a host without Google Play services. The Facebook SDK asks that host for the
 * advertising id service; here the binding is refused, as on a phone without it, instead of being
 * accepted and never answered, which would hold a background thread per app start.
 */
public class HostApplication extends ApplicationLoader {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
