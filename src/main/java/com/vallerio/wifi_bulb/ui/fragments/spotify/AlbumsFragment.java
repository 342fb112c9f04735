/*
 * Lists the user's albums from the Spotify API in a RecyclerView. Each time the view is created,
 * loadAlbums requests the albums on an IO thread, unwraps each AlbumResponse to its AlbumModel,
 * and hands the list to the adapter on the main thread. Taps reach the host through
 * SpotifySelectionListener only if the host implements it. onDestroyView cancels a pending
 * request.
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
import com.vallerio.wifi_bulb.ui.adapters.spotify.AlbumAdapter;
import com.vallerio.wifi_bulb.web.api.ApiClient;
import com.vallerio.wifi_bulb.web.api.SpotifyApi;
import com.vallerio.wifi_bulb.web.model.spotify.AlbumModel;
import com.vallerio.wifi_bulb.web.model.spotify.AlbumResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumsFragment extends Fragment {

    private SpotifyApi spotifyApi = ApiClient.getSpotifyApi();
    private AlbumAdapter albumAdapter = new AlbumAdapter();
    private Subscription albumsSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SpotifySelectionListener) {
            albumAdapter.setListener( (SpotifySelectionListener) context);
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

        // The root of the inflated layout must itself be the RecyclerView, because the view is
        // cast directly.
        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(albumAdapter);
        // Runs on every view creation, so coming back from the back stack requests the albums
        // again.
        loadAlbums();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the callback from filling the adapter after its list is gone. Nulling
        // the field makes repeat calls skip this block.
        if (albumsSubscription != null) {
            albumsSubscription.unsubscribe();
            albumsSubscription = null;
        }
        super.onDestroyView();
    }

    private void loadAlbums() {
        albumsSubscription = spotifyApi.getAlbums()
                .subscribeOn(Schedulers.io())
                .map(itemsResponse -> {
                    List<AlbumModel> albumList = new ArrayList<>();
                    for (AlbumResponse albumResponse : itemsResponse.getItems()) {
                        albumList.add(albumResponse.getAlbum());
                    }
                    return albumList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(albumList -> {
                    albumAdapter.setAlbums(albumList);
                }, Throwable::printStackTrace);
    }

}
