package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Chat history reply: the inherited ok flag plus the messages list.
 */
public class MessagesResponse extends ChatBaseResponse {

    @SerializedName("messages")
    public List<ChatMessage> messages;
}
