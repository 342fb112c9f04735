package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Account user profile nested in AccountResponse. The JSON keys userId and confirmed_email map to
 * id and isEmailConfirmed. createdAt is a Date, so its parsing depends on the Gson date format
 * used. toString leaves out daysLife.
 */
public class User {

    @SerializedName("userId")
    public String id;

    @SerializedName("email")
    public String email;

    @SerializedName("name")
    public String name;

    @SerializedName("createdAt")
    public Date createdAt;

    @SerializedName("daysLife")
    public int daysLife;

    @SerializedName("confirmed_email")
    public boolean isEmailConfirmed;


    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", createdAt=" + createdAt +
                ", email confirmed=" + isEmailConfirmed +
                '}';
    }
}
