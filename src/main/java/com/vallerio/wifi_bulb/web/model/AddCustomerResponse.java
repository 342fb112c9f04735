package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply whose error code is an int, unlike the String error elsewhere.
 */
public class AddCustomerResponse {

    @SerializedName("error")
    public int error;
}
