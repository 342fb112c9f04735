/*
 * Describes a saved scene: its icon name, display name, default flag, last-update date string, an
 * id and the list of SceneBehavior actions it runs. After construction only the name, id and
 * action list can change; the other fields are fixed by whichever constructor built the object.
 */
package com.vallerio.wifi_bulb.web.model.scenes;

import java.util.ArrayList;
import java.util.List;

public class SceneData {
    //fields
    private List<SceneBehavior> actionsArray;
    private String iconName;
    private boolean isDefault;
    private String name;
    private String lastUpdateDate;
    /**
     * Starts as an empty string, so getId returns "" rather than null until setId is called,
     * including after the no-argument constructor.
     */
    private String id = "";

    //ctors
    public SceneData() {}

    public SceneData(String iconName,
                     String name,
                     boolean isDefault,
                     String lastUpdateDate) {
        this.iconName = iconName;
        this.name = name;
        this.isDefault = isDefault;
        // Starts with an empty mutable list, so callers can add actions without calling
        // setActionsArray first.
        actionsArray = new ArrayList<>();
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * Takes isDefault, lastUpdateDate and name in a different order from the four-argument
     * constructor, so same-typed String arguments are easy to swap by mistake.
     */
    public SceneData(String iconName,
                     boolean isDefault,
                     String lastUpdateDate,
                     String name,
                     List<SceneBehavior> actionsArray) {
        this.iconName = iconName;
        this.isDefault = isDefault;
        this.lastUpdateDate = lastUpdateDate;
        this.name = name;
        this.actionsArray = actionsArray;
    }

    //setter
    public void setName(String name) {
        this.name = name;
    }

    //getter
    public String getIconName() {
        return iconName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getName() {
        return name;
    }

    public void setActionsArray(List<SceneBehavior> actionsArray) {
        this.actionsArray = actionsArray;
    }

    public List<SceneBehavior> getActionsArray() {
        return actionsArray;
    }
}
