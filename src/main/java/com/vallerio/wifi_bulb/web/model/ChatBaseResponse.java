package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Chat reply envelope with the "ok" key mapped to success.
 */
public class ChatBaseResponse {

    @SerializedName("ok")
    public boolean success;
}
