/*
 * Wraps a list of SceneModel entries with an ok flag that starts true and that nothing in this
 * class changes.
 */
package com.vallerio.wifi_bulb.web.model.scenes;

import com.vallerio.wifi_bulb.database.data.scene.SceneModel;

import java.util.List;

public class ScenesResponseBody {

    private List<SceneModel> list;
    private boolean ok = true;

    public ScenesResponseBody(List<SceneModel> list) {
        this.list = list;
    }

    public List<SceneModel> getList() {
        return list;
    }

    public boolean getOk() {
        return ok;
    }
}
