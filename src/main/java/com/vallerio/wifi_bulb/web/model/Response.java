package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a command reply: the target mac, a data string and an integer timeout.
 */
public class Response {

    @SerializedName("mac")
    public String mac;

    @SerializedName("data")
    public String data;

    @SerializedName("timeout")
    public int timeout;
}
