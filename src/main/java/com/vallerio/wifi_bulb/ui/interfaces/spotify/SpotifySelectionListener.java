package com.vallerio.wifi_bulb.ui.interfaces.spotify;

import com.vallerio.wifi_bulb.web.model.spotify.AlbumModel;
import com.vallerio.wifi_bulb.web.model.spotify.PlaylistModel;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;
import com.vallerio.wifi_bulb.web.model.spotify.SpotifyActionsFactory;

import java.util.List;

/**
 * Host of the Spotify picker's lists: the adapters and fragments report each choice to it.
 */
public interface SpotifySelectionListener {
    /**
     * selectedIndex is the position of the tapped song in songs.
     */
    void onSongsSelected(List<SongModel> songs, int selectedIndex);

    void onActionSelected(SpotifyActionsFactory.SpotifyAction action);

    void onPlaylistSelected(PlaylistModel playlist);

    void onAlbumSelected(AlbumModel album);
}
