/*
 * Plays a Playlist through the Spotify Android SDK player, which is created asynchronously from a
 * token and the app's client id. A play issued before initialization finishes is recorded in
 * playOnReady and runs once login succeeds. The paused flag separates resuming the current track
 * from starting the playlist's current URI over. SDK playback events drive the playlist: a
 * delivered track either replays or advances without wrap, and track-change events reach the
 * listener.
 */
package com.vallerio.wifi_bulb.playback.player;

import android.content.Context;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.playback.MusicPlayer;
import com.vallerio.wifi_bulb.playback.PlaybackListener;
import com.vallerio.wifi_bulb.playback.Playlist;
import com.spotify.sdk.android.player.Config;
import com.spotify.sdk.android.player.ConnectionStateCallback;
import com.spotify.sdk.android.player.Player;
import com.spotify.sdk.android.player.PlayerEvent;
import com.spotify.sdk.android.player.Spotify;
import com.spotify.sdk.android.player.SpotifyPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SpotifyMusicPlayer implements MusicPlayer {
  private final String clientId;
  
  private SpotifyPlayer spotifyPlayer;
  
  private Playlist playlist;
  
  private PlaybackListener listener;
  
  /**
   * Set only at the end of the initialization callback, after login has been requested and the
   * callbacks attached; play checks it before anything else.
   */
  private AtomicBoolean ready = new AtomicBoolean(false);
  
  /**
   * Holds a play request made before initialization; the login callback consumes it once.
   */
  private boolean playOnReady = false;
  
  /**
   * True only after pause or stop took effect during playback, so the next play resumes instead of
   * restarting the track.
   */
  private boolean paused = false;
  
  /**
   * Shared callback for SDK operations whose outcome, errors included, is ignored.
   */
  private Player.OperationCallback noopCallback = new Player.OperationCallback() {
      @Override
      public void onSuccess() {}
      
      @Override
      public void onError(com.spotify.sdk.android.player.Error error) {}
    };
  
  public SpotifyMusicPlayer(Context context, final String token) {
    this.clientId = context.getString(R.string.spotify_client_id);
    initPlayer(context, token);
  }
  
  private void initPlayer(Context context, final String token) {
    // The player field is set only when the observer fires, so a later call with it already set
    // just logs in again with the given token.
    if (this.spotifyPlayer == null) {
      Config config = new Config(context, token, this.clientId);
      // Passing this as the owner ties the SDK player to this object; release frees it with
      // destroyPlayer(this).
      Spotify.getPlayer(config, this, new SpotifyPlayer.InitializationObserver() {
            @Override
            public void onInitialized(SpotifyPlayer player) {
              SpotifyMusicPlayer.this.spotifyPlayer = player;
              SpotifyMusicPlayer.this.spotifyPlayer.login(token);
              SpotifyMusicPlayer.this.spotifyPlayer.addNotificationCallback(new Player.NotificationCallback() {
                    @Override
                    public void onPlaybackEvent(PlayerEvent event) {
                      if (event == PlayerEvent.kSpPlaybackNotifyTrackChanged) {
                        if (SpotifyMusicPlayer.this.listener != null)
                          SpotifyMusicPlayer.this.listener.onTrackChanged(); 
                      } else if (event == PlayerEvent.kSpPlaybackNotifyTrackDelivered) {
                        // A delivered track is replayed through play when the SDK reports repeat,
                        // since paused is false and play restarts the current URI; otherwise the
                        // player advances without wrap and stops after the last track.
                        if (SpotifyMusicPlayer.this.spotifyPlayer.getPlaybackState().isRepeating) {
                          SpotifyMusicPlayer.this.play();
                        } else {
                          SpotifyMusicPlayer.this.next(false);
                        } 
                      } 
                    }
                    
                    @Override
                    public void onPlaybackError(com.spotify.sdk.android.player.Error error) {}
                  });
              // A deferred play() runs once login completes, which happens after initialization.
              SpotifyMusicPlayer.this.spotifyPlayer.addConnectionStateCallback(new ConnectionStateCallback() {
                    @Override
                    public void onLoggedIn() {
                      if (SpotifyMusicPlayer.this.playOnReady) {
                        // The flag is cleared before play so that a deferred request runs only
                        // once.
                        SpotifyMusicPlayer.this.playOnReady = false;
                        SpotifyMusicPlayer.this.play();
                      }
                    }
                    
                    @Override
                    public void onLoggedOut() {}
                    
                    @Override
                    public void onLoginFailed(com.spotify.sdk.android.player.Error error) {}
                    
                    @Override
                    public void onTemporaryError() {}
                    
                    @Override
                    public void onConnectionMessage(String message) {}
                  });
              SpotifyMusicPlayer.this.ready.set(true);
            }
            
            @Override
            public void onError(Throwable throwable) {}
          });
    } else {
      this.spotifyPlayer.login(token);
    } 
  }
  
  private boolean isLoggedIn() {
    return (this.spotifyPlayer != null && this.spotifyPlayer.isLoggedIn());
  }
  
  @Override
  public void pause() {
    if (isLoggedIn() && this.spotifyPlayer.getPlaybackState().isPlaying) {
      this.paused = true;
      this.spotifyPlayer.pause(this.noopCallback);
    } 
  }
  
  @Override
  public void play() {
    if (this.ready.get()) {
      if (isLoggedIn()) {
        // A paused track is resumed where it stopped; otherwise the current playlist URI is
        // started from the beginning.
        if (isPausedOnTrack()) {
          this.paused = false;
          this.spotifyPlayer.resume(this.noopCallback);
        } else if (this.playlist != null && !this.playlist.isEmpty()) {
          this.spotifyPlayer.playUri(this.noopCallback, this.playlist.getCurrentUri(), 0, 0);
        } 
      } 
    } else {
      // the player is not initialized yet; start once it is
      this.playOnReady = true;
    } 
  }
  
  @Override
  public void next(boolean wrapAround) {
    // paused is cleared so that play starts the new URI rather than resuming the old track.
    if (this.playlist != null && this.playlist.advance(wrapAround)) {
      if (this.listener != null)
        this.listener.onTrackChanged(); 
      this.paused = false;
      play();
    } 
  }
  
  @Override
  public void previous() {
    if (this.playlist != null) {
      this.playlist.rewind();
      if (this.listener != null)
        this.listener.onTrackChanged(); 
      this.paused = false;
      play();
    } 
  }
  
  @Override
  public void shuffle() {
    if (this.playlist != null) {
      this.playlist.shuffle();
      if (this.listener != null)
        this.listener.onTrackChanged(); 
      this.paused = false;
      play();
    } 
  }
  
  @Override
  public void setRepeat(boolean repeat) {
    // Before login the setting is dropped, not stored for later.
    if (isLoggedIn())
      this.spotifyPlayer.setRepeat(this.noopCallback, repeat); 
  }
  
  @Override
  public void seekTo(long position) {
    // Seeking is ignored unless a track is playing, and the position is narrowed to int
    // milliseconds.
    if (isLoggedIn() && isPlaying())
      this.spotifyPlayer.seekToPosition(this.noopCallback, (int)position); 
  }
  
  @Override
  public void setPlaylist(Playlist playlist) {
    this.playlist = playlist;
    this.paused = false;
  }
  
  @Override
  public void stop() {
    // This pauses rather than ends playback and marks the player as paused, so a later play
    // resumes the same track.
    if (isLoggedIn() && isPlaying()) {
      this.spotifyPlayer.pause(this.noopCallback);
      this.paused = true;
    } 
  }
  
  @Override
  public long getPosition() {
    // Reports the position in milliseconds from the SDK playback state, or 0 before login.
    return isLoggedIn() ? (this.spotifyPlayer.getPlaybackState()).positionMs : 0L;
  }
  
  @Override
  public void setVolume(float volume) {}
  
  @Override
  public void release() {
    // Playback is paused before the SDK player owned by this object is destroyed.
    stop();
    Spotify.destroyPlayer(this);
  }
  
  @Override
  public boolean isPlaying() {
    return (this.spotifyPlayer != null && this.spotifyPlayer.getPlaybackState().isPlaying);
  }
  
  /**
   * True when a player exists and paused is set; play uses this to choose resume over a fresh
   * start.
   */
  public boolean isPausedOnTrack() {
    return (this.spotifyPlayer != null && this.paused);
  }
  
  @Override
  public String getTrackTitle() {
    // Without a playlist the title is empty, and the duration below is 0.
    return (this.playlist != null) ? this.playlist.getCurrentTitle() : "";
  }
  
  @Override
  public long getDuration() {
    return (this.playlist != null) ? this.playlist.getCurrentDuration() : 0L;
  }
  
  @Override
  public void setListener(PlaybackListener listener) {
    this.listener = listener;
  }
}
