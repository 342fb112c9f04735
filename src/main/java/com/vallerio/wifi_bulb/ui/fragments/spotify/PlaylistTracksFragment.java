/*
 * Shows one playlist's header and tracks, and returns the chosen tracks to the host activity.
 * newInstance stores the playlist in the arguments and onCreate reads it back. onViewCreated binds
 * the header, attaches the SongAdapter and calls loadTracks. loadTracks fetches the playlist's
 * items from the Spotify API on an IO thread, unwraps each SongResponse to its SongModel, and on
 * the main thread fills the adapter and then wires the play-all and shuffle buttons. Each button
 * ends the activity with RESULT_OK and the tracks under "playlist". It reuses the album layout, so
 * the view ids are the album ones.
 */
package com.vallerio.wifi_bulb.ui.fragments.spotify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.interfaces.spotify.SpotifySelectionListener;
import com.vallerio.wifi_bulb.ui.adapters.spotify.SongAdapter;
import com.vallerio.wifi_bulb.web.api.ApiClient;
import com.vallerio.wifi_bulb.web.api.SpotifyApi;
import com.vallerio.wifi_bulb.web.model.spotify.ImageModel;
import com.vallerio.wifi_bulb.web.model.spotify.PlaylistModel;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;
import com.vallerio.wifi_bulb.web.model.spotify.SongResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistTracksFragment extends Fragment {

    private PlaylistModel playlist;

    private TextView title;
    private ImageView thumb;

    private SpotifyApi spotifyApi = ApiClient.getSpotifyApi();
    /**
     * Created with the fragment rather than the view, so the same adapter and its songs are
     * reattached to each new RecyclerView.
     */
    private SongAdapter songAdapter = new SongAdapter();
    private Subscription tracksSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the adapter's selection listener only if it implements
        // SpotifySelectionListener.
        if (context instanceof SpotifySelectionListener) {
            songAdapter.setListener( (SpotifySelectionListener) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment was not built by newInstance, playlist stays
        // null.
        if (getArguments() != null) {
            this.playlist = getArguments().getParcelable("playlist");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_spotify_album, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (TextView) view.findViewById(R.id.album_title);
        thumb = (ImageView) view.findViewById(R.id.album_thumb);

        bindHeader();

        RecyclerView list = (RecyclerView) view.findViewById(R.id.content_list);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(songAdapter);
        // loadTracks reads playlist.getId(), so a playlist must have been supplied through
        // newInstance first.
        loadTracks();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a late response from reaching the adapter and calling setUpButtons
        // after the view is gone. Nulling the field makes a second call skip this block.
        if (tracksSubscription != null) {
            tracksSubscription.unsubscribe();
            tracksSubscription = null;
        }
        super.onDestroyView();
    }

    private void bindHeader() {
        // With no playlist, the header keeps whatever the layout defines.
        if (playlist != null) {
            title.setText(playlist.getName());
            List<ImageModel> imgUrls = playlist.getImages();
            // Index example: 4 images give max(4 - 2, 0) = 2; a single image gives max(-1, 0) = 0.
            // With no images, only the placeholder colour is shown.
            if(imgUrls.size() > 0) {
                String url = imgUrls.get(Math.max(imgUrls.size() - 2, 0)).getUrl(); // second-to-last image, or the only one
                Glide.with(thumb.getContext()).load(url)
                        .placeholder(R.color.colorImagePlaceholder).into(thumb);
            }else{
                thumb.setImageResource(R.color.colorImagePlaceholder);
            }
        }
    }

    public void setUpButtons() {
        // Called from an asynchronous callback, so the fragment may be detached by then; isAdded
        // guards getView and getActivity.
        if(!isAdded())return;

        View buttonPlayAll = getView().findViewById(R.id.btn_play_all);
        buttonPlayAll.setOnClickListener(v -> {
            Intent resultIntent = new Intent();
            // The extra must be an ArrayList, hence the new ArrayList built from getSongs.
            resultIntent.putParcelableArrayListExtra("playlist", new ArrayList<>(songAdapter.getSongs()));
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        });

        View buttonPlayShuffle = getView().findViewById(R.id.btn_play_shuffle);
        buttonPlayShuffle.setOnClickListener(v -> {
            Intent resultIntent = new Intent();
            // The list from getSongs is shuffled before it is copied, so the returned tracks come
            // in random order.
            Collections.shuffle(songAdapter.getSongs());
            resultIntent.putParcelableArrayListExtra("playlist", new ArrayList<>(songAdapter.getSongs()));
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        });
    }

    private void loadTracks() {
        tracksSubscription = spotifyApi.getPlaylistTracks(this.playlist.getId())
            .subscribeOn(Schedulers.io())
            .map(itemsResponse -> {
                List<SongModel> items = new ArrayList<>();
                for (SongResponse songResponse : itemsResponse.getItems()) {
                    items.add(songResponse.getTrack());
                }
                return items;
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(songs -> {
                songAdapter.setSongs(songs);
                setUpButtons();
            }, Throwable::printStackTrace);
    }

    /**
     * The playlist travels in the arguments, which the framework restores when it recreates the
     * fragment.
     */
    public static PlaylistTracksFragment newInstance(PlaylistModel playlist) {
        PlaylistTracksFragment fragment = new PlaylistTracksFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("playlist", playlist);
        fragment.setArguments(bundle);
        return fragment;
    }
}
