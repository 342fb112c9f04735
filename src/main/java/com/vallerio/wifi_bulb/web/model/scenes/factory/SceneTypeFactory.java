/*
 * Builds the starting list of scene types: four SceneDataModel entries, each with an icon name and
 * a title, where the third argument is false only for the first, "Custom".
 */
package com.vallerio.wifi_bulb.web.model.scenes.factory;

import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;

import java.util.ArrayList;
import java.util.List;

public class SceneTypeFactory {
    //static methods
    public static List<SceneDataModel> getDefaultTypeList() {
        // A new ArrayList is built on each call, so a caller may change its copy without affecting
        // later results.
        List<SceneDataModel> list = new ArrayList<>();

        list.add(new SceneDataModel("sceneIcon22", "Custom", false));
        list.add(new SceneDataModel("sceneIcon24", "Good morning", true));
        list.add(new SceneDataModel("sceneIcon25", "Good night", true));
        list.add(new SceneDataModel("sceneIcon21", "Movie Night", true));

        return list;
    }
}
