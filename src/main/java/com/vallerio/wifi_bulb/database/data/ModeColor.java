/*
 * Holds one color slot of a Mode, with a back reference to its owning mode. clone is public so
 * Mode.copy can call it; it is Object's shallow copy, so the clone shares the same mode object.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class ModeColor extends BaseModel implements Serializable, Cloneable {

    public int id;

    public Mode mode;

    public int color;

    public ModeColor() {
    }

    public ModeColor(Mode mode, int color) {
        this.mode = mode;
        this.color = color;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
