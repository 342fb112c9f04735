/*
 * Holds an artist's name, which Gson reads from the JSON key name. The same single string is
 * written to and read from a Parcel, so the artist can travel inside album and track Parcels.
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Artist of an album or track, parsed by Gson and passed on inside their Parcels.
 */
public class ArtistModel implements Parcelable {
    //fields
    @SerializedName(value = "name")
    private String name;

    //ctors
    protected ArtistModel(Parcel in) {
        // Reads back the one string that writeToParcel writes. If fields are added, both methods
        // must keep the same order.
        name = in.readString();
    }

    /**
     * SongModel's Parcel constructor uses this CREATOR with readTypedList to rebuild each artist.
     */
    public static final Creator<ArtistModel> CREATOR = new Creator<ArtistModel>() {
        @Override
        public ArtistModel createFromParcel(Parcel in) {
            return new ArtistModel(in);
        }

        @Override
        public ArtistModel[] newArray(int size) {
            return new ArtistModel[size];
        }
    };

    //getters
    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
    }
}
