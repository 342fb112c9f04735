// Plain stand-in for the Spotify Android SDK login (no Spotify here), written from the app's calls.
package com.spotify.sdk.android.authentication;

/**
 * The login screen's answer: a one-time code, an access token with its lifetime in seconds, or
 * nothing when the login was left.
 */
public class AuthenticationResponse {
    public enum Type {
        CODE,
        TOKEN,
        ERROR,
        EMPTY
    }

    private final Type type;
    private final String code;
    private final String accessToken;
    private final int expiresIn;

    AuthenticationResponse(Type type, String code, String accessToken, int expiresIn) {
        this.type = type;
        this.code = code;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public Type getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
