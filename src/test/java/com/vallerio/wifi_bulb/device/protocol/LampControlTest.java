/*
 * Drives two StandInLamps over TCP through one BulbDeviceManager and its WifiBulbControllers,
 * checking commands by polling the lamps' own state and, for queries, the events posted on the
 * bus. @Before connects both lamps in turn, so lamps, bulbs and the manager's entries line up by
 * index, and first is the controller of lamps.get(0); @After resets the manager and then closes
 * the lamps. The timer test collects both lamps' events through first's eventBus, so the
 * controllers post on one shared bus. The cloud tests register the same MAC with the cloud, so a
 * CloudBulbDevice reaches the lamp already connected over TCP.
 */
package com.vallerio.wifi_bulb.device.protocol;

import static com.vallerio.wifi_bulb.device.protocol.LampSetupTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.cloud.CloudBulbDevice;
import com.vallerio.wifi_bulb.device.listener.BulbListenerAdapter;
import com.vallerio.wifi_bulb.events.rx_bus.BulbTimersRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConnectionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbStateChangeRxEvent;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import standin.LampState;
import standin.StandInLamp;

/**
 * Lamp control over TCP 5577 through WifiBulbController and BulbDeviceManager, as the control
 * screens drive them, against two stand-in lamps; the app is started so the controllers get the
 * injected bus.
 */
public class LampControlTest extends CloudTestBase {
    /**
     * Index-aligned with bulbs: entry i of each list belongs to the same lamp.
     */
    private final List<StandInLamp> lamps = new ArrayList<>();
    private final List<Bulb> bulbs = new ArrayList<>();
    private final BulbDeviceManager manager = new BulbDeviceManager();
    /**
     * Controller of the lamp at index 0, set on the first loop pass only.
     */
    private WifiBulbController first;

    @Before
    public void connectTwoLamps() throws Exception {
        for (String ip : new String[]{"127.0.0.2", "127.0.0.3"}) {
            // The MAC's last digit is the IP's ninth character, so the address ending in 2 gives
            // ACCF23000002.
            StandInLamp lamp = StandInLamp.start(ip, "ACCF2300000" + ip.charAt(8));
            Bulb bulb = new Bulb(lamp.mac(), ip);
            bulb.type = 1;
            WifiBulbController controller = new WifiBulbController(bulb);
            manager.putBulb(bulb, controller);
            // Setting power is what opens the connection here; the wait below blocks until it is
            // up, so every test starts with both lamps connected.
            controller.setPower(true, null);
            await(controller::isConnected);
            lamps.add(lamp);
            bulbs.add(bulb);
            if (first == null) first = controller;
        }
    }

    @After
    public void closeLamps() {
        manager.reset();
        for (StandInLamp lamp : lamps) lamp.close();
    }

    private void awaitOnBoth(java.util.function.Predicate<LampState> done) throws InterruptedException {
        // Both lamps' current states are tested on each poll of await, so this returns only once
        // both match.
        await(() -> done.test(lamps.get(0).state()) && done.test(lamps.get(1).state()));
    }

