/*
 * Wraps a single authorisation code that Gson maps to the JSON key "code".
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import com.google.gson.annotations.SerializedName;

public class AuthCode {
    @SerializedName(value = "code")
    private String code;

    public AuthCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
