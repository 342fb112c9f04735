/*
 * A plain serializable scene record: a string id, a name, a description and its SceneDataModel.
 */
package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SceneModel extends BaseModel implements Serializable{

    public String id;

    public String name;
    public String description;

    public SceneDataModel data;
}
