// Plain stand-in for the Spotify Android SDK player (no Spotify and no audio here), written from the app's calls.
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the playback state the app's commands set (track, playing or paused, position, repeat),
 * with the position running on while it plays, and reports commands and events on the main
 * thread. Nothing is heard, and a track never ends by itself.
 */
public class SpotifyPlayer implements Player {
    public interface InitializationObserver {
        void onInitialized(SpotifyPlayer player);

        void onError(Throwable error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<NotificationCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<ConnectionStateCallback> connectionCallbacks = new CopyOnWriteArrayList<>();
    private String token;
    private String uri;
    private boolean playing;
    private boolean repeating;
    private long positionMs;
    private long playingSince;

    SpotifyPlayer(Config config) {
        this.token = config.oauthToken;
    }

    /** Like the SDK's, the login is told to the connection callbacks afterwards, on the main thread. */
    public synchronized boolean login(String oauthToken) {
        token = oauthToken;
        final boolean loggedIn = isLoggedIn();
        main.post(() -> {
            for (ConnectionStateCallback callback : connectionCallbacks) {
                if (loggedIn) callback.onLoggedIn();
                else callback.onLoginFailed(null);
            }
        });
        return loggedIn;
    }

    public synchronized boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    public void addNotificationCallback(NotificationCallback callback) {
        callbacks.add(callback);
    }

    public void addConnectionStateCallback(ConnectionStateCallback callback) {
        connectionCallbacks.add(callback);
    }

    public void playUri(OperationCallback callback, String uri, int index, int positionInMs) {
        synchronized (this) {
            if (isLoggedIn()) {
                this.uri = uri;
                positionMs = positionInMs;
                playingSince = SystemClock.elapsedRealtime();
                playing = true;
            }
        }
        if (reply(callback)) {
            send(PlayerEvent.kSpPlaybackNotifyTrackChanged);
            send(PlayerEvent.kSpPlaybackNotifyPlay);
        }
    }

    public void pause(OperationCallback callback) {
        synchronized (this) {
            if (isLoggedIn() && playing) {
                positionMs = position();
                playing = false;
            }
        }
        if (reply(callback)) {
            send(PlayerEvent.kSpPlaybackNotifyPause);
        }
    }

    public void resume(OperationCallback callback) {
        synchronized (this) {
            if (isLoggedIn() && uri != null && !playing) {
                playingSince = SystemClock.elapsedRealtime();
                playing = true;
            }
        }
        if (reply(callback)) {
            send(PlayerEvent.kSpPlaybackNotifyPlay);
        }
    }

    public void seekToPosition(OperationCallback callback, int positionInMs) {
        synchronized (this) {
            if (isLoggedIn()) {
                positionMs = positionInMs;
                playingSince = SystemClock.elapsedRealtime();
            }
        }
        reply(callback);
    }

    public void setRepeat(OperationCallback callback, boolean enabled) {
        synchronized (this) {
            if (isLoggedIn()) {
                repeating = enabled;
            }
        }
        reply(callback);
    }

    public synchronized PlaybackState getPlaybackState() {
        return new PlaybackState(playing, repeating, position());
    }

    synchronized void shutdown() {
        positionMs = position();
        playing = false;
        token = null;
        callbacks.clear();
    }

    private long position() {
        return playing ? positionMs + SystemClock.elapsedRealtime() - playingSince : positionMs;
    }

    /**
     * Tells the command's callback how it went; false when the player was not logged in.
     */
    private boolean reply(final OperationCallback callback) {
        final boolean ok = isLoggedIn();
        main.post(() -> {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(Error.kSpErrorNeedsLogin);
            }
        });
        return ok;
    }

    private void send(final PlayerEvent event) {
        main.post(() -> {
            for (NotificationCallback callback : callbacks) {
                callback.onPlaybackEvent(event);
            }
        });
    }
}
