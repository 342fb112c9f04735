/*
 * Link record that pairs one Group with one Bulb under its own id. The fields are package-private,
 * and only bulb has a getter.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

public final class GroupBulb extends BaseModel {

    long id;

    Group group;

    Bulb bulb;

    @SuppressWarnings("NullableProblems")
    public final void setGroup(Group group) {
        this.group = group;
    }

    public final Bulb getBulb() {
        return bulb;
    }

    public final void setBulb(Bulb bulb) {
        this.bulb = bulb;
    }
}