    @Test
    public void powerColourWarmEffectMoodAndModeReachBothLamps() throws Exception {
        // The test expects both lamps off after getInfoOf and on after getStateOf, so these two
        // calls are what switch power in this sequence.
        subscribe(manager.getInfoOf(bulbs));
        awaitOnBoth(s -> !s.isOn());
        subscribe(manager.getStateOf(bulbs));
        awaitOnBoth(LampState::isOn);
        subscribe(manager.sendLevelTo(Color.rgb(10, 20, 30), bulbs));
        // Color.rgb(10, 20, 30) packs to 0x0A141E, since 10, 20 and 30 are 0x0A, 0x14 and 0x1E.
        awaitOnBoth(s -> s.rgb() == 0x0A141E && s.isColourMode());
        subscribe(manager.sendRawTo((byte) 200, bulbs));
        // A warm level of 200 must also leave colour mode.
        awaitOnBoth(s -> s.warm() == 200 && !s.isColourMode());
        Function effect = Function.FUNCTIONS[3];
        subscribe(manager.sendFunctionTo(effect, (byte) 5, bulbs));
        awaitOnBoth(s -> s.pattern() == effect.code && s.speed() == 5);
        Mood mood = Mood.PRESETS[0];
        subscribe(manager.setMoodOf(mood, bulbs));
        awaitOnBoth(s -> Arrays.equals(s.customData(), mood.colorData));
        Mode mode = new Mode();
        mode.setColor(0, Color.RED);
        mode.setColor(1, Color.BLUE);
        mode.temperature = 60;
        subscribe(manager.setModeOf(mode, bulbs));
        // The first three custom colours are red, blue and 0 for the unset third slot, and the
        // mode's temperature reaches the lamp as its transition value.
        awaitOnBoth(s -> s.customColours().subList(0, 3).equals(Arrays.asList(0xFF0000, 0x0000FF, 0))
                && s.customTransition() == 60);
    }

    @Test
    public void timersAndClockAreWrittenAndTheQueriesReadThemBack() throws Exception {
        Timer timer = new Timer();
        timer.time.set(2026, Calendar.DECEMBER, 16, 7, 30);
        timer.days[2] = 1;
        timer.info.on = true;
        timer.info.color = Color.GREEN;
        subscribe(manager.setTimersOf(Arrays.asList(timer), bulbs));
        // Each lamp's first timer slot must equal the bytes BulbCodec.encodeTimer gives for the
        // same timer.
        awaitOnBoth(s -> Arrays.equals(s.timers()[0], BulbCodec.encodeTimer(timer)));
        Calendar now = Calendar.getInstance();
        now.set(2026, Calendar.DECEMBER, 16, 7, 30, 15);
        subscribe(manager.setTime(now));
        // Calendar months count from 0 while the lamp's clock array holds the month counted from
        // 1, so the constant passed and the expected month differ by one.
        awaitOnBoth(s -> s.clock() != null && Arrays.equals(s.clock(), new int[]{2026, 12, 16, 7, 30, 15, 3}));

        Map<String, BulbInfo> states = new HashMap<>();
        // Only state events that carry data are parsed; entries are keyed by MAC, so a repeated
        // event for one lamp overwrites rather than adds.
        first.eventBus.observe(WifiBulbStateChangeRxEvent.class).filter(e -> e.data != null)
                .subscribe(e -> states.put(e.bulb.mac, BulbCodec.parseBulbInfo(e.data)));
        Map<String, List<Timer>> timers = new HashMap<>();
        first.eventBus.observe(BulbTimersRxEvent.class).subscribe(e -> timers.put(e.bulb.mac, e.timers));
        // The two schedule queries together must yield a state and a timer list for each of the
        // two lamps.
        subscribe(manager.getSchedule());
        subscribe(manager.getScheduleOf(bulbs));
        await(() -> states.size() == 2 && timers.size() == 2);
        assertTrue(states.get(bulbs.get(1).mac).on);
        assertEquals(1, timers.get(bulbs.get(1).mac).size());
        assertEquals(Color.GREEN, (int) timers.get(bulbs.get(1).mac).get(0).info.color);
    }

    @Test
    public void aControllerReconnectsAfterADisconnect() throws Exception {
        // disconnect takes effect at once: isConnected already reads false on the next line.
        first.disconnect();
        assertFalse(first.isConnected());
        first.setPower(true, null);
        await(first::isConnected);
        subscribe(first.getInfo());
        await(() -> !lamps.get(0).state().isOn());
    }

