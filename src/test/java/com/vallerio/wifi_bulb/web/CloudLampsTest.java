/*
 * Drives the lamp, group and scene web clients against the shared cloud, each test under a new
 * account whose token is stored before the test runs. Lamps are uploaded as single-item lists
 * through createBulbs. Groups are created by title, filled with a lamp read back from the cloud,
 * renamed and deleted. A scene with one behavior is uploaded and read back field by field. Each
 * test checks results by reading the cloud's lists back with blocking calls.
 */
package com.vallerio.wifi_bulb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneBulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneModel;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.model.GroupBulbsRequest;
import com.vallerio.wifi_bulb.web.model.GroupRequest;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CloudLampsTest extends CloudTestBase {
    private static int accounts;
    private final CloudBulbApi lamps = CloudBulbClient.getApi();

    @Before
    public void signIn() {
        String email = "lamps" + ++accounts + "@example.com";
        cloud.addAccount(email, "secret1", "Lamps", true);
        AppPrefs.UserPrefs.setUserToken(RuntimeEnvironment.getApplication(), cloud.newToken(email));
    }

    /**
     * Uploads one lamp that has only a MAC and a name, fails the test unless the cloud answers ok,
     * and returns the local Bulb.
     */
    private Bulb upload(String mac, String name) {
        Bulb bulb = new Bulb(mac);
        bulb.name = name;
        assertTrue(lamps.createBulbs(Collections.singletonList(new RemoteBulb(bulb))).toBlocking().single().ok);
        return bulb;
    }

    @Test
    public void lampsUploadRenameAndDelete() {
        upload("AABBCCDDEE01", "Desk");
        // This is a second upload with the same MAC; the test expects the first listed lamp to
        // carry the later name, Bed.
        upload("AABBCCDDEE01", "Bed");
        Bulb listed = lamps.getBulbs().toBlocking().single().bulbs.get(0).convert();
        assertEquals("Bed", listed.name);
        assertEquals("AABBCCDDEE01", listed.mac);

        // The delete's own response is not checked; the empty list read afterwards is.
        lamps.deleteBulb("AABBCCDDEE01").toBlocking().single();
        assertTrue(lamps.getBulbs().toBlocking().single().bulbs.isEmpty());
    }

    @Test
    public void groupsCreateFillRenameAndDelete() {
        upload("AABBCCDDEE02", "Desk");
        // The lamp and the group are read back from the cloud rather than built locally, and these
        // copies are the ones that go into the link request.
        Bulb lamp = lamps.getBulbs().toBlocking().single().bulbs.get(0).convert();
        assertTrue(lamps.createGroup(new GroupRequest("Kitchen")).toBlocking().single().ok);
        Group group = lamps.getGroups().toBlocking().single().groups.get(0).toGroup();
        lamps.updateGroupBulbs(new GroupBulbsRequest(group, Collections.singletonList(lamp))).toBlocking().single();
        group.name = "Hall";
        assertTrue(lamps.updateGroup(new GroupRequest(group)).toBlocking().single().ok);

        Group listed = lamps.getGroups().toBlocking().single().groups.get(0).toGroup();
        assertEquals("Hall", listed.name);
        assertEquals("Desk", listed.bulbs.get(0).name);
        // The group is deleted by the note of the copy read back.
        assertTrue(lamps.deleteGroup(listed.note).toBlocking().single().ok);
        assertTrue(lamps.getGroups().toBlocking().single().groups.isEmpty());
    }

    @Test
    public void scenesUploadAndComeBack() {
        SceneDataModel scene = new SceneDataModel("sceneIcon24", "Good morning", true);
        // The behavior is tied to its scene by the scene's uuid and names one lamp by MAC and
        // name.
        SceneBehaviorModel behavior = new SceneBehaviorModel(new SceneBulb("AABBCCDDEE03", "Desk"), scene.uuid);
        behavior.colorHex = "#FF0000";
        behavior.buildBulbList();
        scene.behaviors = Collections.singletonList(behavior);
        // await blocks until the upload finishes, so the read below sees it.
        ScenesClient.getApi().updateScenes(Collections.singletonList(scene.toSceneData())).await();

        SceneModel back = ScenesClient.getApi().getScenes().toBlocking().single().getList().get(0);
        assertEquals(scene.uuid, back.data.uuid);
        // The constructor's first two arguments come back as the name and the description.
        assertEquals("sceneIcon24", back.data.name);
        assertEquals("Good morning", back.data.description);
        assertEquals("#FF0000", back.data.behaviors.get(0).colorHex);
        assertEquals("AABBCCDDEE03", back.data.behaviors.get(0).bulbs.get(0).address);
    }
}
