package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.activities.MainActivity;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivity;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/** The older home's lamps list (jobs J1, J4-J7) against two stand-in lamps. */
@Config(qualifiers = "w411dp-h1600dp")
public class OldHomeTest extends CloudTestBase {
    private final List<StandInLamp> lamps = new ArrayList<>();
    MainActivity home;

    @Before
    public void ownAddresses() {
        // lamps on addresses of their own, so other runs on this machine keep theirs
        System.setProperty("vallerio.discovery.address", "127.0.15.1");
    }

    @After
    public void closeLamps() {
        // past the lamps list's 5 s search timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        for (StandInLamp lamp : lamps) lamp.close();
        System.setProperty("vallerio.discovery.address", "127.0.0.1");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 8000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts both lamps, opens the old home and waits until both rows show connected. */
    void openHomeWithLamps() throws Exception {
        lamps.add(StandInLamp.start("127.0.15.2", "ACCF23150002"));
        lamps.add(StandInLamp.start("127.0.15.3", "ACCF23150003"));
        // both are on the home network already
        for (StandInLamp lamp : lamps) lamp.setNetwork("Home", "WPA2PSK,AES,secret", "STA");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> rows() == 2 && connected(0) && connected(1));
    }

    boolean connected(int index) {
        return ((RecyclerView) view(R.id.list_bulbs)).getChildAt(index).findViewById(R.id.btn_on_off).isClickable();
    }

    /** The view with this id on the screen in front (the fragment in the home's container). */
    <T extends View> T view(int id) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Types into the latest input dialog and presses its OK button. */
    static void enter(String text) {
        Dialog input = dialog();
        ((TextView) input.findViewById(R.id.edit)).setText(text);
        input.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    int rows() {
        return ((RecyclerView) view(R.id.list_bulbs)).getChildCount();
    }

    View row(String name) {
        RecyclerView list = view(R.id.list_bulbs);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txt_name)).getText().toString())) return row;
        }
        return null;
    }

    static Bulb stored(String mac) {
        return SQLite.select().from(Bulb.class).where(BulbTable.mac.eq(mac)).querySingle();
    }

    @Test
    public void findsLampsSavesThemAndConnects() throws Exception {
        openHomeWithLamps();
        assertEquals(2, SQLite.selectCountOf().from(Bulb.class).count());
        assertNotNull(row("Bulb 0"));
        assertNotNull(row("Bulb 1"));
        Bulb first = stored("ACCF23150002");
        assertTrue(first.name.startsWith("Bulb "));
        assertEquals("127.0.15.2", first.ip);
        assertEquals(1, first.type);
        assertEquals(View.INVISIBLE, view(R.id.container_no_bulbs_local).getVisibility());
        // the clock went to each lamp once connected
        await(() -> lamps.get(0).state().clock() != null && lamps.get(1).state().clock() != null);
    }

    @Test
    public void namingANewLampRefusesEmptyNameThenOpensControl() throws Exception {
        Bulb unnamed = new Bulb("ACCF23150002", "127.0.15.2");
        unnamed.type = 1;
        unnamed.save();
        openHomeWithLamps();
        View row = row("");
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_add).getVisibility());
        row.findViewById(R.id.btn_add).performClick();
        enter("");
        assertEquals("Can't be empty", ShadowToast.getTextOfLatestToast());
        assertEquals("", stored("ACCF23150002").name == null ? "" : stored("ACCF23150002").name);
        enter("Desk");
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent control = shadowOf(home).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("Desk", stored("ACCF23150002").name);
    }

    /** The lamp shown in the row with this name. */
    StandInLamp lampOf(String name) {
        Bulb bulb = SQLite.select().from(Bulb.class).queryList().stream().filter(b -> name.equals(b.name)).findFirst().get();
        return StandInLamp.find(bulb.mac);
    }

    @Test
    public void powerButtonAndAllOnOffSwitchLamps() throws Exception {
        openHomeWithLamps();
        StandInLamp lamp = lampOf("Bulb 0");
        await(() -> lamp.state().isOn());
        row("Bulb 0").findViewById(R.id.btn_on_off).performClick();
        await(() -> !lamp.state().isOn());
        assertTrue(lampOf("Bulb 1").state().isOn());
        // All on/off wait for the search to end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        view(R.id.container_all_off).performClick();
        idle();
        await(() -> !lamps.get(0).state().isOn() && !lamps.get(1).state().isOn());
        view(R.id.container_all_on).performClick();
        await(() -> lamps.get(0).state().isOn() && lamps.get(1).state().isOn());
    }

    @Test
    public void unlinkedLampAsksForSetupAndSetupOpensNetworks() throws Exception {
        openHomeWithLamps();
        row("Bulb 0").findViewById(R.id.bulb_container).performClick();
        Intent control = shadowOf(home).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("Bulb 0", ((List<Bulb>) control.getSerializableExtra("bulbs")).get(0).name);
        // unlink the other lamp from the router in its settings
        row("Bulb 1").findViewById(R.id.btn_edit).performClick();
        idle();
        StandInLamp lamp = lampOf("Bulb 1");
        view(R.id.container_link).performClick();
        idle();
        await(() -> "AP".equals(lamp.wifiMode()));
        view(R.id.btn_back).performClick();
        idle();
        row("Bulb 1").findViewById(R.id.bulb_container).performClick();
        dialog().findViewById(R.id.btn_setup).performClick();
        ShadowActivity.IntentForResult networks = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NetworksActivity.class.getName(), networks.intent.getComponent().getClassName());
        assertEquals(lamp.mac(), ((Bulb) networks.intent.getSerializableExtra("bulb")).mac);
        shadowOf(home).receiveResult(networks.intent, android.app.Activity.RESULT_OK, null);
        assertTrue(dialog().findViewById(R.id.btn_ok) != null);
    }
}
