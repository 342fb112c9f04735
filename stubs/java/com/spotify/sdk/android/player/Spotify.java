// Plain stand-in for the Spotify Android SDK player (no Spotify and no audio here), written from the app's calls.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates players, one per owner object, and destroys them again.
 */
public class Spotify {
    private static final Map<Object, SpotifyPlayer> players = new HashMap<>();

    private Spotify() {}

    /**
     * The player is ready later: the observer gets it on the main thread.
     */
    public static SpotifyPlayer getPlayer(Config config, Object owner, final SpotifyPlayer.InitializationObserver observer) {
        final SpotifyPlayer player;
        synchronized (players) {
            SpotifyPlayer existing = players.get(owner);
            player = existing != null ? existing : new SpotifyPlayer(config);
            players.put(owner, player);
        }
        new Handler(Looper.getMainLooper()).post(() -> observer.onInitialized(player));
        return player;
    }

    public static void destroyPlayer(Object owner) {
        SpotifyPlayer player;
        synchronized (players) {
            player = players.remove(owner);
        }
        if (player != null) {
            player.shutdown();
        }
    }
}
