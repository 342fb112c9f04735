/*
 * Carries one playlist decoded by Gson, including its "snapshot_id" key, and makes it Parcelable
 * so it can be handed between Android components. The images go to the Parcel first as a typed
 * list, the strings follow, and the generic tracks page is converted to a Gson JSON string at the
 * end. A Parcel is read back positionally, so any added field must be written and read at the same
 * step in both writeToParcel and the Parcel constructor.
 */
package com.vallerio.wifi_bulb.web.model.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PlaylistModel implements Parcelable{
    //fields
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "images")
    private List<ImageModel> images;
    @SerializedName(value = "tracks")
    private ItemsResponse<SongModel> tracks;
    @SerializedName(value ="snapshot_id")
    private String snapshotId;
    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "href")
    private String href;
    @SerializedName(value ="uri")
    private String uri;

    //ctors
    public PlaylistModel(List<ImageModel> images,
                         String id,
                         String href,
                         String snapshotId,
                         String uri,
                         String name,
                         ItemsResponse<SongModel> tracks) {
        this.images = images;
        this.id = id;
        this.href = href;
        this.snapshotId = snapshotId;
        this.uri = uri;
        this.name = name;
        this.tracks = tracks;
    }

    /**
     * Reads in the same order writeToParcel writes: images first, then id, href, snapshotId, uri,
     * name, tracks.
     */
    protected PlaylistModel(Parcel in) {
        // This field has no initialiser, so a list must be created here before readTypedList can
        // fill it.
        images = new ArrayList<>();
        in.readTypedList(images, ImageModel.CREATOR);
        id = in.readString();
        href = in.readString();
        snapshotId = in.readString();
        uri = in.readString();
        name = in.readString();
        // The TypeToken keeps ItemsResponse's SongModel type argument, so the items come back as
        // SongModel objects.
        tracks = new Gson().fromJson(in.readString(),
                new TypeToken<ItemsResponse<SongModel>>() {}.getType());
    }

    public static final Creator<PlaylistModel> CREATOR = new Creator<PlaylistModel>() {
        @Override
        public PlaylistModel createFromParcel(Parcel in) {
            return new PlaylistModel(in);
        }

        @Override
        public PlaylistModel[] newArray(int size) {
            return new PlaylistModel[size];
        }
    };

    public String getName(){
        return name;
    }

    public List<ImageModel> getImages() {
        return images;
    }

    public ItemsResponse<SongModel> getTracks() {
        return tracks;
    }

    public String getId() {
        return id;
    }

    public String getHref() {
        return href;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written first to match the Parcel constructor, which reads images before any string.
        parcel.writeTypedList(images);
        parcel.writeString(id);
        parcel.writeString(href);
        parcel.writeString(snapshotId);
        parcel.writeString(uri);
        parcel.writeString(name);
        parcel.writeString(new Gson().toJson(tracks));
    }
}
