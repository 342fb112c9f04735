/*
 * DBFlow round trips for each stored model: lamps, groups with their link rows, modes with their
 * colours, favourite colours saved through an async transaction, Wi-Fi networks, and scenes with
 * their behaviours. Two key rules are also checked: a lamp is keyed by MAC and type together, and
 * group names must be unique. Each test initialises DBFlow before it runs and destroys it
 * afterwards. The counts of zero and one assumed below rely on each test starting from empty
 * tables.
 */
package com.vallerio.wifi_bulb.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteException;
import android.graphics.Color;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.database.data.BulbGroupTable;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupBulb;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.ModeAdapter;
import com.vallerio.wifi_bulb.database.data.ModeColor;
import com.vallerio.wifi_bulb.database.data.NetworkAdapter;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneBulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class LocalDatabaseTest extends CloudTestBase {

    @Before
    public void open() {
        // openDatabasesOnInit creates and opens the database now instead of on the first query.
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).openDatabasesOnInit(true).build());
    }

    @After
    public void close() {
        FlowManager.destroy();
    }

    /**
     * Every test lamp shares the same IP; only MAC, type and name vary.
     */
    private static Bulb bulb(String mac, int type, String name) {
        Bulb bulb = new Bulb(mac, "127.0.0.2");
        bulb.type = type;
        bulb.name = name;
        return bulb;
    }

    private static Bulb storedBulb(String mac) {
        // Filters on MAC alone and returns one row, so it suits only tests that store a single
        // type per MAC.
        return SQLite.select().from(Bulb.class).where(BulbTable.BulbIdCondition.eq(mac)).querySingle();
    }

    @Test
    public void lampIsSavedReadBackUpdatedAndDeleted() {
        Bulb lamp = bulb("AC:CF:23:00:00:01", 1, "Desk");
        lamp.save();
        assertEquals("Desk", storedBulb(lamp.mac).name);
        assertEquals("127.0.0.2", storedBulb(lamp.mac).ip);

        lamp.name = "Hall";
        // update() writes the changed name to the existing row; reading it back proves no second
        // row was made.
        lamp.update();
        assertEquals("Hall", storedBulb(lamp.mac).name);

        lamp.delete();
        assertNull(storedBulb(lamp.mac));
    }

    @Test
    public void groupIsStoredWithItsLamps() {
        Group group = new Group();
        group.name = "Living room";
        group.type = 1;
        group.save();
        for (Bulb lamp : Arrays.asList(bulb("AC:01", 1, "A"), bulb("AC:02", 1, "B"), bulb("AC:03", 1, "C"))) {
            lamp.save();
            // Lamp C is saved but never linked, so only A and B belong to the group.
            if (lamp.name.equals("C")) continue;
            GroupBulb link = new GroupBulb();
            link.setGroup(group);
            link.setBulb(lamp);
            link.save();
        }

        // The inner join keeps only lamps with a link row for this group, so C drops out and two
        // lamps remain.
        List<Bulb> members = SQLite.select().from(Bulb.class)
                .join(GroupBulb.class, Join.JoinType.INNER).on(BulbTable.mac.eq(BulbGroupTable.bulbMac))
                .where(BulbGroupTable.groupId.eq(group.id)).queryList();
        assertEquals(2, members.size());
        // Index 1 is the second link saved, B's, and getBulb() resolves the link back to the lamp
        // row.
        assertEquals("B", SQLite.select().from(GroupBulb.class).where(BulbGroupTable.groupId.eq(group.id))
                .queryList().get(1).getBulb().name);

        group.name = "Lounge";
        // Saving a group that already has an id rewrites that row rather than inserting a new one.
        group.save();
        assertEquals("Lounge", SQLite.select().from(Group.class).where(GroupTable.id.eq(group.id)).querySingle().name);

        // The group's link rows are removed before the group itself; afterwards both tables must
        // be empty.
        SQLite.delete().from(GroupBulb.class).where(BulbGroupTable.groupId.eq(group.id)).execute();
        group.delete();
        assertEquals(0, SQLite.selectCountOf().from(GroupBulb.class).count());
        assertEquals(0, SQLite.selectCountOf().from(Group.class).count());
    }

    @Test
    public void modeIsStoredWithItsColours() {
        Mode mode = new Mode();
        mode.name = "Gradual red";
        mode.setColor(0, Color.RED);
        // build() returns the mode that is then saved; only slot 0 has been given a colour.
        mode.build().save();

        Mode stored = SQLite.select().from(Mode.class).where(ModeAdapter.NAME.eq("Gradual red")).querySingle();
        // Sixteen colour rows are stored even though one was set, so a mode always carries a fixed
        // sixteen slots.
        assertEquals(16, stored.getColors().size());
        assertEquals(Color.RED, stored.getColorValues()[0]);

        stored.brightness = 80;
        stored.setColor(1, Color.BLUE);
        stored.save();
        Mode updated = SQLite.select().from(Mode.class).querySingle();
        assertEquals(80, updated.brightness);
        assertEquals(Color.BLUE, updated.getColorValues()[1]);
        // Still sixteen after the update: saving rewrites the existing colour rows instead of
        // adding another set.
        assertEquals(16, SQLite.selectCountOf().from(ModeColor.class).count());

        updated.delete();
        assertEquals(0, SQLite.selectCountOf().from(Mode.class).count());
        // Deleting the mode also removes its colour rows.
        assertEquals(0, SQLite.selectCountOf().from(ModeColor.class).count());
    }

    @Test
    public void favouriteColourIsSavedAsyncAndListedOnTheMainThread() {
        BulbColor colour = new BulbColor(Color.GREEN);
        List<BulbColor> listed = new ArrayList<>();
        // The save's listener starts an async select whose result callback fills the list.
        colour.async().withListener(saved -> SQLite.select().from(BulbColor.class).async()
                .queryListResultCallback((transaction, colours) -> listed.addAll(colours)).execute()).save();
        // Nothing is listed yet because the callback is delivered on the main looper, which the
        // next line idles.
        assertTrue(listed.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Color.GREEN, listed.get(0).color);

        colour.color = Color.BLUE;
        colour.update();
        assertEquals(Color.BLUE, SQLite.select().from(BulbColor.class).querySingle().color);

        colour.delete();
        assertEquals(0, SQLite.selectCountOf().from(BulbColor.class).count());
    }

    @Test
    public void wifiNetworkIsKeptUnderItsSsid() {
        WifiNetwork network = new WifiNetwork("Home", 3, "AES");
        network.password = "first";
        network.save();
        network.password = "second";
        // The second save with the same SSID replaces the first, leaving one row that holds the
        // later password.
        network.save();

        List<WifiNetwork> stored = SQLite.select().from(WifiNetwork.class).where(NetworkAdapter.ssid.eq("Home")).queryList();
        assertEquals(1, stored.size());
        assertEquals("second", stored.get(0).password);

        network.delete();
        assertFalse(network.exists());
    }

    @Test
    public void sceneIsStoredWithItsBehavioursAndLamps() {
        SceneDataModel scene = new SceneDataModel("sceneIcon22", "Movie night", false);
        scene.behaviors = new ArrayList<>();
        // Each behaviour is tied to the scene through the scene's uuid.
        scene.behaviors.add(new SceneBehaviorModel(new SceneBulb("AC:01", "Desk"), scene.uuid));
        scene.behaviors.add(new SceneBehaviorModel(new SceneBulb("AC:02", "Hall"), scene.uuid));
        scene.save();

        SceneDataModel stored = SQLite.select().from(SceneDataModel.class).querySingle();
        assertEquals("Movie night", stored.description);
        assertEquals("Hall", stored.getBehaviors().get(1).bulb.name);

        stored.getBehaviors().get(0).colorHex = "#FF0000";
        stored.save();
        // Saving the scene again keeps two behaviour rows and only updates the changed colour.
        assertEquals(2, SQLite.selectCountOf().from(SceneBehaviorModel.class).count());
        assertEquals("#FF0000", SQLite.select().from(SceneBehaviorModel.class).querySingle().colorHex);

        stored.delete();
        assertEquals(0, SQLite.selectCountOf().from(SceneDataModel.class).count());
        // Deleting the scene also removes its behaviours.
        assertEquals(0, SQLite.selectCountOf().from(SceneBehaviorModel.class).count());
    }

    @Test
    public void aLampIsKeyedByMacAndType() {
        bulb("AC:01", 1, "Cloud").save();
        bulb("AC:01", 2, "Local").save();
        // The same MAC and type as the previous save, so it replaces "Local"; the type 1 row is
        // left untouched.
        bulb("AC:01", 2, "Renamed").save();

        List<Bulb> rows = SQLite.select().from(Bulb.class).where(BulbTable.BulbIdCondition.eq("AC:01"))
                .orderBy(BulbTable.BulbTypeCondition, true).queryList();
        assertEquals(2, rows.size());
        assertEquals("Renamed", rows.get(1).name);
    }

    @Test
    public void aSecondGroupWithTheSameNameFails() {
        Group first = new Group();
        first.name = "Kitchen";
        first.save();
        Group second = new Group();
        second.name = "Kitchen";
        try {
            // The unique group name makes this insert throw; fail() runs only if it does not, and
            // the row count stays at one.
            second.save();
            fail();
        } catch (SQLiteException expected) {
            assertEquals(1, SQLite.selectCountOf().from(Group.class).count());
        }
    }
}
