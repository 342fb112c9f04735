/*
 * Hosts the Spotify browsing screen and returns a chosen track list to the activity that started
 * it. It opens on an actions fragment, and the fragments call back through
 * SpotifySelectionListener. Choosing albums or playlists stacks a list fragment, and choosing one
 * album or playlist stacks its tracks fragment. Choosing a song finishes with the rotated track
 * list as the result. The logout menu item overwrites the stored tokens and closes the screen.
 */
package com.vallerio.wifi_bulb.ui.activities.spotify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.activities.vallerio.BaseActivity;
import com.vallerio.wifi_bulb.ui.fragments.spotify.AlbumTracksFragment;
import com.vallerio.wifi_bulb.ui.fragments.spotify.AlbumsFragment;
import com.vallerio.wifi_bulb.ui.fragments.spotify.PlaylistTracksFragment;
import com.vallerio.wifi_bulb.ui.fragments.spotify.PlaylistsFragment;
import com.vallerio.wifi_bulb.ui.fragments.spotify.SpotifyActionsFragment;
import com.vallerio.wifi_bulb.ui.interfaces.spotify.SpotifySelectionListener;
import com.vallerio.wifi_bulb.util.WebUtils;
import com.vallerio.wifi_bulb.web.api.ApiClient;
import com.vallerio.wifi_bulb.web.model.spotify.AlbumModel;
import com.vallerio.wifi_bulb.web.model.spotify.PlaylistModel;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;
import com.vallerio.wifi_bulb.web.model.spotify.SpotifyActionsFactory;

import java.util.ArrayList;
import java.util.List;

public class SpotifyPickerActivity extends BaseActivity implements SpotifySelectionListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotify_picker);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the action bar so the menu from onCreateOptionsMenu appears in it;
        // its title and up arrow are turned off, and btn_back is the way out.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Adds the first fragment only on first creation; after recreation the fragment manager
        // restores the fragments that were showing.
        if (null == savedInstanceState) {
            replaceFragment(new SpotifyActionsFragment());
        }

        // Finishing here sets no result, so the caller receives the default RESULT_CANCELED.
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onAlbumSelected(AlbumModel album) {
        addFragment(AlbumTracksFragment.newInstance(album));
    }

    @Override
    public void onSongsSelected(List<SongModel> songs, int selectedIndex) {
        // Rotates the list so the chosen song comes first and the songs before it follow at the
        // end; for A, B, C, D with selectedIndex 2 the result is C, D, A, B. An index below 0 or
        // above songs.size() makes subList throw.
        Intent intent = new Intent();
        ArrayList<SongModel> playlist = new ArrayList<>();
        if (selectedIndex == 0) {
            playlist.addAll(songs);
        } else {
            playlist.addAll(songs.subList(selectedIndex, songs.size()));
            playlist.addAll(songs.subList(0, selectedIndex));
        }
        // The caller reads the list under the "playlist" key together with RESULT_OK.
        intent.putParcelableArrayListExtra("playlist", playlist);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPlaylistSelected(PlaylistModel playlist) {
        addFragment(PlaylistTracksFragment.newInstance(playlist));
    }

    @Override
    public void onActionSelected(SpotifyActionsFactory.SpotifyAction action) {
        // An action that is neither albums nor playlists leaves the screen unchanged.
        if (action.isAlbums()) {
            addFragment(new AlbumsFragment());
        } else if (action.isPlaylists()) {
            addFragment(new PlaylistsFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_spotify, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout clears web cookies and writes empty tokens and a zero expiry through ApiClient
        // before closing; other items fall through to the superclass.
        if (id == R.id.btn_logout) {
            WebUtils.clearCookies(this);
            ApiClient.saveVallerioToken(this, "");
            ApiClient.saveTokenExpiry(this, 0);
            ApiClient.saveSpotifyToken(this, "");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
