package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Immutable command/MAC pair with read-only getters. Gson serializes the private fields by
 * reflection under "cmd" and "mac".
 */
public class SendLocalCommandRequest {

    @SerializedName("cmd")
    private String cmd;

    @SerializedName("mac")
    private String mac;

    public SendLocalCommandRequest(String cmd, String mac) {
        this.cmd = cmd;
        this.mac = mac;
    }

    public String getCmd() {
        return cmd;
    }

    public String getMac() {
        return mac;
    }
}
