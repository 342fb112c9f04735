package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.AccountResponse;

import retrofit2.b.e;

import rx.c_2;

public interface FacebookAuthApi {

    /**
     * Relative path: with FacebookAuthClient's base URL this becomes /fb/auth.
     */
    @retrofit2.b.o(a = "fb/auth")
    @e
    c_2<AccountResponse> facebookAuth(@retrofit2.b.c(a = "access_token") String token);
}
