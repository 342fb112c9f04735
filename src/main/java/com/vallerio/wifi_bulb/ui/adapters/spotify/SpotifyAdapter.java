/*
 * Builds one mixed list with two fixed action rows, playlists then albums, followed by songs that
 * addSongs appends over time. View type 0 marks action rows and type 1 marks song rows. Song rows
 * reuse SongAdapter.SongHolder, with positions shifted past the actions. Both kinds of row report
 * taps to the same SpotifySelectionListener.
 */
package com.vallerio.wifi_bulb.ui.adapters.spotify;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.interfaces.spotify.SpotifySelectionListener;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;
import com.vallerio.wifi_bulb.web.model.spotify.SpotifyActionsFactory;

import java.util.ArrayList;
import java.util.List;

public class SpotifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SongModel> songs = new ArrayList<>();
    /**
     * Filled once in the constructor, so its size is the offset of the first song row.
     */
    private List<SpotifyActionsFactory.SpotifyAction> actions = new ArrayList<>();
    private SpotifySelectionListener listener;

    public SpotifyAdapter() {
        actions.add(SpotifyActionsFactory.playlists());
        actions.add(SpotifyActionsFactory.albums());
    }

    /**
     * Appends rather than replaces, so repeated calls build one growing list, and then redraws
     * everything.
     */
    public void addSongs(List<SongModel> songs) {
        this.songs.addAll(songs);
        notifyDataSetChanged();
    }

    public void setListener(SpotifySelectionListener listener) {
        this.listener = listener;
    }

    // Action rows come first, followed by the songs
    @Override
    public int getItemViewType(int position) {
        return position < actions.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new ActionHolder(inflater.inflate(R.layout.spotify_action_list_item, parent, false));
        } else {
            // Passes this adapter's own list, which addSongs grows in place and never reassigns,
            // so the holder's list always holds every song loaded so far.
            return new SongAdapter.SongHolder(inflater.inflate(R.layout.spotify_song_list_item, parent, false), songs);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SongAdapter.SongHolder) {
            // Converts the adapter position into a song index. For example, with 2 actions,
            // position 2 becomes song 0. The listener receives this song index, and the divider is
            // hidden when it equals the last song index.
            position -= actions.size();
            ((SongAdapter.SongHolder) holder).bind(songs.get(position), listener, position, songs.size() - 1 == position);
        } else if (holder instanceof ActionHolder) {
            ((ActionHolder) holder).bind(actions.get(position), listener);
        }
    }

    @Override
    public int getItemCount() {
        return actions.size() + songs.size();
    }

    static class ActionHolder extends RecyclerView.ViewHolder {
        private TextView title;

        ActionHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.action_title);
        }

        void bind(SpotifyActionsFactory.SpotifyAction action, SpotifySelectionListener listener) {
            // prepareTitle is given the row's context on every bind, before getTitle is read.
            action.prepareTitle(title.getContext());
            title.setText(action.getTitle());
            itemView.setOnClickListener(view -> {
                // A null listener makes action taps do nothing.
                if (listener != null)
                    listener.onActionSelected(action);
            });
        }
    }
}
