/*
 * A BaseModel pairing a SceneBehaviorModel with a SceneBulb under a long id.
 */
package com.vallerio.wifi_bulb.database.data.scene;

import com.raizlabs.android.dbflow.structure.BaseModel;

public final class SceneBehaviorBulb extends BaseModel{

    long id;

    SceneBehaviorModel behavior;

    SceneBulb bulb;


}
