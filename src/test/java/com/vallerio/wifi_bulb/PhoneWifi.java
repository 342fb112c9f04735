package com.vallerio.wifi_bulb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The phone's Wi-Fi, which Robolectric's host lacks: the networks in reach (Robolectric's manager
 * announces them after startScan) and joining one: reconnect() joins the network last enabled (its SSID becomes the connection and a
 * sticky CONNECTIVITY_ACTION broadcast follows). Used with @Config(shadows = PhoneWifi.class).
 */
@Implements(WifiManager.class)
public class PhoneWifi extends ShadowWifiManager {

    /**
     * Networks in reach: a lamp's open access point and a WPA2 home network; the phone is joined to
     * the home network, mobile data is off and the app may scan (location granted).
     */
    public static void setUp(String lampSsid, String homeSsid) {
        List<ScanResult> results = new ArrayList<>();
        if (lampSsid != null) results.add(ShadowScanResult.newInstance(lampSsid, "ac:cf:23:00:00:01", "[ESS]", -40, 2412));
        results.add(ShadowScanResult.newInstance(homeSsid, "10:20:30:40:50:60", "[WPA2-PSK-CCMP][ESS]", -50, 2437));
        shadowOf(wifi()).setScanResults(results);
        join(homeSsid);
        Context app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), "mobile_data", 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
    }

    /** Joins a network in reach, as the user would in the phone's settings. */
    public static void join(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        int id = wifi().addNetwork(config);
        wifi().enableNetwork(id, true);
        wifi().reconnect();
    }

    static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** Joins the network last enabled if it is in reach (in the scan results). */
    @Implementation
    @Override
    protected boolean reconnect() {
        super.reconnect();
        Integer id = getLastEnabledNetwork() == null ? null : getLastEnabledNetwork().first;
        WifiConfiguration joined = null;
        for (WifiConfiguration c : getConfiguredNetworks()) if (id != null && c.networkId == id) joined = c;
        boolean inReach = false;
        for (ScanResult r : getScanResults()) inReach |= joined != null && joined.SSID.equals("\"" + r.SSID + "\"");
        if (!inReach) return false;
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(joined.SSID.replace("\"", ""));
        shadowOf(info).setNetworkId(joined.networkId);
        setConnectionInfo(info);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // sticky, as Android keeps it: a receiver registered later gets this last one at once
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return true;
    }
}
