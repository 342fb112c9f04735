/*
 * Holds an href and a track total from JSON, with "total" mapped onto count. The "tracks" list is
 * declared for Gson, but no constructor or getter in this class touches it.
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistTrackCount {

    @SerializedName(value ="href")
    private String href;
    @SerializedName(value = "total")
    private int count;
    @SerializedName(value = "tracks")
    private List<SongModel> tracks;

    public PlaylistTrackCount(String href, int count) {
        this.href = href;
        this.count = count;
    }

    public String getHref() {
        return href;
    }

    public int getCount() {
        return count;
    }
}
