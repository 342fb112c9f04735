/*
 * Builds Playlists by converting each Spotify song or local media Uri into a Track, keeping input
 * order, so the cursor starts on the first element or at -1 for an empty list.
 */
package com.vallerio.wifi_bulb.playback;

import android.net.Uri;

import com.vallerio.wifi_bulb.playback.model.Track;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFactory {
  public static Playlist fromSongs(List<SongModel> songs) {
    List<Track> tracks = new ArrayList<>();
    for (SongModel song : songs)
      tracks.add(Track.fromSong(song)); 
    return new Playlist(tracks);
  }
  
  public static Playlist fromUris(List<Uri> uris) {
    List<Track> tracks = new ArrayList<>();
    for (Uri uri : uris)
      tracks.add(Track.fromUri(uri)); 
    return new Playlist(tracks);
  }
}
