package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.EmailVerificationResponse;

import rx.c_2;

public interface EmailApi {

    /**
     * No leading "/": this resolves to /email/verify under EmailClient's base URL.
     */
    @retrofit2.b.f(a = "verify")
    c_2<EmailVerificationResponse> verifyEmail();
}
