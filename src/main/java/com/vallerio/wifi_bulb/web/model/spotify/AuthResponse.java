/*
 * Gson fills the three fields from the JSON keys in their annotations, and the getters return them
 * unchanged. A key missing from the reply leaves null, or 0 for the int.
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the token swap and refresh calls.
 */
public class AuthResponse {
    @SerializedName(value = "access_token")
    private String accessToken;

    /**
     * The token's lifetime as the reply gives it; it is 0 when the key is absent.
     */
    @SerializedName(value = "expires_in")
    private int expiresIn;

    @SerializedName(value = "refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
