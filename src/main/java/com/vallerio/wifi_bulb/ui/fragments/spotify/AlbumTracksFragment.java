/*
 * Shows one album's header and its tracks, and returns the chosen track list to the host activity.
 * newInstance puts the album into the arguments and onCreate reads it back. onViewCreated binds
 * the header, attaches the SongAdapter and starts loadTracks, which fetches the tracks from the
 * Spotify API on an IO thread and delivers them on the main thread. Only after the tracks arrive
 * are the play-all and shuffle buttons wired. Each button ends the activity with RESULT_OK and the
 * tracks under "playlist". onDestroyView cancels a request still in flight.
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
import com.vallerio.wifi_bulb.web.model.spotify.AlbumModel;
import com.vallerio.wifi_bulb.web.model.spotify.ImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumTracksFragment extends Fragment {

    private AlbumModel album;

    private ImageView thumb;
    private TextView title;

    /**
     * The adapter is created with the fragment, not the view, so it is reattached to each new
     * RecyclerView and keeps its songs across view re-creation.
     */
    private SpotifyApi spotifyApi = ApiClient.getSpotifyApi();
    private SongAdapter songAdapter = new SongAdapter();
    private Subscription tracksSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host becomes the adapter's selection listener only if it implements
        // SpotifySelectionListener. Otherwise this class sets no listener.
        if (context instanceof SpotifySelectionListener) {
            songAdapter.setListener( (SpotifySelectionListener) context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was not built by newInstance, and album then stays
        // null.
        if (getArguments() != null) {
            album = getArguments().getParcelable("album");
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

        thumb = (ImageView) view.findViewById(R.id.album_thumb);
        title = (TextView) view.findViewById(R.id.album_title);

        bindHeader();

        RecyclerView list = (RecyclerView) view.findViewById(R.id.content_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(songAdapter);

        // loadTracks reads album.getId(), so the album must have been supplied through newInstance
        // before the view is created.
        loadTracks();
    }

    private void bindHeader() {
        // With no album, the title and thumbnail keep whatever the layout defines.
        if (album != null) {
            title.setText(album.getName());
            // Index example: with 3 images, max(3 - 2, 0) picks index 1; with 1 image, max(-1, 0)
            // picks index 0. The placeholder colour shows while Glide loads and also when there
            // are no images.
            if(album.getImages().size() > 0) {
                List<ImageModel> imgUrls = album.getImages();
                String url = imgUrls.get(Math.max(imgUrls.size() - 2, 0)).getUrl(); // second-to-last image, or the only one
                Glide.with(thumb.getContext())
                        .load(url)
                        .placeholder(R.color.colorImagePlaceholder)
                        .into(thumb);
            }else{
                thumb.setImageResource(R.color.colorImagePlaceholder);
            }
        }
    }

    private void setUpButtons() {
        // The tracks arrive asynchronously, so the fragment may already be detached; isAdded
        // guards the getView and getActivity calls below.
        if(!isAdded())return;

        View buttonPlayAll = getView().findViewById(R.id.btn_play_all);
        buttonPlayAll.setOnClickListener(v -> {
            Intent resultIntent = new Intent();
            // putParcelableArrayListExtra needs an ArrayList, hence the new ArrayList holding the
            // songs from getSongs.
            resultIntent.putParcelableArrayListExtra("playlist", new ArrayList<>(songAdapter.getSongs()));
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        });

        View buttonPlayShuffle = getView().findViewById(R.id.btn_play_shuffle);
        buttonPlayShuffle.setOnClickListener(v -> {
            Intent resultIntent = new Intent();
            // Shuffles the list that getSongs returns before it is copied, so the result carries
            // the tracks in random order.
            Collections.shuffle(songAdapter.getSongs());
            resultIntent.putParcelableArrayListExtra("playlist", new ArrayList<>(songAdapter.getSongs()));
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            getActivity().finish();
        });
    }

    private void loadTracks() {
        // On error the stack trace is only printed. The list stays as it was, and this class wires
        // no button listeners.
        tracksSubscription = spotifyApi.getAlbumTracks(this.album.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tracksResponse -> {
                    songAdapter.setSongs(tracksResponse.getItems());
                    setUpButtons();
                }, Throwable::printStackTrace);
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops the success callback from touching the adapter and the views of a
        // destroyed layout. Nulling the field makes a second call skip this block.
        if (tracksSubscription != null) {
            tracksSubscription.unsubscribe();
            tracksSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * Passing the album through arguments lets the framework restore it when it recreates the
     * fragment.
     */
    public static AlbumTracksFragment newInstance(AlbumModel album) {
        AlbumTracksFragment fragment = new AlbumTracksFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("album", album);
        fragment.setArguments(bundle);
        return fragment;
    }
}
