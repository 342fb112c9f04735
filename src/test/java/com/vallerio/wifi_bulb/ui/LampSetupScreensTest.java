/*
 * Drives the older home's lamp setup screens end to end against lamps answering at local
 * addresses, with the phone's Wi-Fi state, scan results and connection events set by the test. The
 * helpers build a NetworksActivity the way the lamps list starts it: directly from a Bulb extra,
 * or through the home's "+" menu and a lamp's access point. The tests then click rows and dialogs
 * and check what each lamp received, what was saved and where the phone's Wi-Fi ended up. Several
 * steps must follow one another: a scan finishing fills a list, a Wi-Fi connection event moves a
 * flow on, and await or idle lets background work land before the next assertion.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivity;
import com.vallerio.wifi_bulb.ui.fragments.BulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.WifiDeviceFragment;
import com.vallerio.wifi_bulb.ui.fragments.help.WifiDeviceHelpFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/** Setting lamps up from the older home: a new lamp's access point, home Wi-Fi, settings. */
public class LampSetupScreensTest extends OldHomeTestBase {

    /** NetworksActivity for this lamp, as the lamps list starts it, with the phone on the lamp's access point. */
    NetworksActivity networksFor(StandInLamp lamp, String... scan) {
        // Puts the phone on the lamp's access point. The scan varargs alternate a network name and
        // its capability flags, for example "Home", "[WPA2-PSK-CCMP][ESS]".
        phoneWifi("LEDnet00A1", 7, scan);
        // The "bulb" extra carries the lamp's MAC and IP, the same key the home uses when it
        // starts this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworksActivity.class).putExtra("bulb", new Bulb(lamp.mac(), lamp.ip()));
        NetworksActivity screen = Robolectric.buildActivity(NetworksActivity.class, intent).setup().get();
        // Ends the scan only after setup, so the screen's list is filled from the scan results
        // given above.
        scanDone();
        return screen;
    }

