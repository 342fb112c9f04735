/*
 * Ordered tracks with a cursor on the current one; players move the cursor and read the current
 * track's URI, title and duration.
 */
package com.vallerio.wifi_bulb.playback;

import com.vallerio.wifi_bulb.playback.model.Track;

import java.util.Collections;
import java.util.List;

public class Playlist {
  private List<Track> tracks;
  
  private int index;
  
  Playlist(List<Track> tracks) {
    this.tracks = tracks;
    // an empty playlist has no current track
    this.index = (tracks.size() <= 0) ? -1 : 0;
  }
  
  public boolean isEmpty() {
    return this.tracks.isEmpty();
  }
  
  /**
   * Returns false only at the last track without wrap; with three tracks at index 2, wrap goes to
   * 0.
   */
  public boolean advance(boolean wrapAround) {
    if (this.index + 1 < this.tracks.size()) {
      this.index++;
    } else if (wrapAround) {
      this.index = 0;
    } else {
      return false;
    } 
    return true;
  }
  
  /**
   * Steps back one track, jumping from the first to the last, so index 0 of three becomes 2.
   */
  public void rewind() {
    if (this.index - 1 > -1) {
      this.index--;
    } else {
      this.index = this.tracks.size() - 1;
    } 
  }
  
  /**
   * Reorders the list it was built with in place and restarts at its first entry.
   */
  public void shuffle() {
    Collections.shuffle(this.tracks);
    this.index = 0;
  }
  
  public String getCurrentUri() {
    return this.tracks.get(this.index).getUri();
  }
  
  public String getCurrentTitle() {
    return this.tracks.get(this.index).getTitle();
  }
  
  public long getCurrentDuration() {
    return this.tracks.get(this.index).getDuration();
  }
}
