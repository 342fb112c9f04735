/*
 * Account reply: inherits ok/error and adds the token, the unread message count and the user,
 * which is read from the "user" key by field name. toString leaves out the count.
 */
package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;

public class AccountResponse extends BaseControllerResponse {

    @SerializedName("token")
    public String token;

    @SerializedName("msgsUnreadCount")
    public int unreadMessages;

    public User user;

    @Override
    public String toString() {
        return "AccountResponse{" +
                "token='" + token + '\'' +
                ", user=" + user +
                '}';
    }
}
