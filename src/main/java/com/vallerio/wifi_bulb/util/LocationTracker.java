/*
 * A singleton that connects a Google Play services API client and delivers low-power fused
 * location updates to one listener. connect(activity) builds the client once and connects it.
 * onConnected then runs requestLocation, which checks the device location settings and either
 * starts updates, asks the activity to resolve the settings, or reports the location as
 * unavailable. Updates arrive in onLocationChanged, which caches each location with a wall-clock
 * time and forwards both. The listener must be set before callbacks arrive, or they are dropped,
 * and disconnect clears it.
 */
package com.vallerio.wifi_bulb.util;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.lang.ref.WeakReference;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {
    public static final String TAG = "com.vallerio.wifi_bulb.e.e";

    private static LocationTracker instance;

    /**
     * Held weakly so the singleton does not keep an activity alive. It starts empty, so a
     * resolution attempt before connect, or after the activity is collected, sees a null activity.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;

    /**
     * Intervals in milliseconds for each LocationRequest: updates about every 10 minutes, and no
     * faster than every 2 minutes.
     */
    private int updateIntervalMs = 10 * 60 * 1000; //10 minutes
    private int fastestIntervalMs = 2 * 60 * 1000; //2 minutes

    private LocationListener listener;
    private Location lastLocation;
    /**
     * Wall-clock milliseconds when lastLocation was stored, not the fix time carried inside the
     * Location.
     */
    private long lastLocationTime;

    private LocationTracker() {
    }

    public static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestLocation(true);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        lastLocationTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onLocationReceived(lastLocation, lastLocationTime);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects the same client; when that succeeds, onConnected requests location again.
        apiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
            try {
                // Request code 9000 marks a connection-failure resolution in the activity's
                // result, while 1000 below marks a settings resolution. If no resolution exists or
                // it cannot start, the listener is not told.
                connectionResult.startResolutionForResult(activityRef.get(), 9000);
            } catch (IntentSender.SendIntentException e) {
                // resolution could not be started, nothing else to do
            }
        }
    }

    public void connect(Activity context) {
        if (context == null) {
            throw new IllegalArgumentException("Activity can't be null");
        }
        // The activity reference is replaced on every call, but the client built with the first
        // activity is reused while it exists.
        activityRef = new WeakReference<>(context);
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        if (!apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    public void disconnect() {
        if (apiClient != null && apiClient.isConnected()) {
            // Updates are removed while still connected, before disconnect(); nulling the client
            // makes the next connect() build a new one.
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
            apiClient = null;
        }
        // Cleared even when no client was connected, so after disconnect, setListener must be
        // called again to receive callbacks.
        listener = null;
    }

    /**
     * resolve sets setAlwaysShow and decides how RESOLUTION_REQUIRED is handled. With true it
     * launches the settings dialog; with false it reports the last known location, which may be
     * null, and then reports unavailable.
     */
    private void requestLocation(final boolean resolve) {
        if (apiClient == null) {
            if (listener != null) {
                listener.onLocationUnavailable();
            }
            return;
        }
        // A new request is built on each call and kept in the field, because the asynchronous
        // callback below reads it.
        locationRequest = new LocationRequest();
        locationRequest
                .setInterval((long) updateIntervalMs)
                .setFastestInterval(fastestIntervalMs)
                .setPriority(LocationRequest.PRIORITY_LOW_POWER);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .setAlwaysShow(resolve)
                .addLocationRequest(locationRequest);
        LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                // disconnect may have nulled the client while the check was pending; in that case
                // the result is dropped without notifying the listener.
                if (apiClient == null) {
                    return;
                }
                Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // The listener hears onLocationUnavailable before updates are requested;
                        // actual fixes arrive later through onLocationChanged.
                        if (listener != null) {
                            listener.onLocationUnavailable();
                        }
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,
                                LocationTracker.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            Activity activity = activityRef.get();
                            // With no live activity, the result is dropped and the listener is not
                            // told.
                            if (activity == null) {
                                return;
                            }
                            if (resolve) {
                                Log.d(TAG, "Starting for resolution");
                                status.startResolutionForResult(activity, 1000);
                            } else {
                                if (listener != null) {
                                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                                    lastLocationTime = System.currentTimeMillis();
                                    listener.onLocationReceived(lastLocation, lastLocationTime);
                                    listener.onLocationUnavailable();
                                }
                            }
                        } catch (IntentSender.SendIntentException e) {
                            if (listener != null) {
                                listener.onLocationUnavailable();
                            }
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        if (listener != null) {
                            listener.onLocationUnavailable();
                        }
                        break;
                }
            }
        });
    }

    public void setListener(LocationListener l) {
        listener = l;
    }

    public interface LocationListener {

        void onLocationReceived(Location location, long timeMillis);

        void onLocationUnavailable();
    }
}
