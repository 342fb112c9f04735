/*
 * Reads the SSID a bulb is set to. queryBulb sends a probe and an SSID query to the host on UDP
 * port 48899, then waits for a reply containing "+ok=" and passes the text after that marker to
 * ResponseListener.onReply. A receive failure, 10 s of silence, or two replies without the marker
 * end in onError. Every report is null-checked, so the listener must be set before run or the
 * result is dropped.
 */
package com.vallerio.wifi_bulb.device.protocol;

import android.text.TextUtils;

import com.vallerio.wifi_bulb.EventLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class ResponseReader implements Runnable {

    public static final String TAG = "d";
    private String host;
    /**
     * Retries left for SocketException; the count lives on the instance, so each failure re-runs
     * the whole query, up to four tries.
     */
    private int retries = 3;
    private ResponseListener callback;

    public ResponseReader(String host) {
        this.host = host;
    }

    @Override
    public void run() {
        queryBulb();
    }

    private synchronized void queryBulb() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(10000);
            socket.setBroadcast(true);
            // The lamp answers "+ok" with nothing, so only the query's reply is read.
            sendRepeated(socket, "+ok".getBytes(), 500, 2);
            sendRepeated(socket, "AT+WSSSID\r".getBytes(), 100, 2);
            // Stops at the first "+ok=" reply or after two without one; receive errors, including
            // 10 s timeouts, go to onError without throwing.
            receiveReplies(socket, 2);//two replies
        } catch (SocketException e) {
            EventLogger.logException(TAG, e);
            // SocketException is a subclass of IOException, so it must be caught before the
            // general handler; it is the only case that is retried.
            if (--retries >= 0) {
                queryBulb();
            } else if (callback != null) {
                callback.onError(e);
            }
        } catch (IOException e) {
            EventLogger.logException(TAG, e);
            if (callback != null) callback.onError(e);
        } catch (InterruptedException e) {
            EventLogger.logException(TAG, e);
            if (callback != null) callback.onError(e);
        } finally {
            if (socket != null) socket.close();
        }
    }

    public void setCallback(ResponseListener callback) {
        this.callback = callback;
    }

    private void sendRepeated(final DatagramSocket socket, final byte[] data, final long pause, final int counter) throws IOException, InterruptedException {
        for (int i = 0; i < counter; i++)
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), 48899));
        // Needs the monitor held by synchronized queryBulb; it pauses 500 ms after the probe and
        // 100 ms after the query.
        wait(pause);
    }

    private void receiveReplies(DatagramSocket s, int number) {
        byte[] buffer = new byte[128];
        DatagramPacket dpin = new DatagramPacket(buffer, buffer.length);
        int count = 0;
        // count grows only for replies without the marker. With number 2, replies "+ok" and "+ok"
        // reach the error below, while "+ok" then "+ok=Net" gives onReply("Net").
        while (count < number) {
            try {
                s.receive(dpin);
                // "+ok=MyNet" yields "MyNet", not trimmed.
                String data = new String(dpin.getData(), 0, dpin.getLength());
                String msg = extractReply(data);
                if (TextUtils.isEmpty(msg)) {
                    count++;
                } else {
                    if (callback != null) callback.onReply(msg);
                    break;
                }
            } catch (IOException e) {
                if (callback != null) callback.onError(e);
                break;
            }
        }
        // Also reached after a break, hence the count test, so success or a receive error is never
        // followed by this second report.
        if (count >= number && callback != null) callback.onError(new IOException("No SSID reply"));
    }

    /**
     * Takes everything after the first marker; "+ok=" with nothing after it returns empty and is
     * treated like a reply without the marker.
     */
    private String extractReply(String data) {
        String msg = "+ok=";
        int indexOf = data.indexOf(msg);
        if (indexOf < 0) return "";
        return data.substring(indexOf + msg.length());
    }

    public interface ResponseListener {
        void onReply(String msg);

        void onError(Exception e);
    }
}
