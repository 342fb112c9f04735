package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply carrying only a success flag from the "success" key.
 */
public class BaseResponse {

    @SerializedName("success")
    public boolean success;
}
