/*
 * Exercises the groups tab of the main activity and the group editor activity under Robolectric,
 * for a signed-in account with two lamps and the cloud. Tests seed groups locally or on the cloud,
 * open the main activity, switch to the groups tab and wait until the list has laid out the
 * expected number of child views. Group switches go through the device manager of the
 * DeviceFragment in the tab container, so calling connectLamps on it before switching tabs lets
 * them reach the lamps. Editor tests build the editor from the intent the main activity recorded,
 * then check both the local tables and the cloud's list read through the app's API client.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbGroupTable;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupBulb;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioEditGroupActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioGroupsFragment;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.GroupRequest;
import com.vallerio.wifi_bulb.web.model.RemoteGroup;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Groups tab and the group editor, signed in, with two stand-in lamps and the stand-in cloud. */
public class GroupsTest extends SignedInTestBase {

    @Test
    public void groupsTabShowsCloudGroupsAndOpensAGroupsControl() throws Exception {
        // One cloud group and one local group give two rows: the local Hall shows first, the cloud
        // Kitchen second.
        createCloudGroup("Kitchen");
        Group local = saveGroupWithLamps("Hall");
        VallerioMainActivity main = openMain();
        main.findViewById(R.id.action_groups).performClick();
        // The group list view exists only after the tab switch, hence the null check before
        // counting; getChildCount counts laid-out views, not adapter items.
        await(() -> main.findViewById(R.id.list_groups) != null && ((RecyclerView) main.findViewById(R.id.list_groups)).getChildCount() == 2);
        RecyclerView list = main.findViewById(R.id.list_groups);
        assertEquals("Hall", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Kitchen", ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(VallerioControlActivity.class.getName(), control.getComponent().getClassName());
        // The control intent carries the group's name as group and both of its lamps as bulbs.
        assertEquals(local.name, control.getStringExtra("group"));
        assertEquals(2, ((List<?>) control.getSerializableExtra("bulbs")).size());
    }

    @Test
    public void groupSwitchTurnsItsLampsOffAndOn() throws Exception {
        saveGroupWithLamps("Hall");
        VallerioMainActivity main = openMain();
        // The lamps tab (shown first) and the groups tab share the app's device manager.
        connectLamps(((DeviceFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_tabs)).bulbManager);
        main.findViewById(R.id.action_groups).performClick();
        await(() -> main.findViewById(R.id.list_groups) != null && ((RecyclerView) main.findViewById(R.id.list_groups)).getChildCount() == 1);
        RecyclerView list = main.findViewById(R.id.list_groups);
        // The first click turns the group off and the second turns it back on; both lamps must
        // follow each time.
        list.getChildAt(0).findViewById(R.id.switch_on_off).performClick();
        await(() -> !lamps.get(0).state().isOn() && !lamps.get(1).state().isOn());
        list.getChildAt(0).findViewById(R.id.switch_on_off).performClick();
        await(() -> lamps.get(0).state().isOn() && lamps.get(1).state().isOn());
    }

    @Test
    public void groupSwitchAlsoReachesALampThatConnectsOnlyThen() throws Exception {
        saveGroupWithLamps("Hall");
        VallerioMainActivity main = openMain();
        BulbDeviceManager manager = ((DeviceFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_tabs)).bulbManager;
        connectLamps(manager);
        // The second lamp's device is disconnected before the groups tab opens, yet the wait still
        // needs both lamps to report off after the switch.
        manager.getDevice(bulbs.get(1)).disconnect();
        main.findViewById(R.id.action_groups).performClick();
        await(() -> main.findViewById(R.id.list_groups) != null && ((RecyclerView) main.findViewById(R.id.list_groups)).getChildCount() == 1);
        ((RecyclerView) main.findViewById(R.id.list_groups)).getChildAt(0).findViewById(R.id.switch_on_off).performClick();
        await(() -> !lamps.get(0).state().isOn() && !lamps.get(1).state().isOn());
    }

    @Test
    public void newGroupIsStoredWithTheChosenLampsAndAnEmptyNameIsRefused() throws Exception {
        // Lamps found on the network are stored without the cloud's id; the lamps tab's refresh adds it.
        for (Bulb bulb : bulbs) {
            // Clearing model and calling update() writes the row back, so the screen starts with
            // no cloud id on any lamp.
            bulb.model = null;
            bulb.update();
        }
        VallerioMainActivity main = openMain();
        // Waits until every stored lamp has its model filled in by the lamps tab before a group is
        // created.
        await(() -> SQLite.select().from(Bulb.class).queryList().stream().allMatch(bulb -> bulb.model != null));
        main.findViewById(R.id.action_groups).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_toolbar_add).performClick();
        VallerioEditGroupActivity edit = openEditor(shadowOf(main).getNextStartedActivity());
        RecyclerView lampsList = edit.findViewById(R.id.recycler_view_lamps);
        // Clicking both rows selects the two lamps for the new group.
        lampsList.getChildAt(0).performClick();
        lampsList.getChildAt(1).performClick();
        // An empty name submitted with Done and then Save gives the wrong-name toast, and the
        // editor stays open.
        submitName(edit, "");
        edit.findViewById(R.id.btn_save_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edit.getString(R.string.edit_group_error_wrong_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // typed, then Save without the keyboard's Done
        ((EditText) edit.findViewById(R.id.edit_text_group_name)).setText("Desk");
        edit.findViewById(R.id.btn_save_group).performClick();
        // isFinishing becomes true once the save completes and the editor has called finish.
        await(edit::isFinishing);
        Group desk = SQLite.select().from(Group.class).where(GroupTable.name.eq("Desk")).querySingle();
        // The new group is stored with type 1 and two GroupBulb links, and its note holds the id
        // of the cloud group.
        assertEquals(1, desk.type);
        assertEquals(2, SQLite.select().from(GroupBulb.class).where(BulbGroupTable.groupId.eq(desk.id)).queryList().size());
        // index 0 is the only group on the cloud in this test.
        RemoteGroup onCloud = CloudBulbClient.getApi().getGroups().toBlocking().first().groups.get(0);
        assertEquals(desk.note, onCloud.id);
        assertEquals("Desk", onCloud.title);
        assertEquals(2, onCloud.bulbs.size());
    }

    @Test
    public void editedCloudGroupGetsItsNewNameAndLampsAndIsDeletedOnTheCloud() throws Exception {
        createCloudGroup("Kitchen");
        VallerioMainActivity main = openMain();
        main.findViewById(R.id.action_groups).performClick();
        await(() -> main.findViewById(R.id.list_groups) != null && ((RecyclerView) main.findViewById(R.id.list_groups)).getChildCount() == 1);
        ((RecyclerView) main.findViewById(R.id.list_groups)).getChildAt(0).findViewById(R.id.btn_preferences).performClick();
        Intent editIntent = shadowOf(main).getNextStartedActivity();
        VallerioEditGroupActivity edit = openEditor(editIntent);
        assertEquals("Kitchen", ((EditText) edit.findViewById(R.id.edit_text_group_name)).getText().toString());
        // a name another group holds is refused
        saveGroupWithLamps("Hall");
        submitName(edit, "Hall");
        edit.findViewById(R.id.btn_save_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // After the refusal the same editor accepts a new name; after clicking the second lamp's
        // row, that lamp is the group's first link locally and its first lamp on the cloud.
        submitName(edit, "Cooking");
        ((RecyclerView) edit.findViewById(R.id.recycler_view_lamps)).getChildAt(1).performClick();
        edit.findViewById(R.id.btn_save_group).performClick();
        await(edit::isFinishing);
        Group cooking = SQLite.select().from(Group.class).where(GroupTable.name.eq("Cooking")).querySingle();
        List<GroupBulb> links = SQLite.select().from(GroupBulb.class).where(BulbGroupTable.groupId.eq(cooking.id)).queryList();
        assertEquals(bulbs.get(1), links.get(0).getBulb());
        RemoteGroup onCloud = CloudBulbClient.getApi().getGroups().toBlocking().first().groups.get(0);
        assertEquals(bulbs.get(1).mac, onCloud.bulbs.get(0).mac);
        assertEquals("Cooking", onCloud.title);

        // A second editor opens on the stored Cooking group; it copies the first intent's
        // component and replaces its group extra.
        edit = openEditor(new Intent(editIntent).putExtra("group", cooking));
        edit.findViewById(R.id.btn_delete_group).performClick();
        // ButterKnife's click listeners take the next click once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // OK in the confirm dialog carries out the delete.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        VallerioEditGroupActivity deleting = edit;
        await(deleting::isFinishing);
        // only Hall is left
        assertEquals(1, SQLite.selectCountOf().from(Group.class).count());
        // The cloud's group list is empty, so the delete reached the cloud as well.
        assertTrue(CloudBulbClient.getApi().getGroups().toBlocking().first().groups.isEmpty());
    }

    /**
     * Checks that the intent targets the editor, builds the activity from it through setup, and
     * waits until the lamp list shows two rows, so callers can click rows 0 and 1 straight away.
     */
    private VallerioEditGroupActivity openEditor(Intent intent) throws InterruptedException {
        assertEquals(VallerioEditGroupActivity.class.getName(), intent.getComponent().getClassName());
        VallerioEditGroupActivity edit = Robolectric.buildActivity(VallerioEditGroupActivity.class, intent).setup().get();
        await(() -> ((RecyclerView) edit.findViewById(R.id.recycler_view_lamps)).getChildCount() == 2);
        return edit;
    }

    /**
     * Sets the text and fires IME_ACTION_DONE on the field, as the keyboard's Done key would, so
     * the editor's Done handling runs; a plain setText elsewhere in these tests skips it.
     */
    private static void submitName(VallerioEditGroupActivity edit, String name) {
        EditText field = edit.findViewById(R.id.edit_text_group_name);
        field.setText(name);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }
}