    @Test
    public void aLampClosingTheConnectionEndsTheReader() throws Exception {
        AtomicInteger frames = new AtomicInteger();
        List<Boolean> connected = new ArrayList<>();
        // Identity filter: only connection events for bulbs.get(0) are kept.
        first.eventBus.observe(WifiBulbConnectionRxEvent.class).filter(e -> e.bulb == bulbs.get(0))
                .subscribe(e -> connected.add(e.isConnected));
        // The listener counts every data frame the controller hands on.
        first.setPower(true, new BulbListenerAdapter() {
            @Override public void onDataReceived(Bulb bulb, byte[] data) { frames.incrementAndGet(); }
        });
        subscribe(first.getSchedule());
        await(() -> frames.get() == 1);
        lamps.get(0).close();
        await(() -> connected.contains(false));
        // The pause and idle give a late frame time to arrive, so a count still at 1 shows the
        // reader stopped once the lamp closed.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(1, frames.get());
        assertFalse(first.isConnected());
    }

    @Test
    public void aCloudLampPostsItsTimersOnTheInjectedBus() throws Exception {
        Timer timer = new Timer();
        timer.info.on = true;
        timer.info.color = Color.BLUE;
        subscribe(first.setTimers(Arrays.asList(timer)));
        // Waits for byte 11 of the first timer slot to read 0xFF, showing the TCP write reached
        // the lamp before the cloud path reads it.
        await(() -> lamps.get(0).state().timers()[0][11] == (byte) 0xFF);
        cloud.addAccount("lamps@example.com", "secret1", "Lamps", true);
        CloudBulbClient.setToken(cloud.newToken("lamps@example.com"));
        cloud.addLamp("lamps@example.com", bulbs.get(0).mac, "Same lamp, over the cloud");
        // Empty IP: this bulb is reached only through the cloud.
        Bulb remote = new Bulb(bulbs.get(0).mac, "");
        remote.type = 2;
        List<List<Timer>> received = new ArrayList<>();
        first.eventBus.observe(BulbTimersRxEvent.class).subscribe(e -> received.add(e.timers));
        subscribe(new CloudBulbDevice(remote).getVersion());
        // The timers arrive on first's bus although the request went through CloudBulbDevice.
        await(() -> received.size() == 1);
        assertEquals(Color.BLUE, (int) received.get(0).get(0).info.color);
    }

    @Test
    public void aSecondConnectBeforeTheFirstIsDoneLeavesCommandsFlowing() throws Exception {
        first.disconnect();
        // A second connect starts before the first completes; the colour check then shows commands
        // still reach the lamp.
        first.setPower(true, null);
        first.setPower(true, null);
        await(first::isConnected);
        subscribe(first.sendLevel(Color.rgb(40, 50, 60)));
        // Color.rgb(40, 50, 60) packs to 0x28323C.
        await(() -> lamps.get(0).state().rgb() == 0x28323C);
    }

    @Test
    public void anEffectForAnOffCloudLampTurnsItOnToo() throws Exception {
        subscribe(first.getInfo());
        // The lamp is off before the cloud effect is sent, so the final check that it is on shows
        // sendFunction also powers it.
        await(() -> !lamps.get(0).state().isOn());
        cloud.addAccount("lamps@example.com", "secret1", "Lamps", true);
        CloudBulbClient.setToken(cloud.newToken("lamps@example.com"));
        cloud.addLamp("lamps@example.com", bulbs.get(0).mac, "Same lamp, over the cloud");
        Bulb remote = new Bulb(bulbs.get(0).mac, "");
        remote.type = 2;
        Function effect = Function.FUNCTIONS[3];
        subscribe(new CloudBulbDevice(remote).sendFunction(effect, (byte) 5));
        await(() -> lamps.get(0).state().isOn() && lamps.get(0).state().pattern() == effect.code);
    }

    private static void subscribe(rx.Observable<byte[]> command) {
        // Passing an error handler keeps a failing command from raising RxJava's
        // OnErrorNotImplementedException; a failure then shows only as the following wait timing
        // out.
        command.subscribe(bytes -> { }, error -> { });
    }
}
