/*
 * Robolectric tests of the add-Wi-Fi-lamp wizard, with PhoneWifi shadowing the phone's Wi-Fi and
 * StandInLamp objects from VallerioLampsTestBase answering as lamps. chooseHomeNetworkForANewLamp
 * walks the wizard from the main screen's add button through the lamps step and the networks step
 * up to the filled password dialog; three tests start from there and then press OK. The other
 * tests start the wizard straight from an intent, with or without a bulb extra, to reach the
 * networks step, the help screen, the failure report and the refusal paths. The main activity
 * controller is kept in main so the @After method can tear it down.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.PhoneWifi;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioAddLampActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioWifiLampFoundDialog;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import standin.StandInLamp;

/** Adding a Wi-Fi lamp to the home network, with the phone's Wi-Fi played by PhoneWifi. */
@Config(qualifiers = "w411dp-h1600dp", shadows = PhoneWifi.class)
public class VallerioAddLampTest extends VallerioLampsTestBase {
    /**
     * Set only by tests that build the main screen; a test that destroys it itself sets it back to
     * null so it is not destroyed twice.
     */
    private ActivityController<VallerioMainActivity> main;

    @After
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * WifiManager reports the SSID wrapped in double quotes, which is why the checks compare
     * against quoted names.
     */
    private static String phoneSsid() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getSSID();
    }

    /** One new lamp on its own access point: the lamps tab's add button, the lamp, then the home network with its password. */
    private VallerioAddLampActivity chooseHomeNetworkForANewLamp() throws Exception {
        // Takes the lamp at index 1 out of the list and closes it, so it cannot answer during the
        // wizard.
        lamps.remove(1).close();
        // The remaining lamp gets an empty network and AP mode, as a lamp not yet on any network.
        lamps.get(0).setNetwork("", "", "AP");
        // The two names are the lamp's access point and the home network that PhoneWifi offers the
        // phone.
        PhoneWifi.setUp("Vallerio_A1B2C3", "Home");
        main = Robolectric.buildActivity(VallerioMainActivity.class).setup();
        // Lets the main screen's timed startup work run before the add button is pressed.
        idle(Duration.ofSeconds(6));
        main.get().findViewById(R.id.btn_toolbar_add).performClick();
        // Robolectric records the started intent without starting it, so the wizard is built from
        // that intent by hand.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        VallerioAddLampActivity add = Robolectric.buildActivity(VallerioAddLampActivity.class, next).setup().get();
        // lamps step: only the lamp's access point is offered
        RecyclerView lampsList = add.findViewById(R.id.list_wifi_lamps);
        // The scan fills the lamps list asynchronously; one row means only the lamp's access point
        // is offered.
        await(() -> lampsList.getAdapter().getItemCount() == 1);
        assertEquals("Vallerio_A1B2C3", text(lampsList, 0, R.id.txt_name));
        row(lampsList, 0).performClick();
        // the phone joins the lamp, the lamp is found, networks step
        await(() -> add.findViewById(R.id.list_wifi_networks) != null
                && ((RecyclerView) add.findViewById(R.id.list_wifi_networks)).getAdapter().getItemCount() == 2);
        RecyclerView networks = add.findViewById(R.id.list_wifi_networks);
        assertEquals("\"Vallerio_A1B2C3\"", phoneSsid());
        // The order of the two networks is not fixed, so the home row's index is chosen by its
        // name: index 0 if row 0 reads Home, otherwise 1.
        int home = "Home".equals(text(networks, 0, R.id.txt_name)) ? 0 : 1;
        row(networks, home).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_password)).setText("secret");
        return add;
    }

    @Test
    public void aNewLampJoinsTheHomeNetworkAndIsListed() throws Exception {
        VallerioAddLampActivity add = chooseHomeNetworkForANewLamp();
        StandInLamp lamp = lamps.get(0);
        RecyclerView list = main.get().findViewById(R.id.list_bulbs);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // the lamp is told the home network, the phone goes back to it and the wizard closes
        await(add::isFinishing);
        assertEquals("Home", lamp.ssid());
        // The key the lamp stores is the security type, the cipher and the password joined by
        // commas.
        assertEquals("WPA2PSK,AES,secret", lamp.wifiKey());
        assertEquals("STA", lamp.wifiMode());
        assertEquals("\"Home\"", phoneSsid());
        // The home network and its password are also saved on the phone in the WifiNetwork table.
        assertEquals("secret", SQLite.select().from(WifiNetwork.class).querySingle().password);
        // the main screen shows the configuring dialog and finds the lamp on the home network
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The main screen needs its clock to move before it looks for the lamp on the home
        // network.
        idle(Duration.ofSeconds(5));
        await(() -> connected(list) == 1);
        // Eleven more seconds let the configuring dialog close by itself.
        idle(Duration.ofSeconds(11));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void closingTheMainScreenRightAfterAddingALampLeavesNoRefreshBehind() throws Exception {
        VallerioAddLampActivity add = chooseHomeNetworkForANewLamp();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(add::isFinishing);
        // the user closes the app before the lamps list's delayed refresh
        main.pause().stop().destroy();
        // Cleared so closeMain does not destroy the controller a second time.
        main = null;
        idle(Duration.ofSeconds(6));
    }

    @Test
    public void theWizardStaysOpenWhileThePhoneIsStillOnTheLampsNetwork() throws Exception {
        VallerioAddLampActivity add = chooseHomeNetworkForANewLamp();
        // the home network is out of reach now, so the phone stays on the lamp's own network
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // The scan now holds only the lamp's access point, so the home network cannot be joined.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Vallerio_A1B2C3", "ac:cf:23:00:00:01", "[ESS]", -40, 2412)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The lamp is still given the home network even though the phone cannot follow it.
        await(() -> "Home".equals(lamps.get(0).ssid()));
        idle(Duration.ofSeconds(1));
        // After a further second the phone is still on the lamp's network and the wizard has not
        // finished.
        assertEquals("\"Vallerio_A1B2C3\"", phoneSsid());
        assertFalse(add.isFinishing());
    }

    @Test
    public void lampFoundOpensTheWizardOnTheNetworksStep() throws Exception {
        lamps.remove(1).close();
        PhoneWifi.setUp("Vallerio_A1B2C3", "Home");
        // The phone is on the lamp's access point before the main screen starts, which makes the
        // screen show its lamp-found dialog.
        PhoneWifi.join("Vallerio_A1B2C3");
        main = Robolectric.buildActivity(VallerioMainActivity.class).setup();
        // Runs the tasks already due without moving the clock.
        idle(Duration.ZERO);
        Dialog found = null;
        // Keeps the last shown lamp-found dialog that is still showing; if none is, found stays
        // null and the click below fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof VallerioWifiLampFoundDialog && d.isShowing()) found = d;
        found.findViewById(R.id.btn_connect).performClick();
        await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(VallerioAddLampActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the found lamp as a serialized Bulb whose ip matches the lamp's.
        assertEquals(lamps.get(0).ip(), ((com.vallerio.wifi_bulb.database.data.Bulb) next.getSerializableExtra("bulb")).ip);
        VallerioAddLampActivity add = Robolectric.buildActivity(VallerioAddLampActivity.class, next).setup().get();
        // With a bulb extra the wizard opens on the networks step instead of the lamps step.
        assertEquals("Choose Wi-Fi network", ((TextView) add.findViewById(R.id.text_label)).getText().toString());
        await(() -> ((RecyclerView) add.findViewById(R.id.list_wifi_networks)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void helpOpensFromTheEmptyListAndFromCouldNotConnect() throws Exception {
        signIn(cloud, "help@example.org");
        // No lamp access point is visible, so the lamps list is empty and its empty text can be
        // clicked.
        PhoneWifi.setUp(null, "Home");
        VallerioAddLampActivity add = Robolectric.buildActivity(VallerioAddLampActivity.class).setup().get();
        idle(Duration.ZERO);
        TextView label = add.findViewById(R.id.text_label);
        add.findViewById(R.id.text_empty_list).performClick();
        idle(Duration.ZERO);
        assertEquals("Help", label.getText().toString());
        // Back from help returns to the wizard's own title.
        add.findViewById(R.id.btn_toolbar_back).performClick();
        idle(Duration.ZERO);
        assertEquals("Add Wi-Fi lamp", label.getText().toString());
        // a lamp seen by the scan, gone before the phone can join it
        PhoneWifi.setUp("LEDnet_A1B2C3", "Home");
        add = Robolectric.buildActivity(VallerioAddLampActivity.class).setup().get();
        RecyclerView lampsList = add.findViewById(R.id.list_wifi_lamps);
        await(() -> lampsList.getAdapter().getItemCount() == 1);
        // The lamp vanishes after it was listed, so joining it fails; reports holds the count of
        // failure reports already sent before the attempt.
        PhoneWifi.setUp(null, "Home");
        int reports = cloud.requests("/507").size();
        row(lampsList, 0).performClick();
        // Fifteen seconds let the join attempt give up and show its failure dialog.
        idle(Duration.ofSeconds(15));
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> cloud.requests("/507").size() == reports + 1);
        // The new report is the one at index reports, and it carries the signed-in email.
        assertEquals("help@example.org", cloud.requests("/507").get(reports).get("email"));
        dialog.findViewById(R.id.text_howto).performClick();
        idle(Duration.ZERO);
        assertEquals("Help", ((TextView) add.findViewById(R.id.text_label)).getText().toString());
    }

    @Test
    public void theWizardRefusesMobileDataAPhoneOffTheLampAndAnEmptyPassword() throws Exception {
        PhoneWifi.setUp("Vallerio_A1B2C3", "Home");
        // With the mobile_data setting at 1 the wizard shows its mobile-internet warning.
        android.provider.Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "mobile_data", 1);
        Robolectric.buildActivity(VallerioAddLampActivity.class).setup();
        idle(Duration.ZERO);
        assertEquals("Connected through mobile internet", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_info)).getText().toString());
        // the networks step while the phone is still on the home network
        android.provider.Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "mobile_data", 0);
        Intent withLamp = new Intent(RuntimeEnvironment.getApplication(), VallerioAddLampActivity.class)
                .putExtra("bulb", new com.vallerio.wifi_bulb.database.data.Bulb("ACCF23110002", "127.0.11.2"));
        // Toasts are cleared so the latest toast is the one from this wizard start.
        org.robolectric.shadows.ShadowToast.reset();
        Robolectric.buildActivity(VallerioAddLampActivity.class, withLamp).setup();
        idle(Duration.ZERO);
        // The phone is still on the home network rather than the lamp, so the wizard refuses to go
        // on.
        assertEquals("Not connected to the bulb", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // on the lamp: a network without its password is refused
        PhoneWifi.join("Vallerio_A1B2C3");
        VallerioAddLampActivity add = Robolectric.buildActivity(VallerioAddLampActivity.class, withLamp).setup().get();
        await(() -> ((RecyclerView) add.findViewById(R.id.list_wifi_networks)).getAdapter().getItemCount() == 2);
        // The other-network button opens a dialog for a name that is not in the list.
        add.findViewById(R.id.button_other).performClick();
        idle(Duration.ZERO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("Cellar");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Only a name is typed, so the empty password field is refused, the lamp keeps Home and
        // the dialog stays open.
        assertEquals("The field is empty", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("Home", lamps.get(0).ssid());
        assertTrue(dialog.isShowing());
    }
}
