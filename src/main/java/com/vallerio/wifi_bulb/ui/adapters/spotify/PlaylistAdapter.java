/*
 * Shows playlists as rows with a cover image, title and track count. It reuses the album row
 * layout with the release-date field filled by a dash. setPlaylists replaces the list and redraws
 * everything. Covers load through Glide with a colour placeholder. A tap reports the playlist
 * through SpotifySelectionListener.onPlaylistSelected.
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
import com.vallerio.wifi_bulb.web.model.spotify.ImageModel;
import com.vallerio.wifi_bulb.web.model.spotify.PlaylistModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistHolder> {
    private List<PlaylistModel> playlists = new ArrayList<>();
    private SpotifySelectionListener listener;

    /**
     * The listener is read when a row is bound. Changing it later only affects rows bound after
     * the change.
     */
    public void setListener(SpotifySelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list reference and redraws every row. A null list would make getItemCount
     * throw.
     */
    public void setPlaylists(List<PlaylistModel> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // Inflates the album row layout, which is why the holder looks up views with the album_*
        // ids.
        return new PlaylistHolder(li.inflate(R.layout.spotify_album_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaylistHolder holder, int position) {
        holder.bind(playlists.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    static class PlaylistHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private TextView title;
        private TextView tracks;
        private TextView releaseDate;

        PlaylistHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.album_thumb);
            title = (TextView) itemView.findViewById(R.id.album_title);
            tracks = (TextView) itemView.findViewById(R.id.album_tracks);
            releaseDate = (TextView) itemView.findViewById(R.id.album_release_date);
        }

        void bind(PlaylistModel playlist, SpotifySelectionListener listener) {
            title.setText(playlist.getName());
            // The count comes from the nested tracks object's total. It is formatted into the same
            // localized string resource that albums use.
            tracks.setText(String.format(Locale.getDefault(), tracks.getContext().getString(R.string.spotify_tracks_count), playlist.getTracks().getTotal()));
            // Playlists show a dash because this row has no date to fill in.
            releaseDate.setText("--");
            // With an empty image list, the placeholder is set directly so a recycled row drops
            // the previous cover.
            if (playlist.getImages().size() > 0) {
                List<ImageModel> images = playlist.getImages();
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
                    listener.onPlaylistSelected(playlist);
            });
        }
    }
}
