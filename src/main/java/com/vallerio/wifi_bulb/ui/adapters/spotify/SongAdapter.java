/*
 * Lists songs with their title, first artist and formatted duration, and hides the divider under
 * the last row. A tap passes the whole song list together with the tapped index to
 * SpotifySelectionListener.onSongsSelected. SongHolder is public and static so another adapter can
 * bind it with its own list.
 */
package com.vallerio.wifi_bulb.ui.adapters.spotify;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.interfaces.spotify.SpotifySelectionListener;
import com.vallerio.wifi_bulb.util.DurationFormatter;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
    private List<SongModel> songs = new ArrayList<>();
    private SpotifySelectionListener listener;

    /**
     * Replaces the list reference, not its contents, and redraws everything.
     */
    public void setSongs(List<SongModel> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public void setListener(SpotifySelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list the adapter uses, not a copy.
     */
    public List<SongModel> getSongs() {
        return songs;
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // Each holder keeps the list it was last bound with and passes it on click.
        return new SongHolder(li.inflate(R.layout.spotify_song_list_item, parent, false), songs);
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        // Holders created before a setSongs call still point at the old list. Refreshing the
        // reference here keeps the list reported on click in step with what is shown.
        holder.songs = songs;
        // The divider is hidden only on the final row. For example, with 5 songs, position 4 hides
        // it.
        holder.bind(songs.get(position), listener, position, position == songs.size() - 1);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public static class SongHolder extends RecyclerView.ViewHolder {
        private List<SongModel> songs;
        private TextView title;
        private TextView artist;
        private TextView duration;
        private View divider;

        SongHolder(View itemView, List<SongModel> songs) {
            super(itemView);
            this.songs = songs;
            title = (TextView) itemView.findViewById(R.id.song_title);
            artist = (TextView) itemView.findViewById(R.id.song_artist);
            duration = (TextView) itemView.findViewById(R.id.song_duration);
            divider = itemView.findViewById(R.id.divider);
        }

        void bind(SongModel song, SpotifySelectionListener listener, int position, boolean isLast) {
            title.setText(song.getName());
            // Only the first artist is shown. A song with an empty artist list would throw here.
            artist.setText(song.getArtists().get(0).getName());
            divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
            duration.setText(DurationFormatter.formatDuration(duration.getContext(), song.getDuration()));
            // The click captures the position it was bound with, rather than querying the adapter
            // position when tapped.
            itemView.setOnClickListener(view -> {
                if (listener != null)
                    listener.onSongsSelected(songs, position);
            });
        }
    }
}
