/*
 * Wraps a refresh token so that Gson reads and writes it under the JSON key "refresh_token"
 * instead of the field name.
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import com.google.gson.annotations.SerializedName;

public class AuthRefreshToken {
    @SerializedName(value =  "refresh_token")
    private String refreshToken;

    public AuthRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
