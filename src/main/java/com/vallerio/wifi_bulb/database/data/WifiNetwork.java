package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A Wi-Fi network found by a scan or typed in, and the password a lamp is given for it. Stored by
 * NetworkAdapter: only ssid (the key) and password are kept.
 */
public class WifiNetwork extends BaseModel {

    public String ssid;
    public String bssid;

    /**
     * 1 WEP, 2 WPA, 3 WPA2, 4 open; 0 while not chosen yet.
     */
    public int security;

    /**
     * TKIP or AES.
     */
    public String encryption;

    public String password;

    public WifiNetwork() {
    }

    public WifiNetwork(String ssid, int security, String encryption) {
        this.ssid = ssid;
        this.security = security;
        this.encryption = encryption;
    }
}
