package com.vallerio.wifi_bulb.web.model.spotify;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a Spotify list: its items and the total count of the whole list.
 */
public class ItemsResponse<T> {
    //fields
    @SerializedName(value = "items")
    private List<T> items;
    @SerializedName(value = "total")
    private int total;

    //getters
    public List<T> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
