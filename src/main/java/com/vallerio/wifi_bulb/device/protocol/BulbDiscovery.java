/*
 * Finds bulbs on the local network. start launches an AsyncTask that sends a probe string three
 * times to UDP port 48899, then reads replies until stop, cancellation or a receive timeout. Each
 * three-field reply whose id is new in this run becomes a Bulb, handed to the DiscoveryListener on
 * the main thread. The socket is kept in a field so stop can close it and end a blocked receive,
 * and running is shared between the caller's thread and the worker.
 */
package com.vallerio.wifi_bulb.device.protocol;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.database.data.Bulb;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

public class BulbDiscovery {

    public static final String TAG = "ae";

    private DatagramSocket socket;
    private DiscoveryListener listener;
    private DiscoverTask task;
    private volatile boolean running;
    /**
     * Receive timeout in ms for the next task; 0, set by the one-argument start, means receive
     * blocks until a packet arrives or the socket is closed.
     */
    private int timeout = 0;

    public void start(DiscoveryListener listener, int timeout){
        this.listener = listener;
        this.timeout = timeout;
        launchTask();
    }

    public void start(DiscoveryListener listener){
        this.listener = listener;
        this.timeout = 0;
        launchTask();
    }

    public void launchTask() {
        // A new task starts when none exists, the last one finished, or running is false;
        // otherwise the call changes nothing but the listener and timeout fields.
        if (!running || task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
            task = new DiscoverTask();
            task.execute();
        }
    }

    public void stop() {
        running = false;
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED){
            task.cancel(true);
            task = null;
        }
        // Closing the socket makes a blocked receive throw, which ends the worker's loop; the
        // worker's catch only logs that exception.
        if (socket != null && !socket.isClosed()) {
            socket.close();
        }
    }

    class DiscoverTask extends AsyncTask<Void, Void, Void> {

        Set<String> seen = new HashSet<>();
        Handler handler;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        protected Void doInBackground(Void... params) {
            running = true;
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
                if(timeout > 0) {
                    socket.setSoTimeout(timeout);
                }
                byte[] data = "HF-A11ASSISTHREAD".getBytes();
                seen.clear();
                // The target defaults to the limited broadcast address and can be overridden with
                // the vallerio.discovery.address system property.
                DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(System.getProperty("vallerio.discovery.address", "255.255.255.255")), 48899);
                for (int i = 0; i < 3; i++)
                    socket.send(packet);
                byte[] buf = new byte[128];
                DatagramPacket recPack = new DatagramPacket(buf, buf.length);
                // A receive timeout, or a socket closed by stop, throws IOException out of this
                // loop, so both end discovery through the catch below.
                while (running && !isCancelled()) {
                    socket.receive(recPack);
                    // Decodes only the bytes of this reply, so a shorter reply keeps nothing of an
                    // earlier one.
                    String line = new String(recPack.getData(), 0, recPack.getLength()).trim();
                    if (!"HF-A11ASSISTHREAD".equals(line)) {
                        final String[] tokens = line.split(",");
                        if (tokens.length == 3 && !seen.contains(tokens[1])) {
                            seen.add(tokens[1]);
                            handler.post(() -> listener.onBulbFound(toBulb(tokens)));
                        }
                    }
                }
            } catch (IOException e) {
                EventLogger.logException(TAG,e);
            } finally {
                if(socket != null) {
                    socket.close();
                }
            }
            return null;
        }

        /**
         * Builds a Bulb keyed by the reply's id and the sender's ip, marked type 1, on and not yet
         * connected.
         */
        private Bulb toBulb(String[] tokens) {
            String ip = tokens[0];
            String id = tokens[1];
            String model = tokens[2];
            Bulb bulb = new Bulb(id, ip);
            bulb.type = 1;
            bulb.on = true;
            bulb.connected = false;
            return bulb;
        }
    }

    public interface DiscoveryListener {
        void onBulbFound(Bulb bulb);
    }
}
