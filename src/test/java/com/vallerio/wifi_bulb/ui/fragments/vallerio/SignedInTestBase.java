/*
 * Puts each test in a signed-in state against the shared cloud: a new account with a token, a
 * confirmed e-mail and protocol 1, two StandInLamp instances on loopback addresses registered to
 * that account, and the cloud's lamp list saved locally as Bulb rows. Subclasses then use openMain
 * to start the main screen, connectLamps to give the app live controllers, the group helpers to
 * set up data, and await to poll while running the main looper. closeLamps undoes only what those
 * helpers started, using the manager and lamps tab they remembered.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupBulb;
import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.protocol.WifiBulbController;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.CloudTestBase;
import com.vallerio.wifi_bulb.web.model.GroupRequest;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInLamp;

/**
 * Signed in to the stand-in cloud (protocol 1, e-mail confirmed) with two stand-in lamps that the
 * cloud knows and the app has stored, as the lamps tab leaves them.
 */
public abstract class SignedInTestBase extends CloudTestBase {
    private static int accounts;
    protected final List<StandInLamp> lamps = new ArrayList<>();
    protected final List<Bulb> bulbs = new ArrayList<>();
    protected String email;
    private BulbDeviceManager connected;
    private DeviceFragment lampsTab;

    @Before
    public void signInWithTwoLamps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        email = "user" + (++accounts) + "@example.org";
        cloud.addAccount(email, "secret1", "User", true);
        AppPrefs.UserPrefs.setUserToken(app, cloud.newToken(email));
        AppPrefs.UserPrefs.setAccountEmailConfirmed(app, true);
        AppPrefs.setProtocol(app, 1);
        for (String ip : new String[]{"127.0.0.2", "127.0.0.3"}) {
            StandInLamp lamp = startLamp(ip, "ACCF2300000" + ip.charAt(8));
            lamps.add(lamp);
            cloud.addLamp(email, lamp.mac(), "Lamp " + ip.charAt(8));
        }
        // The bulbs list follows the order the cloud returns, which need not match the order of
        // lamps.
        for (RemoteBulb remote : CloudBulbClient.getApi().getBulbs().toBlocking().first().bulbs) {
            Bulb bulb = remote.convert();
            bulb.ip = "127.0.0." + bulb.mac.charAt(11);
            bulb.type = 1;
            bulb.save();
            bulbs.add(bulb);
        }
    }

    @After
    public void closeLamps() {
        // Null unless connectLamps ran in this test.
        if (connected != null) connected.reset();
        for (StandInLamp lamp : lamps) lamp.close();
        // The lamps tab's network search ends on its own timer; a search started late (after the
        // cloud's lamp list) may outlast it and would hold the background queue later searches use.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Null unless openMain ran in this test.
        if (lampsTab != null) lampsTab.bulbDiscovery.stop();
    }

    /** Other test runs on this machine may hold the lamps' addresses for a while. */
    private static StandInLamp startLamp(String ip, String mac) throws Exception {
        // Retries a bind refused with BindException every 500 ms for up to two minutes, then
        // rethrows it; any other failure ends the loop at once.
        for (long end = System.currentTimeMillis() + 120_000; ; Thread.sleep(500)) {
            try {
                return StandInLamp.start(ip, mac);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    protected VallerioMainActivity openMain() {
        VallerioMainActivity main = Robolectric.buildActivity(VallerioMainActivity.class).setup().get();
        // Runs posted main-thread work so the tab fragment is in place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        lampsTab = (DeviceFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_tabs);
        return main;
    }

    /** Gives each stored lamp a connected controller in the app's device manager. */
    protected void connectLamps(BulbDeviceManager manager) throws InterruptedException {
        // Remembered so closeLamps can reset this manager after the test.
        connected = manager;
        for (Bulb bulb : bulbs) {
            WifiBulbController controller = new WifiBulbController(bulb);
            manager.putBulb(bulb, controller);
            controller.setPower(true, null);
            // Waits up to await's 20 seconds for this lamp's controller to report a connection
            // before the next lamp is handled.
            await(controller::isConnected);
        }
    }

    protected Group saveGroupWithLamps(String name) {
        Group group = new Group();
        group.name = name;
        group.type = 1;
        group.save();
        for (Bulb bulb : bulbs) {
            GroupBulb link = new GroupBulb();
            link.setGroup(group);
            link.setBulb(bulb);
            link.save();
        }
        // Besides the stored links, the returned group carries both lamps in its bulbs list, in
        // the order of the bulbs field.
        group.bulbs = new ArrayList<>(bulbs);
        return group;
    }

    protected void createCloudGroup(String title) {
        CloudBulbClient.getApi().createGroup(new GroupRequest(title)).toBlocking().first();
    }

    /**
     * Runs the main looper, then checks done every 10 ms, idling the looper between checks, and
     * fails with "timed out" after 20 seconds; a last idle lets work posted by whatever made done
     * true run before the caller continues.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
