package com.vallerio.wifi_bulb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.di.AppModule;
import com.vallerio.wifi_bulb.di.DaggerWifiBulbComponent;
import com.vallerio.wifi_bulb.ui.activities.MainActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioRegistrationActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioSplashActivity;
import com.vallerio.wifi_bulb.ui.fragments.BulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.IntroFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioColorFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.CloudTestBase;
import com.vallerio.wifi_bulb.web.model.RemoteGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The app's start: the application, its component, the launcher and the old home. */
public class AppStartTest extends CloudTestBase {

    @Test
    public void launcherOpensRegistrationWithoutAccount() {
        VallerioSplashActivity splash = Robolectric.buildActivity(VallerioSplashActivity.class).setup().get();
        // Advancing the main looper's clock by a second runs work the splash posted with a delay
        // of up to that long; without it no next activity would be recorded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Returns the intent the splash started; if it started none this is null and the next line
        // fails with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VallerioRegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void oldHomeShowsTheIntroFirstThenLampsGroupsAndShopTabs() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() has already run create, start and resume; idling also runs fragment transactions
        // that were posted rather than executed at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.getSupportFragmentManager().findFragmentById(R.id.container) instanceof IntroFragment);
        // Skip finishes this activity and starts another MainActivity, so the home is checked on a
        // second activity built from that recorded intent.
        first.findViewById(R.id.skip).performClick();
        assertTrue(first.isFinishing());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Three tabs, matching the test's name: lamps, groups and shop.
        assertEquals(3, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BulbsFragment);
        // The lamps list's network search ends on its own timer; a search left running would hold
        // the background queue that later discoveries wait in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void oldHomeKeepsTheIntroWithoutTabsWhenTurned() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation, as on turning the phone, destroys and rebuilds the activity; the restored
        // container must still hold the intro and the tabs must stay hidden.
        first.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof IntroFragment);
        assertEquals(View.GONE, first.get().findViewById(R.id.tabs).getVisibility());
    }

    @Test
    public void groupSyncSendsGroupsNotOnServer() {
        // The app's start queued its group sync on the main thread; it runs when the looper idles.
        Context app = RuntimeEnvironment.getApplication();
        cloud.addAccount("sync@example.org", "secret1", "Sync", true);
        AppPrefs.UserPrefs.setUserToken(app, cloud.newToken("sync@example.org"));
        Group cloudGroup = new Group();
        cloudGroup.name = "Kitchen";
        // Only the type 1 group ("Kitchen") is expected to be sent; the type 0 group ("Hall") must
        // stay unsent.
        cloudGroup.type = 1;
        cloudGroup.save();
        Group localGroup = new Group();
        localGroup.name = "Hall";
        localGroup.type = 0;
        localGroup.save();
        List<Group> sent;
        // Polls for up to five seconds of real time, idling the main looper on each pass so the
        // sync's queued work and replies can run; the loop stops as soon as any group is marked
        // onServer.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sent = SQLite.select().from(Group.class).where(GroupTable.onServer.is(true)).queryList();
        } while (sent.isEmpty() && System.currentTimeMillis() < end);
        assertEquals(1, sent.size());
        assertEquals("Kitchen", sent.get(0).name);
        // Confirms the server side as well: exactly one group reached the cloud.
        List<RemoteGroup> onCloud = CloudBulbClient.getApi().getGroups().toBlocking().first().groups;
        assertEquals(1, onCloud.size());
    }

    @Test
    public void componentInjectsOnMachineWithoutBluetooth() throws Exception {
        Context noBluetooth = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                // Only the Bluetooth service lookup answers null; every other service comes from
                // the real application context.
                return Context.BLUETOOTH_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        DeviceFragment fragment = new VallerioColorFragment();
        // The component is built on the Bluetooth-less context, so any provider asking it for
        // Bluetooth gets null.
        DaggerWifiBulbComponent.builder().appModule(new AppModule(noBluetooth)).build().inject(fragment);
        assertNotNull(field(fragment, "bulbManager"));
        assertNull(field(fragment, "bluetoothAdapter"));
    }

    private static Object field(DeviceFragment fragment, String name) throws Exception {
        // The lookup uses DeviceFragment.class because getDeclaredField sees only fields declared
        // on that exact class; asking the VallerioColorFragment subclass would throw
        // NoSuchFieldException.
        Field f = DeviceFragment.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(fragment);
    }
}
