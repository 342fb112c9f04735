package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Shared reply envelope: an ok flag and an error string, inherited by several responses.
 */
public class BaseControllerResponse {

    @SerializedName("ok")
    public boolean ok;

    @SerializedName("error")
    public String error;
}
