// Plain stand-in for the Spotify Android SDK player (no Spotify and no audio here), written from the app's calls.
package com.spotify.sdk.android.player;

/**
 * A snapshot of the player: whether it plays, whether it repeats, and where in the track it is.
 */
public class PlaybackState {
    public final boolean isPlaying;
    public final boolean isRepeating;
    public final long positionMs;

    PlaybackState(boolean isPlaying, boolean isRepeating, long positionMs) {
        this.isPlaying = isPlaying;
        this.isRepeating = isRepeating;
        this.positionMs = positionMs;
    }
}
