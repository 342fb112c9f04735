/*
 * Sends one or more raw payloads to a bulb on UDP port 48899, followed by an AT+Z, and reports
 * once to the CommandCallback. Only the last payload's reply is awaited, for 100 ms. With an
 * expected string, the trimmed reply must equal it; without one, any reply counts. A timeout
 * resends everything, and callback is nulled after each report, so the caller hears onSuccess or
 * onError just once.
 */
package com.vallerio.wifi_bulb.device.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.vallerio.wifi_bulb.EventLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class CommandSender implements Runnable {

    public static final String TAG = "com.vallerio.wifi_bulb.device.d.c";

    private String expectedReply;
    private String host;
    private byte[][] payloads;
    private int retries = 3;
    private CommandCallback callback;

    public CommandSender(String host, String expectedString, byte[]... bytes) {
        this.host = host;
        this.expectedReply = expectedString;
        this.payloads = bytes;
    }

    public CommandSender(String host, byte[]... bytes) {
        this(host, null, bytes);
    }

    public void setCallback(CommandCallback callback) {
        this.callback = callback;
    }

    private void sendPayloads() {
        DatagramSocket s = null;
        Log.d(TAG, "Trying to send");
        try {
            s = new DatagramSocket();
            s.setSoTimeout(100);
            byte[] buffer = new byte[128];
            DatagramPacket dpin = new DatagramPacket(buffer, buffer.length);
            // Payloads go out back to back with no pause, and receive runs only after the last one
            // is sent.
            for (int i = 0; i < payloads.length; i++) {
                byte[] payload = payloads[i];
                s.send(new DatagramPacket(payload, payload.length, InetAddress.getByName(host), 48899));
                if (i == payloads.length - 1)
                    s.receive(dpin);
            }
            //reset command
            byte[] payload = "AT+Z\r".getBytes();
            // The reset is sent only once a reply has arrived; on a timeout, receive throws first
            // and skips it.
            s.send(new DatagramPacket(payload, payload.length, InetAddress.getByName(host), 48899));
            if (!TextUtils.isEmpty(expectedReply)) {
                // getData returns the whole 128-byte buffer; trim drops the trailing zero bytes
                // because they sort below space, so "+ok" followed by 125 zeros compares as "+ok".
                String reply = new String(dpin.getData()).trim();
                if (reply.equals(expectedReply) && callback != null) {
                    callback.onSuccess();
                    callback = null;
                }
            } else if (callback != null) {
                callback.onSuccess();
                callback = null;
            }
        } catch (SocketTimeoutException e) {
            // retries starts at 3, so at most three resends; when they run out the finally block
            // reports the error.
            if (--retries >= 0) {
                // Each retry opens its own socket and resends every payload from the first; the
                // nested call reports and clears callback itself.
                sendPayloads();
            }
        } catch (IOException e) {
            EventLogger.logException(TAG,e);
            if (callback != null) callback.onError(e);
            callback = null;
        } finally {
            // A callback still set when the socket closes had no expected reply: it gets onError;
            // nulling it after each report stops repeats.
            if (s != null) {
                s.close();
                if (callback != null) {
                    callback.onError(new IOException("No expected reply from " + host));
                    callback = null;
                }
            }
        }
    }

    @Override
    public void run() {
        sendPayloads();
    }

    public interface CommandCallback {
        void onSuccess();

        void onError(Throwable throwable);
    }
}
