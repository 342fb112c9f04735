// Stand-in for a Wi-Fi lamp, which cannot be had here, written from the app's calls (BulbDiscovery,
// BulbConfigurator, CommandSender, ResponseReader, WifiBulbController): one lamp on its own loopback
// address, with UDP 48899 (discovery reply, AT commands that set its network) and TCP 5577 (control
// frames, applied to a LampState). Broadcasts do not reach loopback, so while a lamp runs a
// responder on the discovery address (vallerio.discovery.address if it is a loopback address, else
// 127.0.0.1) hands each probe to every running lamp, and each answers the sender from its own address.
package standin;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInLamp implements Closeable {
    public static final String PROBE = "HF-A11ASSISTHREAD";
    private static final String MODEL = "WFBULB";
    private static final List<StandInLamp> running = new CopyOnWriteArrayList<>();
    private static DatagramSocket responder;

    private final String ip, mac;
    private final LampState state = new LampState();
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<String> atLog = new ArrayList<>();
    private final Map<String, String> settings = new HashMap<>();

    /** Starts a lamp on ip (e.g. 127.0.0.2) with the given MAC (e.g. ACCF23000002). */
    public static StandInLamp start(String ip, String mac) throws IOException {
        StandInLamp lamp = new StandInLamp(ip, mac);
        synchronized (running) {
            running.add(lamp);
            if (responder == null) startResponder();
        }
        return lamp;
    }

    /** The running lamp with this MAC, or null. */
    public static StandInLamp find(String mac) {
        for (StandInLamp lamp : running) if (lamp.mac.equals(mac)) return lamp;
        return null;
    }

    private StandInLamp(String ip, String mac) throws IOException {
        this.ip = ip;
        this.mac = mac;
        resetNetwork();
        udp = new DatagramSocket(new InetSocketAddress(ip, 48899));
        tcp = new ServerSocket();
        tcp.setReuseAddress(true);
        try {
            tcp.bind(new InetSocketAddress(ip, 5577));
        } catch (IOException e) {
            udp.close();
            throw e;
        }
        daemon(this::serveUdp, "lamp " + ip + " udp");
        daemon(this::serveTcp, "lamp " + ip + " tcp");
    }

    private static void startResponder() throws IOException {
        String address = System.getProperty("vallerio.discovery.address", "127.0.0.1");
        if (!InetAddress.getByName(address).isLoopbackAddress()) address = "127.0.0.1";
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(address, 48899));
        responder = socket;
        daemon(() -> {
            byte[] buf = new byte[128];
            while (!socket.isClosed()) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (IOException e) {
                    return;
                }
                if (PROBE.equals(new String(buf, 0, p.getLength(), StandardCharsets.US_ASCII))) {
                    for (StandInLamp lamp : running) lamp.send(lamp.discoveryReply(), p.getSocketAddress());
                }
            }
        }, "lamp discovery");
    }

    private String discoveryReply() {
        return ip + "," + mac + "," + MODEL;
    }

    private void serveUdp() {
        byte[] buf = new byte[512];
        while (!udp.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                return;
            }
            String text = new String(buf, 0, p.getLength(), StandardCharsets.US_ASCII);
            String reply = PROBE.equals(text) ? discoveryReply() : atCommand(text);
            if (reply != null) send(reply, p.getSocketAddress());
        }
    }

    private void send(String text, SocketAddress to) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        try {
            udp.send(new DatagramPacket(b, b.length, to));
        } catch (IOException ignored) {
            // the lamp was closed meanwhile
        }
    }

    /**
     * One AT line as the lamp's UDP port gets it: logged, applied, answered. "+ok" (entering command
     * mode) and AT+Z (restart) get no reply; AT+X=v sets X (+ok); AT+X queries it (+ok=v); AT+RELD
     * restores the factory network settings (+ok=rebooting...).
     */
    synchronized String atCommand(String text) {
        String line = text.replaceAll("[\r\n]+$", "");
        atLog.add(line);
        if (line.equals("AT+RELD")) {
            resetNetwork();
            return "+ok=rebooting...";
        }
        if (!line.startsWith("AT+") || line.equals("AT+Z")) return null;
        int eq = line.indexOf('=');
        if (eq < 0) {
            String value = settings.get(line.substring(3));
            return value == null ? "+ERR=-2" : "+ok=" + value;
        }
        settings.put(line.substring(3, eq), line.substring(eq + 1));
        return "+ok";
    }

    private void resetNetwork() {
        settings.clear();
        settings.put("WMODE", "AP");
        settings.put("WSSSID", "");
        settings.put("WSKEY", "");
    }

    private void serveTcp() {
        while (!tcp.isClosed()) {
            Socket s;
            try {
                s = tcp.accept();
            } catch (IOException e) {
                return;
            }
            clients.add(s);
            try {
                s.setTcpNoDelay(true);
            } catch (IOException ignored) {
                // closed meanwhile
            }
            daemon(() -> serveClient(s), "lamp " + ip + " client");
        }
    }

    /** Splits the stream into frames and writes each reply in one write; ends only when the app closes. */
    private void serveClient(Socket s) {
        byte[] buf = new byte[1024];
        int n = 0;
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            for (int r; (r = in.read(buf, n, buf.length - n)) > 0; ) {
                n += r;
                int off = 0;
                for (int len; off < n && (len = LampState.frameLength(buf, off, n - off)) != 0; ) {
                    if (len < 0) {
                        off++;
                        continue;
                    }
                    byte[] reply = state.handle(Arrays.copyOfRange(buf, off, off + len));
                    if (reply != null) out.write(reply);
                    off += len;
                }
                System.arraycopy(buf, off, buf, 0, n - off);
                n -= off;
            }
        } catch (IOException ignored) {
            // closed by the app or by close()
        } finally {
            clients.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() {
        synchronized (running) {
            running.remove(this);
            if (running.isEmpty() && responder != null) {
                responder.close();
                responder = null;
            }
        }
        udp.close();
        try {
            tcp.close();
            for (Socket s : clients) s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    public String ip() { return ip; }

    public String mac() { return mac; }

    public LampState state() { return state; }

    /** Sets the network the lamp is linked to, as if configured earlier. */
    public synchronized void setNetwork(String ssid, String key, String mode) {
        settings.put("WSSSID", ssid);
        settings.put("WSKEY", key);
        settings.put("WMODE", mode);
    }

    public synchronized String ssid() { return settings.get("WSSSID"); }

    /** AT+WSKEY value: security,encryption,password. */
    public synchronized String wifiKey() { return settings.get("WSKEY"); }

    /** AP or STA. */
    public synchronized String wifiMode() { return settings.get("WMODE"); }

    /** Every datagram other than the discovery probe, in order, without its trailing CR. */
    public synchronized List<String> atCommands() { return new ArrayList<>(atLog); }
}
