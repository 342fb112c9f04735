/*
 * Declares the stats and order-tracking endpoints served through BoosterClient; the Observable
 * methods need that client's RxJava adapter, while the two Call methods work with Retrofit alone.
 */
package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.BaseResponse;

import retrofit2.Call;

import rx.Observable;

public interface BoosterApi {


    /**
     * Query values are appended after the fixed os=android, giving a URL like
     * "/store.order.id.php?os=android&email=…&name=…&order_id=…"; a null value drops that
     * parameter.
     */
    @retrofit2.http.GET(value = "/store.order.id.php?os=android")
    Observable<BaseResponse> storeOrder(@retrofit2.http.Query(value = "email") String email, @retrofit2.http.Query(value = "name") String name,
                                 @retrofit2.http.Query(value = "order_id") String orderId);

    @retrofit2.http.POST(value = "/bulb_feedback")
    Observable<BaseResponse> sendFeedback(@retrofit2.http.Query(value = "feedback") String feedback, @retrofit2.http.Query(value = "rate") int rate);


    @retrofit2.http.GET(value = "/track.app.devices?os=android&device_type=WFBULB")
    Call<BaseResponse> trackDevice(@retrofit2.http.Query(value = "user") String email, @retrofit2.http.Query(value = "device_id") String deviceId);

    @retrofit2.http.GET(value = "/trackBulbLog")
    Call<BaseResponse> trackBulbLog(@retrofit2.http.Query(value = "log") String log);

}
