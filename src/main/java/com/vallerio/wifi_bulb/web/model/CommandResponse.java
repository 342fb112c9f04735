package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Command reply: inherits ok/error and adds per-device Response entries under "responses".
 */
public class CommandResponse extends BaseControllerResponse {

    @SerializedName("responses")
    public List<Response> responses;
}
