/*
 * Drives the main activity's lamps list under Robolectric against the cloud and the two lamps the
 * base class starts. It checks the listed rows, row and all-on/all-off switching, opening a lamp's
 * control, naming an unnamed lamp, and the warranty and rating prompts. Each test opens the
 * activity through openMain, which keeps its controller in main so closeMain can tear it down
 * afterwards. Most tests first wait until both network lamps show a connected row, then advance
 * the looper six seconds so the screen's timed work runs before the assertions.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.CloudTestBase;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;
import com.vallerio.wifi_bulb.util.AppPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The lamps tab: the main screen against the stand-in cloud and two stand-in lamps. */
public class VallerioLampsTabTest extends VallerioLampsTestBase {
    /**
     * Controller of the activity the current test opened; null until openMain runs, which is why
     * closeMain checks it.
     */
    private ActivityController<VallerioMainActivity> main;

    @After
    public void closeMain() {
        // JUnit runs a subclass's after-methods before its superclass's, so the activity is paused
        // and destroyed while the base class's lamps are still running.
        if (main != null) main.pause().stop().destroy();
    }

    private VallerioMainActivity openMain() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when the test looks them up.
        main = Robolectric.buildActivity(VallerioMainActivity.class).setup();
        return main.get();
    }

    @Test
    public void lampsTabListsCloudAndFoundLampsAndUploadsThem() throws Exception {
        // The account's one cloud lamp, set offline, becomes a third row next to the two lamps
        // found on the network.
        signIn(cloud, "lamps@example.org");
        cloud.addLamp("lamps@example.org", "ACCF23110009", "Porch");
        cloud.setOnline("ACCF23110009", false);
        // Counts the tracking requests made so far, so the final check measures only those sent
        // after this point and expects exactly two more.
        int tracked = cloud.requests("/track.app.devices").size();
        VallerioMainActivity a = openMain();
        RecyclerView list = a.findViewById(R.id.list_bulbs);
        // Only the two network lamps connect; the offline cloud lamp stays a row without a visible
        // switch.
        await(() -> connected(list) == 2);
        idle(Duration.ofSeconds(6));
        // Three rows are the two found lamps plus the cloud lamp, which sits at position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Porch", text(list, 2, R.id.txt_name));
        // All three lamps are stored in the local Bulb table, and the cloud list then also holds
        // both found lamps' MACs, so they were uploaded.
        assertEquals(3, SQLite.select().from(Bulb.class).queryList().size());
        List<String> onCloud = new ArrayList<>();
        // Reads the cloud's list through the app's own API client, blocking until the first
        // emission.
        for (RemoteBulb b : CloudBulbClient.getApi().getBulbs().toBlocking().first().bulbs) onCloud.add(b.mac);
        assertTrue(onCloud.containsAll(java.util.Arrays.asList("ACCF23110002", "ACCF23110003", "ACCF23110009")));
        assertEquals(tracked + 2, cloud.requests("/track.app.devices").size());
    }

    @Test
    public void rowSwitchAndAllOnOffSwitchTheLamps() throws Exception {
        VallerioMainActivity a = openMain();
        RecyclerView list = a.findViewById(R.id.list_bulbs);
        await(() -> connected(list) == 2);
        idle(Duration.ofSeconds(6));
        // Exactly one lamp reporting off shows that the row switch reached that one lamp only.
        row(list, 0).findViewById(R.id.switch_on_off).performClick();
        await(() -> lamps.stream().filter(l -> !l.state().isOn()).count() == 1);
        // All-on and all-off are checked against each lamp's own reported state rather than
        // against the screen.
        a.findViewById(R.id.btn_all_on).performClick();
        await(() -> lamps.stream().allMatch(l -> l.state().isOn()));
        a.findViewById(R.id.btn_all_off).performClick();
        await(() -> lamps.stream().noneMatch(l -> l.state().isOn()));
    }

    @Test
    public void tappingALampOpensItsControl() throws Exception {
        VallerioMainActivity a = openMain();
        RecyclerView list = a.findViewById(R.id.list_bulbs);
        await(() -> connected(list) == 2);
        idle(Duration.ofSeconds(6));
        // Clicking the row body, not its switch, opens the control screen for that single lamp.
        row(list, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VallerioControlActivity.class.getName(), next.getComponent().getClassName());
        // The extra comes back as a Serializable list; only its size is checked, not its element
        // type.
        List<?> bulbs = (List<?>) next.getSerializableExtra("bulbs");
        assertEquals(1, bulbs.size());
    }

    @Test
    public void anUnnamedLampIsNamedBeforeItsControlOpens() throws Exception {
        // A cloud lamp with a null name is the one the screen shows under the default label Lamp
        // 3.
        signIn(cloud, "unnamed@example.org");
        cloud.addLamp("unnamed@example.org", "ACCF23110008", null);
        // another cloud lamp listed, whose controller the naming drops
        cloud.addLamp("unnamed@example.org", "ACCF23110007", "Porch");
        // Naming the two network lamps beforehand leaves the null-named cloud lamp as the only row
        // without a name of its own.
        for (String[] known : new String[][]{{"ACCF23110002", "Desk"}, {"ACCF23110003", "Shelf"}}) {
            Bulb bulb = new Bulb(known[0], null);
            bulb.name = known[1];
            bulb.type = 1;
            bulb.save();
        }
        VallerioMainActivity a = openMain();
        RecyclerView list = a.findViewById(R.id.list_bulbs);
        // Here all four rows show a switch, both cloud lamps included.
        await(() -> connected(list) == 4);
        idle(Duration.ofSeconds(6));
        int pos = 0;
        while (!text(list, pos, R.id.txt_name).equals("Lamp 3")) pos++;
        row(list, pos).performClick();
        // Tapping the unnamed lamp shows the input dialog instead of opening the control at once;
        // the dialog is prefilled with the shown label.
        android.app.Dialog dialog = dialog(com.vallerio.wifi_bulb.ui.dialogs.InputDialog.class);
        assertEquals("Lamp 3", ((TextView) dialog.findViewById(R.id.edit)).getText().toString());
        ((TextView) dialog.findViewById(R.id.edit)).setText("Hall");
        dialog.findViewById(R.id.btn_ok).performClick();
        // A zero-length idle runs only what is already due, letting the OK handler save the name
        // and start the control screen.
        idle(Duration.ZERO);
        // stored under the lamp's current type (2 once the cloud list has been merged twice)
        assertEquals("ACCF23110008", SQLite.select().from(Bulb.class).where(com.vallerio.wifi_bulb.database.data.BulbTable.name.eq("Hall")).querySingle().mac);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VallerioControlActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void warrantyIsAskedAfterThreeDaysAndRegistered() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A launch count of 1 stays below the rating prompt's start count used in the next test,
        // and a warranty time 73 hours back is just past three days (73 > 72).
        AppPrefs.setLaunchTime(app, 1);
        // 73 * 3600 * 1000L = 262,800,000 ms; the L keeps the product a long.
        AppPrefs.setWarrantyTime(app, System.currentTimeMillis() - 73 * 3600 * 1000L);
        VallerioMainActivity a = openMain();
        RecyclerView list = a.findViewById(R.id.list_bulbs);
        await(() -> connected(list) == 2);
        idle(Duration.ofSeconds(6));
        dialog(com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioWarrantyDialog.class).findViewById(R.id.btn_get_warranty).performClick();
        android.app.Dialog details = dialog(com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioWarrantyDetailDialog.class);
        TextView name = details.findViewById(R.id.edit_full_name), order = details.findViewById(R.id.edit_order_id), email = details.findViewById(R.id.edit_email);
        View apply = details.findViewById(R.id.btn_apply);
        // With every field empty, the toast names the first empty field; each fill moves it on,
        // from name to order ID to email.
        apply.performClick();
        idle(Duration.ZERO);
        assertEquals("Name cannot be empty.", ShadowToast.getTextOfLatestToast());
        // The padded name arrives in the request as Ann Lee, so the dialog trims it before
        // sending.
        name.setText(" Ann Lee ");
        apply.performClick();
        idle(Duration.ZERO);
        assertEquals("Order ID cannot be empty.", ShadowToast.getTextOfLatestToast());
        order.setText("114-777");
        apply.performClick();
        idle(Duration.ZERO);
        assertEquals("Email cannot be empty.", ShadowToast.getTextOfLatestToast());
        email.setText("ann@example.org");
        // Index of the next request, so get(sent) reads exactly the one this click sends.
        int sent = cloud.requests("/store.order.id.php").size();
        apply.performClick();
        await(() -> !details.isShowing());
        java.util.Map<String, String> order1 = cloud.requests("/store.order.id.php").get(sent);
        assertEquals("Ann Lee", order1.get("name"));
        assertEquals("114-777", order1.get("order_id"));
        assertEquals("ann@example.org", order1.get("email"));
        // Once registered, the stored warranty time reads -1.
        assertEquals(-1, AppPrefs.getWarrantyTime(app));
    }

    @Test
    public void ratingIsAskedFromTheFourthStartAndSent() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        signIn(cloud, "rate@example.org");
        // A launch count of 3 makes this start the fourth, which shows the rating dialog without
        // any wait for the lamps.
        AppPrefs.setLaunchTime(app, 3);
        int sent = cloud.requests("/bulb_feedback").size();
        VallerioMainActivity a = openMain();
        android.support.v7.app.AlertDialog rating = dialog(android.support.v7.app.AlertDialog.class);
        // The RatingBar isn't looked up by id here, so stars() searches the dialog's view tree for
        // it.
        stars(rating.getWindow().getDecorView()).setRating(4);
        rating.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> cloud.requests("/bulb_feedback").size() == sent + 1);
        // The feedback field carries the email signed in above, and rate carries the star count as
        // text.
        assertEquals("rate@example.org", cloud.requests("/bulb_feedback").get(sent).get("feedback"));
        assertEquals("4", cloud.requests("/bulb_feedback").get(sent).get("rate"));
        assertEquals(-1, AppPrefs.getRateMarkTime(app));
    }

    /**
     * Depth-first search returning v itself if it is a RatingBar, else the first one found among
     * its children in order. It returns null for a leaf that isn't one or for a tree without one,
     * and the loop condition stops at the first match.
     */
    private static android.widget.RatingBar stars(View v) {
        if (v instanceof android.widget.RatingBar) return (android.widget.RatingBar) v;
        if (!(v instanceof android.view.ViewGroup)) return null;
        android.widget.RatingBar found = null;
        for (int i = 0; found == null && i < ((android.view.ViewGroup) v).getChildCount(); i++) found = stars(((android.view.ViewGroup) v).getChildAt(i));
        return found;
    }
}
