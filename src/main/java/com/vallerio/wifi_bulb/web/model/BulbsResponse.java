package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Bulb list reply: inherits ok/error, holds the bulbs under "list" and the count under "total".
 */
public class BulbsResponse extends BaseControllerResponse {

    @SerializedName("list")
    public List<RemoteBulb> bulbs;

    @SerializedName("total")
    public int total;
}
