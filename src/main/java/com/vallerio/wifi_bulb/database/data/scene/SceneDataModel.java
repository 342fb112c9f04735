/*
 * A locally stored scene: its identity, text and enabled flag, plus the behaviours whose dataId
 * equals this scene's uuid. getBehaviors fills the behaviours list from the database, and
 * toSceneData converts the scene and each behaviour's bulbs into web-model objects.
 */
package com.vallerio.wifi_bulb.database.data.scene;

import com.vallerio.wifi_bulb.web.model.scenes.SceneBehavior;
import com.vallerio.wifi_bulb.web.model.scenes.SceneData;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SceneDataModel extends BaseModel implements Serializable{

    public String uuid;
    public String name;
    public String description;
    public boolean enabled;
    public String tag;

    public List<SceneBehaviorModel> behaviors;

    /**
     * Queries only when the list is null or empty, so a scene with no stored behaviours queries
     * again on every call.
     */
    public List<SceneBehaviorModel> getBehaviors() {

        if (behaviors == null || behaviors.isEmpty()) {
            behaviors = SQLite.select()
                    .from(SceneBehaviorModel.class)
                    .where(SceneBehaviorModelAdapter.DATA_ID.eq(uuid))
                    .queryList();
        }
        return behaviors;
    }

    public SceneDataModel() {
    }

    public SceneDataModel(final String name,
                          final String description,
                          final boolean enabled) {
        this.enabled = enabled;
        this.description = description;
        this.name = name;

        // Only this constructor sets an empty tag and a random uuid; the no-argument one leaves
        // both null.
        this.tag = "";
        this.uuid = UUID.randomUUID().toString();
    }

    /**
     * Reads the behaviors field directly, so getBehaviors or an assignment must have filled it,
     * and buildBulbList must have run on each behaviour first.
     */
    public SceneData toSceneData() {
        SceneData sceneData = new SceneData(name, description, enabled, tag);
        sceneData.setId(uuid);

        List<SceneBehavior> actionsArray = new ArrayList<>();
        for (SceneBehaviorModel behavior : behaviors) {

            List<com.vallerio.wifi_bulb.database.data.scene.SceneBulb> bulbs = new ArrayList<>();
            // Each bulb is copied by address and name into a new SceneBulb, so the copies keep the
            // default id.
            for (SceneBulb sceneBulb : behavior.bulbs) {
                bulbs.add(new com.vallerio.wifi_bulb.database.data.scene.SceneBulb(sceneBulb.address, sceneBulb.name));
            }
            actionsArray.add(
                    new SceneBehavior(behavior.colorHex,
                            behavior.isColorMode,
                            behavior.isEnable,
                            behavior.alphaWhite,
                            bulbs)
            );
        }
        sceneData.setActionsArray(actionsArray);

        return sceneData;
    }
}
