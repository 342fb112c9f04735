package com.vallerio.wifi_bulb.web.model.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Cover image of an album or playlist, parsed by Gson and passed on inside their Parcels.
 */
public class ImageModel implements Parcelable {
    //fields
    @SerializedName(value = "url")
    private String url;

    //ctors
    protected ImageModel(Parcel in) {
        url = in.readString();
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    //getters
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
    }
}
