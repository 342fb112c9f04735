package com.vallerio.wifi_bulb;

import static org.robolectric.Shadows.shadowOf;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * The app as the tests and the start run it (robolectric.properties names it): ApplicationLoader
 * itself, on a phone with Google Play services (PlayServices) but without their advertising id
 * service, which the Facebook SDK asks for; here the binding is refused, as on a phone without it,
 * instead of being accepted and never answered, which would hold a background thread per app
 * start. The build's Firebase settings (google-services) are not in the sources: Firebase gets a
 * project of this host.
 */
public class HostApplication extends ApplicationLoader {
    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setGcmSenderId("1").build());
    }
}
