/*
 * Shows the user's saved tracks from the Spotify API in a RecyclerView. loadItems fetches them on
 * an IO thread, unwraps each SongResponse to its SongModel, and adds the songs to the adapter on
 * the main thread. Because the adapter and the itemsLoaded flag belong to the fragment rather than
 * the view, a recreated view reuses the songs already loaded instead of requesting them again.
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
import com.vallerio.wifi_bulb.ui.adapters.spotify.SpotifyAdapter;
import com.vallerio.wifi_bulb.web.api.ApiClient;
import com.vallerio.wifi_bulb.web.api.SpotifyApi;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;
import com.vallerio.wifi_bulb.web.model.spotify.SongResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpotifyActionsFragment extends Fragment {

    private SpotifyApi spotifyApi = ApiClient.getSpotifyApi();
    private SpotifyAdapter spotifyAdapter = new SpotifyAdapter();
    private Subscription subscription;
    /**
     * Set only when a load succeeds. A request cancelled in onDestroyView leaves it false, so the
     * next view retries.
     */
    private boolean itemsLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SpotifySelectionListener) {
            // Taps reach the host only if it implements SpotifySelectionListener.
            spotifyAdapter.setListener( (SpotifySelectionListener) context);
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

        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(spotifyAdapter);
        // Example: the first view loads 20 songs and the flag becomes true. After the view is
        // destroyed and recreated, the same adapter still holds those songs, and skipping
        // loadItems keeps addSongs from being called on it a second time.
        if (!itemsLoaded) {
            loadItems();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops addSongs and the flag update from running after the view is gone.
        // Nulling the field makes a repeat call skip this block.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroyView();
    }

    private void loadItems() {
        subscription = spotifyApi.getSavedTracks()
                .subscribeOn(Schedulers.io())
                .map(itemsResponse -> {
                    List<SongModel> items = new ArrayList<>();
                    for (SongResponse songResponse : itemsResponse.getItems()) {
                        items.add(songResponse.getTrack());
                    }
                    return items;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // On error the stack trace is only printed and the flag stays false.
                    itemsLoaded = true;
                    spotifyAdapter.addSongs(items);
                }, Throwable::printStackTrace);
    }
}
