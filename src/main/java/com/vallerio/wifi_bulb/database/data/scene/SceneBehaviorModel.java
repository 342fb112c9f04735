/*
 * One scene action: a colour, mode flags and white level for a bulb, tied to its scene by dataId.
 * buildBulbList wraps the bulb into the single-element bulbs list that SceneDataModel.toSceneData
 * reads.
 */
package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class SceneBehaviorModel extends BaseModel implements Serializable {
    /**
     * Each new instance gets a fresh random UUID as its key; loading from the database replaces
     * it.
     */
    String id = UUID.randomUUID().toString();

    @com.google.gson.annotations.Expose
    public String dataId;

    @com.google.gson.annotations.Expose
    public SceneBulb bulb;

    public String colorHex = "#FFFFFF";
    public boolean isColorMode = true;
    public boolean isEnable = true;
    public int alphaWhite = 100;

    public SceneBehaviorModel() {
    }

    public SceneBehaviorModel(final SceneBulb bulb, final String dataId) {
        this.bulb = bulb;
        this.dataId = dataId;
    }

    public List<SceneBulb> bulbs;

    /**
     * If bulb is null, the list holds one null element.
     */
    public void buildBulbList () {
        bulbs = Collections.singletonList(bulb);
    }

}
