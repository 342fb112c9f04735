/*
 * Declares the metric endpoints; MetricsClient appends version and deviceType to each URL, so the
 * server gets the fixed query from the path, then the @Query values, then those two.
 */
package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.BaseResponse;

import rx.Completable;
import rx.Observable;

public interface MetricsApi {

    /**
     * A null String argument drops its parameter from the URL, but userLifeDays is an int and is
     * always sent, for example as userLifeDays=0.
     */
    @retrofit2.http.GET(value = "/465?value=1")
    Observable<BaseResponse> sendMetric(@retrofit2.http.Query(value = "metric") String metric,
                                 @retrofit2.http.Query(value = "device") String device,
                                 @retrofit2.http.Query(value = "targetType") String targetType,
                                 @retrofit2.http.Query(value = "targetName") String targetName,
                                 @retrofit2.http.Query(value = "userId") String userId,
                                 @retrofit2.http.Query(value = "userEmail") String userEmail,
                                 @retrofit2.http.Query(value = "userReg") String userReg,
                                 @retrofit2.http.Query(value = "userLifeDays") int userLifeDaysAtLastAction,
                                 @retrofit2.http.Query(value = "userLastAt") String userLastAtDate,
                                 @retrofit2.http.Query(value = "screen") String screen);

    /**
     * Completable ignores the response body and signals only success or error.
     */
    @retrofit2.http.GET(value = "/507?metric=bug&type=resetbulb&os=android")
    Completable resetBulb(@retrofit2.http.Query(value = "mac") String mac, @retrofit2.http.Query(value = "email") String email);
}
