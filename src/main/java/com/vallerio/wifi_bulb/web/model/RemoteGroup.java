package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Group;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Server-side group with its bulbs, converted into a local Group by toGroup.
 */
public class RemoteGroup {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("createdAt")
    public Date createdAt;

    @SerializedName("bulbs")
    public List<RemoteBulb> bulbs;

    /**
     * Produces a visible group of type 1 whose note holds the remote id. bulbs must be non-null,
     * and each entry goes through RemoteBulb.convert. expanded is set true as soon as any bulb's
     * parsed info is on; for example, bulbs that are off and then on give expanded true. Otherwise
     * expanded is left at its default.
     */
    public Group toGroup() {
        Group group = new Group();
        group.type = 1;
        group.name = title;
        group.bulbs = new ArrayList<>();
        group.note = id;
        group.visible = true;

        for (RemoteBulb rb : bulbs) {
            Bulb bulb = rb.convert();

            if (bulb.info.on) {
                group.expanded = true;
            }

            group.bulbs.add(bulb);
        }

        return group;
    }
}
