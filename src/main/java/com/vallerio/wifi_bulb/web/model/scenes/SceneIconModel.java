/*
 * Pairs a drawable name with its Android resource id, which is either passed in or looked up later
 * by name.
 */
package com.vallerio.wifi_bulb.web.model.scenes;

import android.content.Context;

public class SceneIconModel {
    //fields
    private String name;
    private int resourceId = -1;

    //ctors
    public SceneIconModel(String name) {
        this.name = name;
    }

    public SceneIconModel(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    //methods
    public void resourceId(Context ctx) {
        // Looks the name up among this app's drawables; getIdentifier returns 0 when none matches,
        // which replaces the -1 default.
        resourceId = ctx.getResources()
                .getIdentifier(name, "drawable", ctx.getPackageName());
    }

    //getters
    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }
}
