package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One chat message as sent and received as JSON. isFirst and isLast are transient, so Gson neither
 * writes nor reads them; they exist only in memory. The no-argument constructor serves Gson
 * decoding.
 */
public class ChatMessage {

    @SerializedName("message")
    public String content;

    @SerializedName("isNew")
    public boolean isNew;

    @SerializedName("isMy")
    public boolean isMy;

    @SerializedName("isOnline")
    public boolean isOnline;

    @SerializedName("senderId")
    public String senderId;

    @SerializedName("createdAt")
    public Date createdAt;

    @SerializedName("type")
    public String type;

    public transient boolean isLast;
    public transient boolean isFirst;

    public ChatMessage() {

    }

    /**
     * Builds a local outgoing message stamped with the current time and marked first. The type is
     * "text" or "image" depending on isText. isNew, isOnline and senderId keep their defaults.
     */
    public ChatMessage(String text, boolean isMy, boolean isText) {
        createdAt = new Date();
        this.isMy = isMy;
        isFirst = true;
        this.content = text;
        type = isText ? "text" : "image";
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "content='" + content + '\'' +
                ", isMy=" + isMy +
                ", type='" + type + '\'' +
                ", isLast=" + isLast +
                ", isFirst=" + isFirst +
                '}';
    }
}
