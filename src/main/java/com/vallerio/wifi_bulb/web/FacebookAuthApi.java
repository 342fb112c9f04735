/*
 * One form POST that sends an access token in the body as access_token; "fb/auth" has no leading
 * slash, so it extends the client's base path.
 */
package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.AccountResponse;

import retrofit2.http.FormUrlEncoded;

import rx.Observable;

public interface FacebookAuthApi {

    @retrofit2.http.POST(value = "fb/auth")
    @FormUrlEncoded
    Observable<AccountResponse> facebookAuth(@retrofit2.http.Field(value = "access_token") String token);
}
