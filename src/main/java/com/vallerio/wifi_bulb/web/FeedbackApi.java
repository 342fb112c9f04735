package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.ChatBaseResponse;
import com.vallerio.wifi_bulb.web.model.MessagesResponse;

import retrofit2.b.e;

import rx.c_2;

public interface FeedbackApi {

    @retrofit2.b.o(a = "/storeDevicePushId")
    @e
    c_2<ChatBaseResponse> storePushId(@retrofit2.b.c(a = "pushId") String pushId,
                                      @retrofit2.b.c(a = "osType") String osType);

    @retrofit2.b.f(a = "/feedback/list")
    c_2<MessagesResponse> getMessages();

    @retrofit2.b.o(a = "/feedback/store")
    @e
    c_2<ChatBaseResponse> storeFeedback(@retrofit2.b.c(a = "message") String message);
}
