/*
 * A named, addressed bulb in a scene, whose long id SceneBehaviorModelAdapter stores as bulb_id
 * and queries when loading.
 */
package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SceneBulb extends BaseModel implements Serializable {

    long id;

    public String address;

    public String name;

    SceneBulb(){}

    public SceneBulb(final String address, final String name) {
        this.address = address;
        this.name = name;
    }
}
