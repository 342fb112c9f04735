package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.AccountResponse;
import com.vallerio.wifi_bulb.web.model.BaseControllerResponse;
import com.vallerio.wifi_bulb.web.model.ForgotPasswordResponse;

import retrofit2.b.e;

import rx.c_2;

/**
 * getUser takes no parameters, so the account can come only from the token CloudAccountClient
 * attaches.
 */
public interface AccountApi {

    @retrofit2.b.o(a = "/getUser")
    c_2<AccountResponse> getUser();

    /**
     * app=wf is fixed in the path and goes out with every sign-up.
     */
    @retrofit2.b.o(a = "/signup?app=wf")
    @e
    c_2<AccountResponse> signUp(@retrofit2.b.c(a = "email") String email, @retrofit2.b.c(a = "password") String password,
                                @retrofit2.b.c(a = "name") String name);

    @retrofit2.b.o(a = "/logout")
    @e
    c_2<AccountResponse> logout(@retrofit2.b.c(a = "pushId") String pushId);

    @e
    @retrofit2.b.o(a = "/signin")
    c_2<AccountResponse> signIn(@retrofit2.b.c(a = "email") String email, @retrofit2.b.c(a = "password") String password);

    @retrofit2.b.o(a = "/forgot")
    @e
    c_2<ForgotPasswordResponse> forgotPassword(@retrofit2.b.c(a = "email") String email);

    @e
    @retrofit2.b.o(a = "/updatePwd")
    c_2<BaseControllerResponse> updatePassword(@retrofit2.b.c(a = "oldPwd") String oldPwd,
                                               @retrofit2.b.c(a = "newPwd") String newPwd);
}
