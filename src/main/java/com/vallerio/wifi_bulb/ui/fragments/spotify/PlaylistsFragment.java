/*
 * Lists the user's playlists from the Spotify API in a RecyclerView. Each view creation calls
 * loadPlaylists, which fetches on an IO thread and passes the response items straight to the
 * adapter on the main thread. Selection goes to the host only when it implements
 * SpotifySelectionListener. onDestroyView cancels a request still pending.
 */
package com.vallerio.wifi_bulb.ui.fragments.spotify;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.interfaces.spotify.SpotifySelectionListener;
import com.vallerio.wifi_bulb.ui.adapters.spotify.PlaylistAdapter;
import com.vallerio.wifi_bulb.web.api.ApiClient;
import com.vallerio.wifi_bulb.web.api.SpotifyApi;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistsFragment extends Fragment {

    private SpotifyApi spotifyApi = ApiClient.getSpotifyApi();
    private PlaylistAdapter playlistAdapter = new PlaylistAdapter();
    private Subscription playlistsSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SpotifySelectionListener) {
            playlistAdapter.setListener( (SpotifySelectionListener) context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_spotify_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The root view of the inflated layout must be the RecyclerView itself, because it is cast
        // directly.
        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(playlistAdapter);
        // Runs every time the view is recreated, for example on return from the back stack, so the
        // playlists are fetched again.
        loadPlaylists();
    }

    @Override
    public void onDestroyView() {
        // Stops a late response from updating an adapter whose list is gone. The null makes a
        // repeated call skip this block.
        if (playlistsSubscription != null) {
            playlistsSubscription.unsubscribe();
            playlistsSubscription = null;
        }
        super.onDestroyView();
    }

    private void loadPlaylists() {
        playlistsSubscription = spotifyApi.getPlaylists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemsResponse -> {
                    // The response items go to the adapter as they are, with no unwrapping. On
                    // error the stack trace is only printed and the adapter is left unchanged.
                    playlistAdapter.setPlaylists(itemsResponse.getItems());
                }, Throwable::printStackTrace);
    }
}
