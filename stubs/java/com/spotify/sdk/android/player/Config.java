// Plain stand-in for the Spotify Android SDK player (no Spotify and no audio here), written from the app's calls.
package com.spotify.sdk.android.player;

import android.content.Context;

/**
 * What a player is created with: the user's access token and the app's client id.
 */
public class Config {
    final Context context;
    final String oauthToken;
    final String clientId;

    public Config(Context context, String oauthToken, String clientId) {
        this.context = context;
        this.oauthToken = oauthToken;
        this.clientId = clientId;
    }
}
