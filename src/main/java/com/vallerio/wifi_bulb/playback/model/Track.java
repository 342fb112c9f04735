/*
 * Track record with URI, title and duration that has no setters and is created only through the
 * two factory methods, from a Spotify song or a local media Uri.
 */
package com.vallerio.wifi_bulb.playback.model;

import android.net.Uri;

import com.vallerio.wifi_bulb.util.MediaUtils;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;

public class Track {
  private String uri;
  
  private String title;
  
  private long duration;
  
  private Track() {}
  
  public String getUri() {
    return this.uri;
  }
  
  public String getTitle() {
    return this.title;
  }
  
  public long getDuration() {
    return this.duration;
  }
  
  public static Track fromSong(SongModel song) {
    Track track = new Track();
    track.uri = song.getUri();
    StringBuilder stringBuilder = new StringBuilder();
    // The title is the first artist, then " - ", then the song name, so artist A and song B give
    // "A - B"; with no artists it is just "B".
    if (song.getArtists().size() > 0) {
      stringBuilder.append(song.getArtists().get(0).getName());
      stringBuilder.append(" - ");
    } 
    track.title = stringBuilder.append(song.getName()).toString();
    track.duration = song.getDuration();
    return track;
  }
  
  public static Track fromUri(Uri uri) {
    Track track = new Track();
    // Stores only the Uri's path, not the full Uri string.
    track.uri = uri.getPath();
    track.title = MediaUtils.getMediaTitle(uri);
    track.duration = MediaUtils.getMediaDuration(uri);
    return track;
  }
}
