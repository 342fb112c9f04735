/*
 * Builds the fixed list of selectable scene icons, pairing each of fifteen icon names with the
 * resource that SceneIconMapper returns for it.
 */
package com.vallerio.wifi_bulb.database.data.scene;

import com.vallerio.wifi_bulb.util.SceneIconMapper;
import com.vallerio.wifi_bulb.web.model.scenes.SceneIconModel;

import java.util.ArrayList;
import java.util.List;

public class SceneIconFactory {

    public static List<SceneIconModel> getSceneIcons(){
        // The list keeps this array order, so sceneIcon22 comes before sceneIcon21.
        String[] scens = new String[]{
                "sceneIcon22",
                "sceneIcon21",
                "sceneIcon23",
                "sceneIcon24",
                "sceneIcon25",
                "sceneIcon26",
                "sceneIcon27",
                "sceneIcon28",
                "sceneIcon29",
                "sceneIcon30",
                "sceneIcon31",
                "sceneIcon32",
                "sceneIcon33",
                "sceneIcon34",
                "sceneIcon35"
        };

        // A new list is built on every call, so callers may modify it without affecting later
        // calls.
        List<SceneIconModel> sceneIcons = new ArrayList<>();
        for (String scen : scens) sceneIcons.add(new SceneIconModel(scen, SceneIconMapper.getIconResource(scen)));

        return sceneIcons;
    }
}
