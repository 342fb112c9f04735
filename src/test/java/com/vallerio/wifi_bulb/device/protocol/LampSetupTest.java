/*
 * Exercises lamp discovery and the UDP setup helpers BulbDiscovery, BulbConfigurator,
 * CommandSender and ResponseReader against StandInLamps started per test and closed in @After.
 * Each setup helper runs on its own thread through run, its callback puts a result string on the
 * shared results queue, and the test reads that string back. The static await polls a condition
 * while idling the main looper, and LampControlTest imports it.
 */
package com.vallerio.wifi_bulb.device.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import standin.StandInLamp;

/** Finding lamps and setting them up over UDP 48899, against stand-in lamps on 127.0.0.2 and .3. */
public class LampSetupTest extends CloudTestBase {
    private final List<StandInLamp> lamps = new ArrayList<>();

    @After
    public void closeLamps() {
        for (StandInLamp lamp : lamps) lamp.close();
        // results is static, so anything left unread is dropped here and cannot reach the next
        // test.
        results.clear();
    }

    private StandInLamp lamp(String ip, String mac) throws Exception {
        StandInLamp lamp = StandInLamp.start(ip, mac);
        lamps.add(lamp);
        return lamp;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Checks first, fails once 5 seconds have passed, otherwise runs the main looper's pending
        // work and sleeps 10 ms; a condition already true returns at once without idling.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Map<String, String> discover() throws InterruptedException {
        Map<String, String> found = new HashMap<>();
        BulbDiscovery discovery = new BulbDiscovery();
        // Results are keyed by MAC, so a lamp answering twice counts once; the wait ends when
        // there is one entry per started lamp.
        discovery.start(bulb -> found.put(bulb.mac, bulb.ip), 0);
        try {
            await(() -> found.size() == lamps.size());
        } finally {
            // In finally so discovery stops even when the wait times out.
            discovery.stop();
        }
        return found;
    }

    /** Runs a CommandSender/BulbConfigurator/ResponseReader as the screens do and returns what its callback got. */
    private static String run(Runnable task) throws InterruptedException {
        Thread thread = new Thread(task);
        // join makes the call synchronous; the result is then polled for up to a second and is
        // null when the callback never ran.
        thread.start();
        thread.join();
        return results.poll(1, TimeUnit.SECONDS);
    }

    private static final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    private static CommandSender sender(String ip, String expected, String... payloads) {
        byte[][] bytes = new byte[payloads.length][];
        // Each payload becomes its own byte array through String.getBytes, in the platform's
        // default charset.
        for (int i = 0; i < payloads.length; i++) bytes[i] = payloads[i].getBytes();
        CommandSender sender = new CommandSender(ip, expected, bytes);
        sender.setCallback(new CommandSender.CommandCallback() {
            @Override public void onSuccess() { results.add("success"); }
            @Override public void onError(Throwable throwable) { results.add("error"); }
        });
        return sender;
    }

    @Test
    public void discoveryFindsEveryLamp() throws Exception {
        lamp("127.0.0.2", "ACCF23000002");
        lamp("127.0.0.3", "ACCF23000003");
        Map<String, String> expected = new HashMap<>();
        expected.put("ACCF23000002", "127.0.0.2");
        expected.put("ACCF23000003", "127.0.0.3");
        assertEquals(expected, discover());
    }

    @Test
    public void aShorterReplyAfterALongerOneIsReadWhole() throws Exception {
        lamp("127.0.0.2", "ACCF23000002");
        lamp("127.0.0.3", "AB");
        // The second lamp's reply is shorter than the first's; if bytes left over from the longer
        // reply were kept, the key would not be exactly "AB".
        assertEquals("127.0.0.3", discover().get("AB"));
    }

    @Test
    public void settingALampOntoTheHomeNetworkSendsTheAtSequence() throws Exception {
        StandInLamp lamp = lamp("127.0.0.2", "ACCF23000002");
        WifiNetwork home = new WifiNetwork("Home", 3, "AES");
        home.password = "secret";
        BulbConfigurator configurator = new BulbConfigurator(home, lamp.ip());
        configurator.setCallback(new BulbConfigurator.ConfigCallback() {
            @Override public void onSuccess() { results.add("success"); }
            @Override public void onError(Exception e) { results.add("error"); }
        });
        assertEquals("success", run(configurator));
        // The exact list the lamp records, in order; any extra, missing or reordered command fails
        // the check.
        assertEquals(Arrays.asList("+ok", "+ok", "AT+WSSSID=Home", "AT+WSSSID=Home",
                "AT+WSKEY=WPA2PSK,AES,secret", "AT+WSKEY=WPA2PSK,AES,secret", "AT+WMODE=STA", "AT+WMODE=STA",
                "AT+SOCKB=TCP,3124,relay.example", "AT+SOCKB=TCP,3124,relay.example",
                "AT+Z", "AT+Z", "AT+Z", "AT+Z"), lamp.atCommands());
        assertEquals("STA", lamp.wifiMode());
    }

    @Test
    public void factoryResetAndBackToAccessPointGetTheirReplies() throws Exception {
        StandInLamp lamp = lamp("127.0.0.2", "ACCF23000002");
        lamp.setNetwork("Home", "WPA2PSK,AES,secret", "STA");
        // AT+RELD must answer "+ok=rebooting..." and clear the lamp's SSID.
        assertEquals("success", run(sender(lamp.ip(), "+ok=rebooting...", "+ok", "AT+RELD\r")));
        assertEquals("", lamp.ssid());
        lamp.setNetwork("Home", "WPA2PSK,AES,secret", "STA");
        // A null expected reply still reports success; switching to AP mode keeps the SSID set
        // just before.
        assertEquals("success", run(sender(lamp.ip(), null, "+ok", "AT+WMODE=AP\r")));
        assertEquals("AP", lamp.wifiMode());
        assertEquals("Home", lamp.ssid());
    }

    @Test
    public void aReplyOtherThanTheExpectedOneIsAnError() throws Exception {
        StandInLamp lamp = lamp("127.0.0.2", "ACCF23000002");
        // AT+WMODE=AP does not answer "+ok=rebooting...", so the sender must report an error.
        assertEquals("error", run(sender(lamp.ip(), "+ok=rebooting...", "+ok", "AT+WMODE=AP\r")));
    }

    @Test
    public void theLampsNetworkIsReadBackWithoutTrailingBytes() throws Exception {
        StandInLamp lamp = lamp("127.0.0.2", "ACCF23000002");
        lamp.setNetwork("Home", "WPA2PSK,AES,secret", "STA");
        ResponseReader reader = new ResponseReader(lamp.ip());
        reader.setCallback(new ResponseReader.ResponseListener() {
            @Override public void onReply(String msg) { results.add(msg); }
            // Errors add nothing, so a failed read makes run return null and the check below
            // fails.
            @Override public void onError(Exception e) { }
        });
        // Exactly "Home": any trailing bytes after the SSID would fail the equality.
        assertEquals("Home", run(reader));
    }
}
