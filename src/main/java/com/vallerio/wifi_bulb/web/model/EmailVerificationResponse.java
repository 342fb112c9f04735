package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply with only an ok flag; it does not extend BaseControllerResponse, so it has no error field.
 */
public class EmailVerificationResponse {
    @SerializedName("ok")
    public boolean ok;

    @Override
    public String toString() {
        return "EmailVerificationResponse: ok = " + ok;
    }
}
