/*
 * Declares the account endpoints as a Retrofit interface whose proxy comes from
 * CloudAccountClient.getApi(), so each call is a cold RxJava Observable that performs one HTTP
 * request per subscription. Paths start with "/", so they resolve against the host root of the
 * base URL and drop any path the base URL has.
 */
package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.AccountResponse;
import com.vallerio.wifi_bulb.web.model.BaseControllerResponse;
import com.vallerio.wifi_bulb.web.model.ForgotPasswordResponse;

import retrofit2.http.FormUrlEncoded;

import rx.Observable;

public interface AccountApi {

    @retrofit2.http.POST(value = "/getUser")
    Observable<AccountResponse> getUser();

    /**
     * Retrofit keeps the fixed app=wf query and sends the three fields as a form body; a null
     * field is left out of the body rather than sent empty.
     */
    @retrofit2.http.POST(value = "/signup?app=wf")
    @FormUrlEncoded
    Observable<AccountResponse> signUp(@retrofit2.http.Field(value = "email") String email, @retrofit2.http.Field(value = "password") String password,
                                @retrofit2.http.Field(value = "name") String name);

    @retrofit2.http.POST(value = "/logout")
    @FormUrlEncoded
    Observable<AccountResponse> logout(@retrofit2.http.Field(value = "pushId") String pushId);

    @FormUrlEncoded
    @retrofit2.http.POST(value = "/signin")
    Observable<AccountResponse> signIn(@retrofit2.http.Field(value = "email") String email, @retrofit2.http.Field(value = "password") String password);

    @retrofit2.http.POST(value = "/forgot")
    @FormUrlEncoded
    Observable<ForgotPasswordResponse> forgotPassword(@retrofit2.http.Field(value = "email") String email);

    @FormUrlEncoded
    @retrofit2.http.POST(value = "/updatePwd")
    Observable<BaseControllerResponse> updatePassword(@retrofit2.http.Field(value = "oldPwd") String oldPwd,
                                               @retrofit2.http.Field(value = "newPwd") String newPwd);
}
