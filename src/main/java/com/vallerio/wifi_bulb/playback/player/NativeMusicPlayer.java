/*
 * Plays the tracks of a Playlist through one reused Android MediaPlayer. The paused flag decides
 * whether start only resumes the loaded track or whether the current playlist URI is loaded and
 * prepared first. stop, setPlaylist and the track-moving methods clear that flag, so the next play
 * loads the track afresh. When a track completes and repeat is off, the player advances without
 * wrap, notifies the listener, then plays the new track.
 */
package com.vallerio.wifi_bulb.playback.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.playback.MusicPlayer;
import com.vallerio.wifi_bulb.playback.PlaybackListener;
import com.vallerio.wifi_bulb.playback.Playlist;

import java.io.IOException;

public class NativeMusicPlayer implements MusicPlayer {
  private Context context;
  
  private MediaPlayer mediaPlayer;
  
  private PlaybackListener listener;
  
  private Playlist playlist;
  
  private boolean repeat = false;
  
  /**
   * Starts true; setPlaylist clears it, so the first play after a playlist is set prepares the
   * current track.
   */
  private boolean paused = true;
  
  public NativeMusicPlayer(Context context) {
    this.context = context;
    this.mediaPlayer = new MediaPlayer();
  }
  
  private void startPlayback() {
    // load the current track unless playback is only being resumed
    if (!isPlaying() && !this.paused) {
      // With no tracks there is nothing to load, so startPlayback returns before start is called.
      if (this.playlist == null || this.playlist.isEmpty())
        return; 
      // reset puts the reused MediaPlayer back into its idle state, the only state in which
      // setDataSource is allowed.
      this.mediaPlayer.reset();
      try {
        this.mediaPlayer.setDataSource(this.playlist.getCurrentUri());
        this.mediaPlayer.prepare();
      } catch (IOException exception) {
        // When loading fails, the error is logged and start is skipped, which leaves the player
        // stopped.
        EventLogger.logException("NativePlayer", exception);
        return;
      } 
    } 
    this.mediaPlayer.start();
    this.mediaPlayer.setLooping(this.repeat);
    this.paused = false;
    // Registered on each start. Without repeat, the end of a track moves to the next one; at the
    // last track advance returns false, so playback simply ends.
    this.mediaPlayer.setOnCompletionListener(player -> {
          if (!this.repeat)
            next(false); 
        });
  }
  
  @Override
  public void pause() {
    this.mediaPlayer.pause();
    this.paused = true;
  }
  
  @Override
  public void play() {
    if (this.playlist != null && !this.playlist.isEmpty()) {
      startPlayback();
    } else {
      Toast.makeText(this.context, this.context.getString(R.string.music_no_tracks), Toast.LENGTH_SHORT).show();
    } 
  }
  
  @Override
  public void next(boolean wrapAround) {
    // stop clears paused, so the play call below loads the new track instead of resuming the old
    // one.
    stop();
    if (this.playlist != null && this.playlist.advance(wrapAround)) {
      if (this.listener != null)
        this.listener.onTrackChanged(); 
      play();
    } 
  }
  
  @Override
  public void previous() {
    stop();
    if (this.playlist != null) {
      this.playlist.rewind();
      if (this.listener != null)
        this.listener.onTrackChanged(); 
      play();
    } 
  }
  
  @Override
  public void shuffle() {
    stop();
    if (this.playlist != null) {
      this.playlist.shuffle();
      if (this.listener != null)
        this.listener.onTrackChanged(); 
      play();
    } 
  }
  
  @Override
  public void setRepeat(boolean repeat) {
    this.repeat = repeat;
    this.mediaPlayer.setLooping(this.repeat);
  }
  
  @Override
  public void seekTo(long position) {
    // MediaPlayer seeks in int milliseconds, so the long position is narrowed.
    this.mediaPlayer.seekTo((int)position);
  }
  
  @Override
  public void setPlaylist(Playlist playlist) {
    this.playlist = playlist;
    this.paused = false;
  }
  
  @Override
  public void stop() {
    if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
      this.mediaPlayer.stop(); 
    // A stopped MediaPlayer must be prepared again, so paused is cleared to make the next play
    // reload the track.
    this.paused = false;
  }
  
  @Override
  public long getPosition() {
    return (this.mediaPlayer == null) ? 0L : this.mediaPlayer.getCurrentPosition();
  }
  
  @Override
  public void setVolume(float volume) {
    if (this.mediaPlayer != null)
      this.mediaPlayer.setVolume(volume, volume); 
  }
  
  @Override
  public void release() {
    if (this.mediaPlayer != null)
      this.mediaPlayer.release(); 
  }
  
  @Override
  public boolean isPlaying() {
    return (!this.paused && this.mediaPlayer.isPlaying());
  }
  
  @Override
  public String getTrackTitle() {
    return this.playlist.getCurrentTitle();
  }
  
  @Override
  public long getDuration() {
    return this.playlist.getCurrentDuration();
  }
  
  @Override
  public void setListener(PlaybackListener listener) {
    this.listener = listener;
  }
  
  public MediaPlayer getMediaPlayer() {
    return this.mediaPlayer;
  }
}
