// Plain stand-in for the Spotify Android SDK player (no Spotify and no audio here), written from the app's calls.
package com.spotify.sdk.android.player;

/**
 * Why a player command failed.
 */
public enum Error {
    kSpErrorNeedsLogin,
    kSpErrorFailed
}
