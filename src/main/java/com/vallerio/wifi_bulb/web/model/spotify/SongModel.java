/*
 * Gson fills name, uri, duration and artists from the annotated JSON keys. The Parcel constructor
 * and writeToParcel mirror each other field by field, and the artists go through
 * ArtistModel.CREATOR as a typed list. A track can therefore be rebuilt on the other side with its
 * artists in their original order.
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Track parsed by Gson, and handed back to the caller of the Spotify picker as a Parcelable.
 */
public class SongModel implements Parcelable {
    //fields
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "uri")
    private String uri;
    /**
     * The JSON value is in milliseconds and is kept as a long without conversion.
     */
    @SerializedName(value = "duration_ms")
    private long duration;
    @SerializedName(value = "artists")
    private List<ArtistModel> artists;

    //ctors
    protected SongModel(Parcel in) {
        // These reads must follow writeToParcel's order exactly: string, string, long, then typed
        // list. Reordering either side shifts every later value.
        name = in.readString();
        uri = in.readString();
        duration = in.readLong();
        // readTypedList fills a list it is given, so an empty list has to exist first.
        artists = new ArrayList<>();
        in.readTypedList(artists, ArtistModel.CREATOR);
    }

    public static final Creator<SongModel> CREATOR = new Creator<SongModel>() {
        @Override
        public SongModel createFromParcel(Parcel in) {
            return new SongModel(in);
        }

        @Override
        public SongModel[] newArray(int size) {
            return new SongModel[size];
        }
    };

    //getters
    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    /**
     * In milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public List<ArtistModel> getArtists() {
        return artists;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(uri);
        parcel.writeLong(duration);
        // A null artists list is written as a -1 count. readTypedList then adds nothing, so after
        // a round trip artists is an empty list rather than null.
        parcel.writeTypedList(artists);
    }
}
