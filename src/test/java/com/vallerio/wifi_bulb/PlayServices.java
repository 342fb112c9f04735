package com.vallerio.wifi_bulb;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Google Play services on the phone, as on the phones the app is for (Robolectric's host has none
 * and no shadow of them is served for this Robolectric): they are there and up to date. Named in
 * robolectric.properties, so the tests and the start both run with them.
 */
@Implements(GoogleApiAvailability.class)
public class PlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
