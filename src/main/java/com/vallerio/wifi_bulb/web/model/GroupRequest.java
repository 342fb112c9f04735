package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;
import com.vallerio.wifi_bulb.database.data.Group;

/**
 * Group create/update payload. The title-only constructor leaves id null. The Group constructor
 * copies name to title and note to id, where RemoteGroup.toGroup keeps the remote id.
 */
public class GroupRequest {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    public GroupRequest() {
    }

    public GroupRequest(String title) {
        this.title = title;
    }

    public GroupRequest(Group group) {
        this.title = group.name;
        this.id = group.note;
    }
}
