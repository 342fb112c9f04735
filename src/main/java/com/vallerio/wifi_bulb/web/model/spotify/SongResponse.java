/*
 * Pairs a SongModel from the "track" key with the "added_at" string in the same JSON object, in
 * the same shape AlbumResponse uses for albums.
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import com.google.gson.annotations.SerializedName;

public class SongResponse {
    //fields
    @SerializedName(value ="added_at")
    private String addedAt;
    @SerializedName(value ="track")
    private SongModel track;

    //ctors
    public SongResponse(String addedAt, SongModel track) {
        this.addedAt = addedAt;
        this.track = track;
    }

    //getters
    public String getAddedAt() {
        return addedAt;
    }

    public SongModel getTrack() {
        return track;
    }
}
