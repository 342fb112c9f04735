/*
 * A single GET whose path "verify" has no leading slash, so it is appended to EmailClient's base
 * path.
 */
package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.EmailVerificationResponse;

import rx.Observable;

public interface EmailApi {

    @retrofit2.http.GET(value = "verify")
    Observable<EmailVerificationResponse> verifyEmail();
}
