/*
 * Common playback contract for the MediaPlayer-backed and Spotify-backed players, which drive a
 * Playlist and report track changes to a PlaybackListener.
 */
package com.vallerio.wifi_bulb.playback;

public interface MusicPlayer {
  void setListener(PlaybackListener listener);
  
  void play();
  
  void pause();
  
  void next(boolean wrapAround);
  
  void previous();
  
  void shuffle();
  
  void setRepeat(boolean repeat);
  
  void seekTo(long position);
  
  void setPlaylist(Playlist playlist);
  
  void setVolume(float volume);
  
  void stop();
  
  long getPosition();
  
  boolean isPlaying();
  
  String getTrackTitle();
  
  long getDuration();
  
  void release();
}
