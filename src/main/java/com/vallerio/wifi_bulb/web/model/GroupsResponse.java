package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Group list reply: inherits ok/error and holds the RemoteGroup entries under "list".
 */
public class GroupsResponse extends BaseControllerResponse {

    @SerializedName("list")
    public List<RemoteGroup> groups;
}
