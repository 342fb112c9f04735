package com.vallerio.wifi_bulb.web.model;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Group;

import java.util.List;

/**
 * Request that assigns one bulb to groups by remote id. RemoteBulb.convert stores the remote bulb
 * id in Bulb.model, and RemoteGroup.toGroup stores the remote group id in Group.note. This
 * constructor reads those same fields, keeping the order of the input list.
 */
public class BulbGroupsRequest {

    @SerializedName("bulbId")
    public String bulbId;

    @SerializedName("groups")
    public List<String> groupIds;

    public BulbGroupsRequest(Bulb bulb, List<Group> groups) {
        this.bulbId = bulb.model;
        //noinspection ConstantConditions
        this.groupIds = Stream.of(groups).map((Group group) -> group.note).toList();
    }
}
