/*
 * Scans for Wi-Fi networks and reports each access point once as a WifiNetwork. startScan
 * registers a receiver for scan-result broadcasts and asks WifiManager to scan. Each broadcast
 * converts the new results, calls onNetworkFound for each, then onScanComplete. Results stay in a
 * BSSID-keyed map across broadcasts until stop unregisters the receiver and clears it. Security
 * and encryption come from the capabilities string, coded the way BulbConfigurator reads them.
 */
package com.vallerio.wifi_bulb.device.protocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;

import java.util.HashMap;
import java.util.Map;

public class WifiScanner {

    public static final String TAG = "b";
    /**
     * Keyed by BSSID rather than SSID, so two access points with the same network name are both
     * reported.
     */
    private Map<String, WifiNetwork> scanResults = new HashMap<>();
    private WifiManager wifiManager;
    private ScanListener listener;
    private Context context;


    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (ScanResult scanResult : wifiManager.getScanResults()) {
                handleResult(scanResult);
            }
            notifyScanFinished();
        }
    };

    public WifiScanner(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public void startScan() {
        // The receiver is registered before the scan is requested, so it is already listening when
        // the results broadcast is sent.
        this.context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();
    }

    public void stop() {
        try{
            // If the receiver is not registered, this throws and the clear below is skipped, so
            // earlier BSSIDs are kept and later scans won't report them again.
            context.unregisterReceiver(scanReceiver);
            scanResults.clear();
        } catch (Exception e){
            EventLogger.logException(TAG, e);
        }
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    private void handleResult(ScanResult result) {
        if (scanResults.containsKey(result.BSSID)) return;
        WifiNetwork network = toNetwork(result);
        scanResults.put(result.BSSID, network);
        if (listener != null) {
            listener.onNetworkFound(network);
        }
    }

    private void notifyScanFinished() {
        if (listener != null) {
            listener.onScanComplete();
        }
    }

    private WifiNetwork toNetwork(ScanResult result) {
        WifiNetwork network = new WifiNetwork();
        network.ssid = result.SSID;
        network.bssid = result.BSSID;
        network.security = securityOf(result);
        network.encryption = encryptionOf(result);
        return network;
    }

    // 1 = WEP, 2 = WPA, 3 = WPA2, 4 = open
    private int securityOf(ScanResult result) {
        String capabilities = result.capabilities;
        // WPA2 is tested first because "WPA2" also contains "WPA": "[WPA-PSK-CCMP][WPA2-PSK-CCMP]"
        // gives 3, "[WEP]" gives 1 and "[ESS]" gives 4.
        if (capabilities.contains("WPA2")) {
            return 3;
        } else if (capabilities.contains("WPA")) {
            return 2;
        } else if (capabilities.contains("WEP")) {
            return 1;
        } else {
            return 4;
        }
    }

    private String encryptionOf(ScanResult result) {
        String capabilities = result.capabilities;
        // TKIP wins whenever it appears, so "[WPA2-PSK-CCMP+TKIP]" gives TKIP; every other string,
        // open networks included, gives AES.
        if (capabilities.contains("TKIP")) {
            return "TKIP";
        } else if (capabilities.contains("AES")) {
            return "AES";
        } else {
            return "AES";
        }
    }

    public interface ScanListener {
        void onNetworkFound(WifiNetwork network);
        void onScanComplete();
    }

}
