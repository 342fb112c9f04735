/*
 * Shows albums as rows with a cover image, title, track count and release date. setAlbums replaces
 * the list and redraws everything. Covers load asynchronously through Glide with a colour
 * placeholder. A tap reports the album through SpotifySelectionListener.onAlbumSelected, using the
 * listener that was current when the row was bound.
 */
package com.vallerio.wifi_bulb.ui.adapters.spotify;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.interfaces.spotify.SpotifySelectionListener;
import com.vallerio.wifi_bulb.web.model.spotify.AlbumModel;
import com.vallerio.wifi_bulb.web.model.spotify.ImageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    private List<AlbumModel> albums = new ArrayList<>();
    private SpotifySelectionListener listener;

    /**
     * Rows that are already bound keep the listener they captured, so a new listener only reaches
     * a row when it is rebound.
     */
    public void setListener(SpotifySelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list reference and redraws every row. Passing null would make getItemCount
     * throw.
     */
    public void setAlbums(List<AlbumModel> albums) {
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        return new AlbumHolder(li.inflate(R.layout.spotify_album_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        holder.bind(albums.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView title;
        private TextView tracks;
        private TextView releaseDate;

        AlbumHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.album_thumb);
            title = (TextView) itemView.findViewById(R.id.album_title);
            tracks = (TextView) itemView.findViewById(R.id.album_tracks);
            releaseDate = (TextView) itemView.findViewById(R.id.album_release_date);
        }

        void bind(AlbumModel album, SpotifySelectionListener listener) {
            title.setText(album.getName());
            // The count is inserted into a localized string resource, and the digits are formatted
            // with the device's default locale.
            tracks.setText(String.format(Locale.getDefault(), tracks.getContext().getString(R.string.spotify_tracks_count), album.getTotalTracks()));
            releaseDate.setText(album.getReleaseDate());
            // With no images, the placeholder colour is set explicitly so a recycled row does not
            // keep showing the previous album's cover.
            if (album.getImages().size() > 0) {
                List<ImageModel> images = album.getImages();
                Glide
                        .with(thumb.getContext())
                        .load(images.get(Math.max(images.size() - 2, 0)).getUrl())
                        .placeholder(R.color.colorImagePlaceholder)
                        .into(thumb);
            } else {
                thumb.setImageResource(R.color.colorImagePlaceholder);
            }
            // A null listener makes taps do nothing.
            itemView.setOnClickListener(view -> {
                if (listener != null)
                    listener.onAlbumSelected(album);
            });
        }
    }
}
