package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.BaseResponse;

import rx.Completable;
import rx.c_2;

/**
 * Both paths carry fixed query parts. MetricsClient's interceptor then rewrites every URL before
 * it is sent.
 */
public interface MetricsApi {

    @retrofit2.b.f(a = "/465?value=1")
    c_2<BaseResponse> sendMetric(@retrofit2.b.t(a = "metric") String metric,
                                 @retrofit2.b.t(a = "device") String device,
                                 @retrofit2.b.t(a = "targetType") String targetType,
                                 @retrofit2.b.t(a = "targetName") String targetName,
                                 @retrofit2.b.t(a = "userId") String userId,
                                 @retrofit2.b.t(a = "userEmail") String userEmail,
                                 @retrofit2.b.t(a = "userReg") String userReg,
                                 @retrofit2.b.t(a = "userLifeDays") int userLifeDaysAtLastAction,
                                 @retrofit2.b.t(a = "userLastAt") String userLastAtDate,
                                 @retrofit2.b.t(a = "screen") String screen);

    /**
     * Completable: only success or error reaches the caller, and any response body is dropped.
     */
    @retrofit2.b.f(a = "/507?metric=bug&type=resetbulb&os=android")
    Completable resetBulb(@retrofit2.b.t(a = "mac") String mac, @retrofit2.b.t(a = "email") String email);
}
