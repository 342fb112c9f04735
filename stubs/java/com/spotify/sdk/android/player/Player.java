// Plain stand-in for the Spotify Android SDK player (no Spotify and no audio here), written from the app's calls.
package com.spotify.sdk.android.player;

/**
 * The callbacks the player's commands and events report to.
 */
public interface Player {
    interface OperationCallback {
        void onSuccess();

        void onError(Error error);
    }

    interface NotificationCallback {
        void onPlaybackEvent(PlayerEvent event);

        void onPlaybackError(Error error);
    }
}
