/*
 * Drives the groups tab of MainActivity using the helpers of OldHomeTestBase and checks both the
 * list rows and the DBFlow tables Group and GroupBulb. Groups are seeded straight into the
 * database with storeGroup, or into the cloud with signInWithCloudGroup, before the home opens, so
 * the list starts from them. Each test opens the home, selects the second tab, then acts on rows
 * found by their shown name. Asynchronous results are waited for with await, which idles the main
 * looper for up to 20 s. Type 1 groups are listed after the Wi-Fi button and type 0 after the
 * Bluetooth one, with AppPrefs protocol set to match.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupBulb;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.fragments.EditGroupFragment;
import com.vallerio.wifi_bulb.ui.fragments.GroupsFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.GroupRequest;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/** The older home's groups list: list and power, control, create, edit, Wi-Fi/Bluetooth toggle. */
public class OldGroupsTest extends OldHomeTestBase {

    void openGroups() {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Lets the tab's fragment transaction run before the container is checked.
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupsFragment);
    }

    /** Stores a group as the app would have saved it earlier. */
    static void storeGroup(String name, int type) {
        Group group = new Group();
        group.name = name;
        group.type = type;
        // DBFlow save writes the row directly, as if the app had stored it before this run.
        group.save();
    }

    static Group group(String name, int type) {
        // querySingle gives null when no row matches, which the awaits below use to see a rename
        // or delete land.
        return SQLite.select().from(Group.class).where(GroupTable.name.eq(name)).and(GroupTable.type.eq(type)).querySingle();
    }

    @Test
    public void createdGroupGetsLampsAndNameThenSwitchesOpensControlAndIsDeleted() throws Exception {
        openHomeWithLamps();
        openGroups();
        view(R.id.btn_add).performClick();
        // The add button shows a pop-up menu, and clickMenuItem finds the item in the window
        // manager's views.
        clickMenuItem(R.id.add_group);
        await(() -> row(R.id.list_groups, "New group1") != null);
        Group created = group("New group1", 1);
        // an empty group cannot be switched
        row(R.id.list_groups, "New group1").findViewById(R.id.btn_on_off).performClick();
        assertEquals("No bulbs in this group", ShadowToast.getTextOfLatestToast());

        // edit: both lamps in, then a new name
        row(R.id.list_groups, "New group1").findViewById(R.id.btn_preferences).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EditGroupFragment);
        // view resolves in the fragment in front, so row now reads the lamps list of
        // EditGroupFragment.
        await(() -> row("Bulb 0") != null && row("Bulb 1") != null);
        row("Bulb 0").performClick();
        row("Bulb 1").performClick();
        view(R.id.btn_save).performClick();
        // Saving writes one GroupBulb per selected lamp: two clicks, two rows.
        await(() -> SQLite.selectCountOf().from(GroupBulb.class).count() == 2);
        view(R.id.container_name).performClick();
        enter("");
        assertEquals("Can't be empty", ShadowToast.getTextOfLatestToast());
        // A second type-1 group named "Hall" is stored just before, so renaming to it must clash.
        storeGroup("Hall", 1);
        enter("Hall");
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
        enter("Kitchen");
        // The accepted rename is stored under the same type.
        await(() -> group("Kitchen", 1) != null);
        view(R.id.btn_back).performClick();
        idle();

        // the group switches both lamps and opens their control
        await(() -> row(R.id.list_groups, "Kitchen") != null
                && "2".equals(((TextView) row(R.id.list_groups, "Kitchen").findViewById(R.id.txt_quantity)).getText().toString()));
        // The lamps start on, so the group's power press must switch both off.
        await(() -> lamps.get(0).state().isOn() && lamps.get(1).state().isOn());
        row(R.id.list_groups, "Kitchen").findViewById(R.id.btn_on_off).performClick();
        await(() -> !lamps.get(0).state().isOn() && !lamps.get(1).state().isOn());
        row(R.id.list_groups, "Kitchen").performClick();
        // Tapping the row starts ControlActivity with the group name and its two bulbs as extras.
        Intent control = shadowOf(home).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("Kitchen", control.getStringExtra("group"));
        assertEquals(2, ((List<Bulb>) control.getSerializableExtra("bulbs")).size());

        // delete after confirming
        row(R.id.list_groups, "Kitchen").performLongClick();
        idle();
        await(() -> view(R.id.container_delete) != null);
        view(R.id.container_delete).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        await(() -> group("Kitchen", 1) == null);
        idle();
        // After the delete the row is gone and the groups list is back in the container.
        await(() -> row(R.id.list_groups, "Kitchen") == null && home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupsFragment);
    }

    @Test
    public void aNewGroupSkipsADefaultNameAnotherGroupHolds() throws Exception {
        // "New group1" was deleted earlier and "New group2" is left
        storeGroup("New group2", 1);
        openHomeWithLamps();
        openGroups();
        view(R.id.btn_add).performClick();
        clickMenuItem(R.id.add_group);
        // With only "New group2" stored, the new group is named "New group3", not the number that
        // group holds.
        await(() -> row(R.id.list_groups, "New group3") != null);
    }

    @Test
    public void bluetoothAndWifiButtonsListGroupsOfThatKind() throws Exception {
        storeGroup("Porch", 1);
        storeGroup("Hall", 0);
        openHomeWithLamps();
        openGroups();
        await(() -> row(R.id.list_groups, "Porch") != null);
        view(R.id.btn_bluetooth).performClick();
        await(() -> row(R.id.list_groups, "Hall") != null);
        assertNull(row(R.id.list_groups, "Porch"));
        // The Bluetooth button both filters the list to type 0 and stores protocol 0.
        assertEquals(0, AppPrefs.getProtocol(home));
        // Drains the pending work of the Bluetooth switch before switching back.
        idle();
        view(R.id.btn_wifi).performClick();
        await(() -> row(R.id.list_groups, "Porch") != null);
        assertNull(row(R.id.list_groups, "Hall"));
        assertEquals(1, AppPrefs.getProtocol(home));
    }

    /** A confirmed account is signed in, and the cloud holds one group of that name. */
    private void signInWithCloudGroup(String name) {
        Context app = RuntimeEnvironment.getApplication();
        cloud.addAccount("home@example.org", "secret1", "Home", true);
        AppPrefs.UserPrefs.setUserToken(app, cloud.newToken("home@example.org"));
        AppPrefs.UserPrefs.setAccountEmailConfirmed(app, true);
        // Blocks until the cloud has created the group, so it exists before the home loads.
        CloudBulbClient.getApi().createGroup(new GroupRequest(name)).toBlocking().first();
    }

    @Test
    public void signedInHomeRegistersFoundLampsAndListsCloudGroups() throws Exception {
        signInWithCloudGroup("Office");
        openHomeWithLamps();
        // With a token set, the found lamps are registered to the cloud; this waits until its list
        // holds both.
        await(() -> CloudBulbClient.getApi().getBulbs().toBlocking().first().bulbs.size() == 2);
        openGroups();
        await(() -> row(R.id.list_groups, "Office") != null);
        // The cloud group is the only Group row, so loading it adds no duplicate.
        assertEquals(1, SQLite.selectCountOf().from(Group.class).count());
    }

    @Test
    public void renamingACloudGroupKeepsTheNewNameInTheList() throws Exception {
        signInWithCloudGroup("Office");
        openHomeWithLamps();
        openGroups();
        await(() -> row(R.id.list_groups, "Office") != null);
        row(R.id.list_groups, "Office").findViewById(R.id.btn_preferences).performClick();
        idle();
        view(R.id.container_name).performClick();
        enter("Studio");
        // A rename replaces the stored name; no row keeps the old one.
        await(() -> group("Studio", 1) != null && group("Office", 1) == null);
        view(R.id.btn_back).performClick();
        idle();
        await(() -> row(R.id.list_groups, "Studio") != null && row(R.id.list_groups, "Office") == null);
    }
}
