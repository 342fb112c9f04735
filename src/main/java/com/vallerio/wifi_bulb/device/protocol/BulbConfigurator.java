/*
 * Pushes Wi-Fi credentials to a bulb over UDP. The constructor maps the network's numeric security
 * code to a mode name, and run sends a fixed sequence of AT commands to the host on port 48899,
 * ending with a restart command. Each command goes out in repeated copies, then a pause. No reply
 * is ever read, so onSuccess on the optional ConfigCallback fires once every send has been issued;
 * set the callback before run to hear anything.
 */
package com.vallerio.wifi_bulb.device.protocol;

import android.util.Log;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class BulbConfigurator implements Runnable {

    public static final String TAG = "a";

    private WifiNetwork network;
    private String host;
    private String security;
    /**
     * Timeouts left before configure gives up; each one re-runs the whole sequence on a new
     * socket, so starting at 3 allows up to four attempts in all.
     */
    private int retries = 3;
    private ConfigCallback callback;

    public BulbConfigurator(WifiNetwork network, String host) {
        this.network = network;
        this.host = host;
        resolveSecurity();
    }

    @Override
    public void run() {
        configure();
    }

    public void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses the codes WifiScanner.securityOf assigns (1 WEP, 2 WPA, 3 WPA2, 4 open); any other code
     * leaves security null.
     */
    private void resolveSecurity() {
        security = null;
        if (network.security == 2)
            security = "WPAPSK";
        else if (network.security == 1)
            security = "WEP";
        else if (network.security == 3)
            security = "WPA2PSK";
        else if (network.security == 4)
            security = "OPEN";
    }

    private synchronized void configure() {
        // Both values go straight into \r-terminated commands, so they are checked before any
        // socket opens; a rejected value ends the run with onError and nothing sent.
        if (!isCommandValue(network.ssid) || !isCommandValue(network.password)) {
            Log.d(TAG, "Network settings contain line breaks");
            if (this.callback != null)
                callback.onError(new IllegalArgumentException("Network settings contain line breaks"));
            return;
        }
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(10000);
            socket.setBroadcast(true);
            // Each step sends its packet twice, then pauses: 500 ms after this first packet and
            // 100 ms after each of the four settings, so about 0.9 s passes before the restart.
            sendRepeated(socket, "+ok".getBytes(), 500, 2);
            sendRepeated(socket, String.format("AT+WSSSID=%s\r", network.ssid).getBytes(), 100, 2);
            sendRepeated(socket, String.format("AT+WSKEY=%s,%s,%s\r", security, network.encryption, network.password).getBytes(), 100, 2);
            sendRepeated(socket, String.format("AT+WMODE=%s\r", "STA").getBytes(), 100, 2);
            sendRepeated(socket, String.format("AT+SOCKB=TCP,%d,%s\r", 3124, "relay.example").getBytes(), 100, 2);

            Log.d(TAG, "Sending restart commands");
            // The restart goes out four times rather than twice, and another 500 ms pause runs
            // before onSuccess.
            sendRepeated(socket, "AT+Z\r".getBytes(), 500, 4);
            if (this.callback != null) callback.onSuccess();
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "Error 1 = " + e.getMessage());
            // The retry runs inside this catch, so its socket opens while this one is still open;
            // the finally below closes this one only after the retry returns.
            if (--retries >= 0) {
                configure();
            } else if (this.callback != null) {
                callback.onError(e);
            }
        } catch (IOException e) {
            Log.d(TAG, "Error 2 = " + e.getMessage());
            EventLogger.logException(TAG,e);
            if (this.callback != null) callback.onError(e);
        } catch (InterruptedException e) {
            Log.d(TAG, "Error 3 = " + e.getMessage());
            e.printStackTrace();
            if (this.callback != null) callback.onError(e);
        } finally {
            if (socket != null) socket.close();
        }
    }

    private void sendRepeated(final DatagramSocket socket, final byte[] data, final long pause, final int counter) throws IOException, InterruptedException {
        for (int i = 0; i < counter; i++)
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), 48899));
        // Allowed only because configure is synchronized and holds this object's monitor; wait
        // releases it and returns after pause milliseconds unless something notifies this object.
        wait(pause);
    }

    // AT commands end at '\r', so a value must not contain line breaks
    private static boolean isCommandValue(String value) {
        return value == null || (value.indexOf('\r') < 0 && value.indexOf('\n') < 0);
    }

    public interface ConfigCallback {
        void onSuccess();

        void onError(Exception e);
    }
}
