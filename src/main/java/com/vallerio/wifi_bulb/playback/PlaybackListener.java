/*
 * Callback the players invoke whenever the playlist moves to another track.
 */
package com.vallerio.wifi_bulb.playback;

public interface PlaybackListener {
  void onTrackChanged();
}
