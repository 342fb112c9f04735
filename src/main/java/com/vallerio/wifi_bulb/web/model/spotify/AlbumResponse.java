/*
 * Pairs an AlbumModel from the "album" key with the "added_at" string that accompanies it in the
 * same JSON object.
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import com.google.gson.annotations.SerializedName;

public class AlbumResponse {
    //fields
    @SerializedName(value ="added_at")
    private String addedAt;
    @SerializedName(value ="album")
    private AlbumModel album;

    //ctors
    public AlbumResponse(String addedAt, AlbumModel album) {
        this.addedAt = addedAt;
        this.album = album;
    }

    //getters
    public String getAddedAt() {
        return addedAt;
    }

    public AlbumModel getAlbum() {
        return album;
    }
}
