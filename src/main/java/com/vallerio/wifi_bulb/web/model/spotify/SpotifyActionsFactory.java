package com.vallerio.wifi_bulb.web.model.spotify;

import android.content.Context;

import com.vallerio.wifi_bulb.R;

public class SpotifyActionsFactory {

    /**
     * Get Spotify Playlist Action Model
     * @return - Spotify Action Model
     */
    public static SpotifyAction playlists() {
        return new SpotifyAction(SpotifyAction.TYPE_PLAYLISTS);
    }

    /**
     * Get Spotify Albums Action Model
     * @return - Spotify Action Model
     */
    public static SpotifyAction albums() {
        return new SpotifyAction(SpotifyAction.TYPE_ALBUMS);
    }

    /**
     * Spotify Action Model Class
     */
    public static class SpotifyAction {
        /**
         * Constants are private, so outside this class actions come only from playlists() and
         * albums().
         */
        private static final int TYPE_PLAYLISTS = 0;
        private static final int TYPE_ALBUMS    = 1;

        /**
         * Empty means the title has not been resolved; prepareTitle fills it once.
         */
        private String title = "";
        private int type;

        SpotifyAction(int type) {
            this.type = type;
        }

        /**
         * Is album action
         * @return - True if action == 'albums'
         */
        public boolean isAlbums() {
            return type == TYPE_ALBUMS;
        }

        /**
         * Is playlist action
         * @return - True if action == 'playlists'
         */
        public boolean isPlaylists() {
            return type == TYPE_PLAYLISTS;
        }

        /**
         * Action title
         * @return - Action title
         */
        public String getTitle() {
            return title;
        }

        /**
         * Calculate current action title
         * @param context - relevant context
         */
        public void prepareTitle(Context context) {
            // Runs the lookup only once; later calls keep the cached title.
            if(title.isEmpty()) {
                int resId = -1;
                if (isAlbums()) {
                    resId = R.string.spotify_action_albums;
                } else if (isPlaylists()) {
                    resId = R.string.spotify_action_playlists;
                }

                // Both factory types match a branch above, so resId is a real string resource for
                // them.
                title = context.getString(resId);
            }
        }
    }
}
