package com.vallerio.wifi_bulb.web.model;

import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Group;

import java.util.List;

/**
 * Request that assigns bulbs to one group, the reverse of BulbGroupsRequest. It reads the remote
 * group id from Group.note and each remote bulb id from Bulb.model, keeping the input order.
 */
public class GroupBulbsRequest {

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("bulbs")
    public List<String> bulbIds;

    public GroupBulbsRequest(Group group, List<Bulb> bulbs) {
        this.groupId = group.note;
        this.bulbIds = Stream.of(bulbs).map((Bulb bulb) -> bulb.model).toList();
    }
}
