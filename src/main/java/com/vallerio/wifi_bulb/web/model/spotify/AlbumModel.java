/*
 * Carries one album as decoded by Gson from JSON keys such as "release_date" and "total_tracks",
 * and lets it be passed between Android components as a Parcelable. Scalars, strings, and the
 * image and artist lists are written to the Parcel field by field. The generic tracks page is
 * turned into a JSON string with Gson and parsed back on the way in. A Parcel is read
 * positionally, so writeToParcel and the Parcel constructor must keep the same order, and any new
 * field must be added at the same step in both.
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AlbumModel implements Parcelable {
    //fields
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "href")
    private String href;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "release_date")
    private String releaseDate;
    @SerializedName(value = "release_date_precision")
    private String releaseDatePrecision;
    @SerializedName(value = "total_tracks")
    private int totalTracks;
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "album_type")
    private String albumType;
    @SerializedName(value = "uri")
    private String uri;
    /**
     * Initialised at declaration because the Parcel constructor fills this list and images in
     * place with readTypedList rather than assigning new lists.
     */
    @SerializedName(value = "artists")
    private List<ArtistModel> artists = new ArrayList<>();
    @SerializedName(value = "images")
    private List<ImageModel> images = new ArrayList<>();
    @SerializedName(value = "tracks")
    private ItemsResponse<SongModel> tracks;

    //ctors
    public AlbumModel(String id,
                      String href,
                      String name,
                      String releaseDate,
                      String releaseDatePrecision,
                      int totalTracks,
                      String type,
                      String albumType,
                      String uri,
                      List<ArtistModel> artists,
                      List<ImageModel> images,
                      ItemsResponse<SongModel> tracks) {
        this.id = id;
        this.href = href;
        this.name = name;
        this.releaseDate = releaseDate;
        this.releaseDatePrecision = releaseDatePrecision;
        this.totalTracks = totalTracks;
        this.type = type;
        this.albumType = albumType;
        this.uri = uri;
        this.artists = artists;
        this.images = images;
        this.tracks = tracks;
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them: id, href, name, release date,
     * precision, track count, type, album type, uri, images, artists, then tracks.
     */
    protected AlbumModel(Parcel in) {
        id = in.readString();
        href = in.readString();
        name = in.readString();
        releaseDate = in.readString();
        releaseDatePrecision = in.readString();
        totalTracks = in.readInt();
        type = in.readString();
        albumType = in.readString();
        uri = in.readString();
        in.readTypedList(images, ImageModel.CREATOR);
        in.readTypedList(artists, ArtistModel.CREATOR);
        // The anonymous TypeToken subclass keeps the SongModel type argument at runtime, so Gson
        // builds an ItemsResponse of SongModel items rather than raw maps.
        tracks = new Gson().fromJson(in.readString(),
                new TypeToken<ItemsResponse<SongModel>>() {}.getType());
    }

    public static final Creator<AlbumModel> CREATOR = new Creator<AlbumModel>() {
        @Override
        public AlbumModel createFromParcel(Parcel in) {
            return new AlbumModel(in);
        }

        @Override
        public AlbumModel[] newArray(int size) {
            return new AlbumModel[size];
        }
    };

    //getters
    public String getId() {
        return id;
    }

    public String getHref() {
        return href;
    }

    public String getName() {
        return name;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getReleaseDatePrecision() {
        return releaseDatePrecision;
    }

    public int getTotalTracks() {
        return totalTracks;
    }

    public String getType() {
        return type;
    }

    public String getAlbumType() {
        return albumType;
    }

    public String getUri() {
        return uri;
    }

    public List<ArtistModel> getArtists() {
        return artists;
    }

    public List<ImageModel> getImages() {
        return images;
    }

    public ItemsResponse<SongModel> getTracks() {
        return tracks;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(href);
        parcel.writeString(name);
        parcel.writeString(releaseDate);
        parcel.writeString(releaseDatePrecision);
        parcel.writeInt(totalTracks);
        parcel.writeString(type);
        parcel.writeString(albumType);
        parcel.writeString(uri);
        parcel.writeTypedList(images);
        parcel.writeTypedList(artists);
        // Paired with the Gson parse in the Parcel constructor: the tracks page travels as one
        // string instead of typed Parcel entries.
        parcel.writeString(new Gson().toJson(tracks));
    }
}