    /**
     * Only rows the RecyclerView has laid out are searched; every row whose name matches is
     * clicked, and a name with no visible row does nothing.
     */
    static void clickNetwork(NetworksActivity screen, String ssid) {
        RecyclerView list = screen.findViewById(R.id.list_networks);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_name);
            if (name != null && ssid.equals(name.getText().toString())) list.getChildAt(i).performClick();
        }
    }

    @Test
    public void homeWifiGoesToLampWithSavedPasswordAndEmptyPasswordIsRefused() throws Exception {
        StandInLamp lamp = lamp("127.0.15.2", "ACCF23150002");
        WifiNetwork saved = new WifiNetwork("Home", 3, "AES");
        saved.password = "secret1";
        saved.save();
        NetworksActivity screen = networksFor(lamp, "Home", "[WPA2-PSK-CCMP][ESS]", "Cafe", "[WPA-PSK-TKIP][ESS]");
        clickNetwork(screen, "Home");
        Dialog config = dialog();
        TextView password = config.findViewById(R.id.edit_password);
        // The dialog is filled in beforehand with the password saved for "Home".
        assertEquals("secret1", password.getText().toString());
        password.setText("");
        config.findViewById(R.id.btn_ok).performClick();
        idle();
        // An empty password is refused with a toast and the dialog stays open, so the same dialog
        // is used again below.
        assertEquals("The field is empty", ShadowToast.getTextOfLatestToast());
        password.setText("secret2");
        config.findViewById(R.id.btn_ok).performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Home", lamp.ssid());
        // The key is built from the scan's flags and the password: "[WPA2-PSK-CCMP]" with
        // "secret2" gives "WPA2PSK,AES,secret2".
        assertEquals("WPA2PSK,AES,secret2", lamp.wifiKey());
        assertEquals("STA", lamp.wifiMode());
        // The saved network ends up with the new password; this is awaited rather than checked at
        // once.
        await(() -> SQLite.select().from(WifiNetwork.class).queryList().stream().anyMatch(n -> "secret2".equals(n.password)));
    }

    @Test
    public void openNetworkIsSavedWithoutPassword() throws Exception {
        StandInLamp lamp = lamp("127.0.15.2", "ACCF23150002");
        NetworksActivity screen = networksFor(lamp, "Guest", "[ESS]");
        clickNetwork(screen, "Guest");
        dialog().findViewById(R.id.btn_ok).performClick();
        await(screen::isFinishing);
        assertEquals("Guest", lamp.ssid());
        // With only "[ESS]" the network is open, so the key is "OPEN,AES," with an empty password
        // part.
        assertEquals("OPEN,AES,", lamp.wifiKey());
    }

    /**
     * Network id of the phone's "Home" configuration, set by joinNewLampAccessPoint and later
     * compared with the network the phone returns to.
     */
    int homeId;

    /** From the home's "+" menu, joins a new lamp's access point; returns the networks screen the home opens for it. */
    NetworksActivity joinNewLampAccessPoint() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration homeConfig = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes.
        homeConfig.SSID = "\"Home\"";
        homeId = wifi.addNetwork(homeConfig);
        phoneWifi("Home", homeId, "LEDnet00A1", "[ESS]", "Cafe", "[ESS]");
        openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StandInLamp lamp = lamp("127.0.15.2", "ACCF23150002");
        // Empties every intent started so far, so the one awaited after joining the access point
        // is the networks screen and not an earlier start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the home's permission request
        }
        view(R.id.btn_add).performClick();
        clickMenuItem(R.id.add_wifi);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WifiDeviceFragment);
        scanDone();
        RecyclerView aps = view(R.id.list_networks);
        // The scan holds both "LEDnet00A1" and "Cafe", yet only one row is expected: the lamp's
        // access point.
        assertEquals(1, aps.getChildCount());
        aps.getChildAt(0).findViewById(R.id.txt_title).performClick();
        // the phone joins the lamp's access point
        phoneWifi("LEDnet00A1", 9, "Home", "[WPA2-PSK-CCMP][ESS]");
        // The connection event moves the home on after the phone's Wi-Fi changes to the lamp's
        // access point.
        wifiConnected();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent started = shadowOf(home).getNextStartedActivity();
        // The started intent must name the same lamp that answers on the access point.
        assertEquals(lamp.mac(), ((Bulb) started.getSerializableExtra("bulb")).mac);
        return Robolectric.buildActivity(NetworksActivity.class, started).setup().get();
    }

    @Test
    public void newLampJoinedThroughItsAccessPointGetsHomeWifiAndIsFoundAgain() throws Exception {
        NetworksActivity networks = joinNewLampAccessPoint();
        StandInLamp lamp = lamps.get(0);
        // A new scan fills the networks screen that was just built from the captured intent.
        scanDone();
        clickNetwork(networks, "Home");
        Dialog config = dialog();
        ((TextView) config.findViewById(R.id.edit_password)).setText("secret1");
        config.findViewById(R.id.btn_ok).performClick();
        await(networks::isFinishing);
        // the home shows the configuring progress and takes the phone back to the home network
        Dialog configuring = dialog();
        assertTrue(configuring.findViewById(R.id.text_progress) != null);
        // The phone is put back on the home network it started from, using the id saved by the
        // helper.
        phoneWifi("Home", homeId);
        wifiConnected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The lamp must be found again on the home network: one row, shown as connected.
        await(() -> rows() == 1 && connected(0));
        // Advances the clock further, after which the configuring dialog must be closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(configuring.isShowing());
        assertEquals("STA", lamp.wifiMode());
        // The lamp is stored under the name "Bulb 0".
        assertEquals("Bulb 0", stored(lamp.mac()).name);
    }

    @Test
    public void leavingTheNetworksScreenTakesThePhoneBackHome() throws Exception {
        NetworksActivity networks = joinNewLampAccessPoint();
        networks.findViewById(R.id.btn_back).performClick();
        idle();
        assertTrue(networks.isFinishing());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Leaving without choosing a network must enable the saved home configuration again.
        await(() -> shadowOf(wifi).getLastEnabledNetwork() != null && shadowOf(wifi).getLastEnabledNetwork().first == homeId);
        // No configuration for the lamp's access point is left on the phone.
        assertTrue(wifi.getConfiguredNetworks().stream().noneMatch(c -> c.SSID.contains("LEDnet")));
        // No home Wi-Fi was sent, so the lamp stays in access point mode.
        assertEquals("AP", lamps.get(0).wifiMode());
    }

    @Test
    public void accessPointListRefusesWithWifiOffAndOffersHelp() throws Exception {
        phoneWifi("Home", 1, "LEDnet00A1", "[ESS]");
        openHome();
        view(R.id.btn_add).performClick();
        clickMenuItem(R.id.add_wifi);
        scanDone();
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        ((RecyclerView) view(R.id.list_networks)).getChildAt(0).findViewById(R.id.txt_title).performClick();
        // With Wi-Fi off, picking the access point fails with a toast instead of joining.
        assertEquals("Could not set up the bulb's Wi-Fi", ShadowToast.getTextOfLatestToast());
        view(R.id.txt_cant_find).performClick();
        idle();
        // The "can't find" link swaps in the help page, and back returns to the access point list.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WifiDeviceHelpFragment);
        view(R.id.btn_back).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WifiDeviceFragment);
    }

    @Test
    public void lampSettingsShowAddressRenameAndFactoryReset() throws Exception {
        openHomeWithLamps();
        StandInLamp lamp = lampOf("Bulb 0");
        row("Bulb 0").findViewById(R.id.btn_edit).performClick();
        idle();
        assertEquals(lamp.ip() + "/" + lamp.mac(), ((TextView) view(R.id.txt_ipmac_desc)).getText().toString());
        view(R.id.container_device).performClick();
        enter("");
        // An empty name is refused with a toast; the next entry is a fresh try.
        assertEquals("Can't be empty", ShadowToast.getTextOfLatestToast());
        enter("Porch");
        await(() -> "Porch".equals(stored(lamp.mac()).name));
        assertEquals("Porch", ((TextView) view(R.id.txt_device_desc)).getText().toString());
        view(R.id.container_reset).performClick();
        // The factory reset deletes the stored lamp and returns the home to the lamps list.
        await(() -> stored(lamp.mac()) == null && home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BulbsFragment);
        assertTrue(lamp.atCommands().contains("AT+RELD"));
        await(() -> rows() == 1);
        // A row still shows, but not under the old name "Porch".
        assertNull(row("Porch"));
    }

    @Test
    public void lampSettingsShowTheSameLampAfterThePhoneIsTurned() throws Exception {
        openHomeWithLamps();
        StandInLamp lamp = lampOf("Bulb 0");
        row("Bulb 0").findViewById(R.id.btn_edit).performClick();
        idle();
        // Recreating the activity, as on a rotation, must keep the settings page on the same lamp.
        home = homeController.recreate().get();
        idle();
        assertEquals(lamp.ip() + "/" + lamp.mac(), ((TextView) view(R.id.txt_ipmac_desc)).getText().toString());
    }
}
