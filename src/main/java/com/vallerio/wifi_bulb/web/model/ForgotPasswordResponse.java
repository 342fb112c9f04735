package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Forgot-password reply: inherited ok/error plus a status string; STATUS_SENT holds one status
 * value.
 */
public class ForgotPasswordResponse extends BaseControllerResponse {

    public static final String STATUS_SENT = "sent_email";

    @SerializedName("status")
    public String status;
}
