/*
 * Declares the support-chat endpoints served by FeedbackClient: registering a push id with its OS
 * type, listing messages and posting a message. The two POSTs send form bodies, and all three
 * calls pass through the client's token interceptor.
 */
package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.ChatBaseResponse;
import com.vallerio.wifi_bulb.web.model.MessagesResponse;

import retrofit2.http.FormUrlEncoded;

import rx.Observable;

public interface FeedbackApi {

    @retrofit2.http.POST(value = "/storeDevicePushId")
    @FormUrlEncoded
    Observable<ChatBaseResponse> storePushId(@retrofit2.http.Field(value = "pushId") String pushId,
                                      @retrofit2.http.Field(value = "osType") String osType);

    @retrofit2.http.GET(value = "/feedback/list")
    Observable<MessagesResponse> getMessages();

    @retrofit2.http.POST(value = "/feedback/store")
    @FormUrlEncoded
    Observable<ChatBaseResponse> storeFeedback(@retrofit2.http.Field(value = "message") String message);
}
