/*
 * Robolectric tests of the lamp edit screen, opened through the lamps tab's edit button. edit
 * builds the main screen once per test, waits until both lamps are connected, clicks a row's edit
 * button and builds the edit screen from the intent that click starts, keeping its controller in
 * editing so a test can recreate it. Tests then rename, read network details, unlink and relink,
 * factory reset or delete, and check the result in the Bulb table through stored, in the lamps
 * list, on the cloud through the app's API client, and on the matching StandInLamp.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioAddLampActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioEditLampActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.CloudTestBase;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/** Editing a lamp, opened from the lamps tab's edit button as a user does. */
public class VallerioEditLampTest extends VallerioLampsTestBase {
    /**
     * Built lazily by edit and torn down in closeMain.
     */
    private ActivityController<VallerioMainActivity> main;
    /**
     * The main screen's lamps list, which tests read after an edit to see it updated.
     */
    private RecyclerView list;
    /**
     * Kept so a test can recreate the edit screen, as a rotation does.
     */
    private ActivityController<VallerioEditLampActivity> editing;

    @After
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
    }

    /** Opens the lamps tab with two stand-in lamps and clicks row pos's edit button. */
    private VallerioEditLampActivity edit(int pos) throws Exception {
        // The main screen is built only once, so another edit call in the same test reuses it and
        // its list.
        if (main == null) {
            main = Robolectric.buildActivity(VallerioMainActivity.class).setup();
            list = main.get().findViewById(R.id.list_bulbs);
            // Waits until both lamps show as connected, then runs six seconds of startup timers
            // before any row is clicked.
            await(() -> connected(list) == 2);
            idle(Duration.ofSeconds(6));
        }
        // pos indexes the list's rows; position 2 exists only when a test has saved a third bulb
        // first.
        row(list, pos).findViewById(R.id.btn_edit_lamp).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(VallerioEditLampActivity.class.getName(), next.getComponent().getClassName());
        editing = Robolectric.buildActivity(VallerioEditLampActivity.class, next).setup();
        idle(Duration.ZERO);
        return editing.get();
    }

    /**
     * Types a name, presses the keyboard's Done action and returns the toast that answers it.
     */
    private static String submitName(VallerioEditLampActivity a, String name) throws Exception {
        EditText field = a.findViewById(R.id.edit_text_lamp_name);
        field.setText(name);
        // Toasts are cleared first so the wait below sees only the toast for this submission.
        ShadowToast.reset();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the Bulb row with that MAC, or null once it is deleted.
     */
    private static Bulb stored(String mac) {
        return SQLite.select().from(Bulb.class).where(BulbTable.mac.eq(mac)).querySingle();
    }

    @Test
    public void renameRefusesEmptyAndTakenNamesAndSavesANewOne() throws Exception {
        signIn(cloud, "rename@example.org");
        VallerioEditLampActivity a = edit(0);
        String mac = ((Bulb) a.getIntent().getSerializableExtra("bulb")).mac;
        String other = text(list, 1, R.id.txt_name);
        // Spaces alone count as an empty name.
        assertEquals("The name is empty", submitName(a, "   "));
        // The other lamp's name in upper case is refused, so the duplicate check ignores letter
        // case.
        assertEquals("This name already exists", submitName(a, other.toUpperCase()));
        // The surrounding spaces are trimmed, so Desk is what the database and the list hold.
        assertEquals("Name changed", submitName(a, " Desk "));
        assertEquals("Desk", stored(mac).name);
        assertEquals("Desk", text(list, 0, R.id.txt_name));
        boolean onCloud = false;
        // Sets onCloud if any cloud lamp has this MAC and the new title.
        for (RemoteBulb b : CloudBulbClient.getApi().getBulbs().toBlocking().first().bulbs) onCloud |= mac.equals(b.mac) && "Desk".equals(b.title);
        assertTrue(onCloud);
    }

    @Test
    public void renameChangingOnlyTheLetterCaseIsSaved() throws Exception {
        signIn(cloud, "case@example.org");
        VallerioEditLampActivity a = edit(0);
        String mac = ((Bulb) a.getIntent().getSerializableExtra("bulb")).mac;
        String own = text(list, 0, R.id.txt_name).toUpperCase();
        // The lamp's own name in another case is not counted as a duplicate.
        assertEquals("Name changed", submitName(a, own));
        assertEquals(own, stored(mac).name);
    }

    @Test
    public void renameAfterThePhoneIsTurnedIsSaved() throws Exception {
        VallerioEditLampActivity a = edit(0);
        String mac = ((Bulb) a.getIntent().getSerializableExtra("bulb")).mac;
        // recreate builds a new activity instance; the rename is then typed into that new one.
        a = editing.recreate().get();
        idle(Duration.ZERO);
        assertEquals("Name changed", submitName(a, "Desk"));
        assertEquals("Desk", stored(mac).name);
    }

    @Test
    public void networkDetailsShowAddressAndTheLampsRouter() throws Exception {
        VallerioEditLampActivity a = edit(0);
        Bulb bulb = (Bulb) a.getIntent().getSerializableExtra("bulb");
        StandInLamp lamp = StandInLamp.find(bulb.mac);
        // The field shows the IP and the MAC joined by a space, a slash and a space.
        assertEquals(lamp.ip() + " / " + lamp.mac(), ((EditText) a.findViewById(R.id.edit_text_ip_mac)).getText().toString());
        EditText router = a.findViewById(R.id.edit_text_router_name);
        // the screen's clock runs as the user's does, so its 6 s wait for the answer ends in time
        await(() -> {
            // Each poll moves the clock 20 ms.
            idle(Duration.ofMillis(20));
            return "Home".equals(router.getText().toString());
        });
    }

    @Test
    public void unlinkSendsTheLampBackToItsAccessPointAndRelinkOpensAddLamp() throws Exception {
        VallerioEditLampActivity a = edit(0);
        Bulb bulb = (Bulb) a.getIntent().getSerializableExtra("bulb");
        StandInLamp lamp = StandInLamp.find(bulb.mac);
        CompoundButton link = a.findViewById(R.id.switch_link_to_wireless);
        assertTrue(link.isChecked());
        link.performClick();
        // Unlinking puts the lamp back in AP mode and deletes its row on the phone.
        await(() -> "AP".equals(lamp.wifiMode()) && stored(bulb.mac) == null);
        // the toast is posted to the main thread before the row is deleted, and may not have run yet
        idle(Duration.ZERO);
        assertEquals("Router settings reset", ShadowToast.getTextOfLatestToast());
        // The main list drops to the one remaining lamp.
        await(() -> list.getAdapter().getItemCount() == 1);
        // A second switch click relinks: it starts the add-lamp wizard with the lamp's MAC as the
        // bulb MAC extra and finishes the edit screen.
        link.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VallerioAddLampActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bulb.mac, next.getStringExtra("bulb MAC"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void factoryResetDeletesTheLampOnCloudLampAndPhone() throws Exception {
        signIn(cloud, "reset@example.org");
        VallerioEditLampActivity a = edit(0);
        Bulb bulb = (Bulb) a.getIntent().getSerializableExtra("bulb");
        StandInLamp lamp = StandInLamp.find(bulb.mac);
        a.findViewById(R.id.btn_restore_factory_settings).performClick();
        // The edit screen finishes once the reset is done.
        await(a::isFinishing);
        // The lamp's network name is cleared, the phone row is gone and the cloud no longer lists
        // the MAC.
        assertEquals("", lamp.ssid());
        assertNull(stored(bulb.mac));
        assertEquals(1, list.getAdapter().getItemCount());
        for (RemoteBulb b : CloudBulbClient.getApi().getBulbs().toBlocking().first().bulbs) assertFalse(bulb.mac.equals(b.mac));
    }

    @Test
    public void factoryResetOfALampThatNoLongerAnswersSaysItFailed() throws Exception {
        signIn(cloud, "unplugged@example.org");
        VallerioEditLampActivity a = edit(0);
        EditText router = a.findViewById(R.id.edit_text_router_name);
        // Waits for the router name so the screen's first query to the lamp has finished before
        // the lamp goes away.
        await(() -> {
            idle(Duration.ofMillis(20));
            return "Home".equals(router.getText().toString());
        });
        // the lamp is switched off at the wall while its screen is open
        StandInLamp lamp = StandInLamp.find(((Bulb) a.getIntent().getSerializableExtra("bulb")).mac);
        // Removed from the list and closed, so it no longer answers.
        lamps.remove(lamp);
        lamp.close();
        ShadowToast.reset();
        a.findViewById(R.id.btn_restore_factory_settings).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not restore factory settings", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableLampIsDeleted() throws Exception {
        signIn(cloud, "delete@example.org");
        // a lamp set up earlier, now off the network
        Bulb porch = new Bulb("ACCF23110009", "127.0.11.9");
        porch.name = "Porch";
        porch.type = 1;
        porch.save();
        // edit waits for only two connected rows, so the unconnected lamp is at position 2.
        VallerioEditLampActivity a = edit(2);
        assertEquals("127.0.11.9 / ACCF23110009", ((EditText) a.findViewById(R.id.edit_text_ip_mac)).getText().toString());
        a.findViewById(R.id.btn_delete_lamp).performClick();
        await(a::isFinishing);
        assertNull(stored("ACCF23110009"));
        // The two lamps that answer stay in the list.
        assertEquals(2, list.getAdapter().getItemCount());
        for (RemoteBulb b : CloudBulbClient.getApi().getBulbs().toBlocking().first().bulbs) assertFalse("ACCF23110009".equals(b.mac));
    }
}
