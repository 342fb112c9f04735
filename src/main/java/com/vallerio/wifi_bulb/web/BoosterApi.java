package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.BaseResponse;

import retrofit2.Call;

import rx.c_2;

/**
 * Endpoints on the BoosterClient host. Fixed values in a path, such as os=android, go out with
 * every call to that path.
 */
public interface BoosterApi {


    @retrofit2.b.f(a = "/store.order.id.php?os=android")
    c_2<BaseResponse> storeOrder(@retrofit2.b.t(a = "email") String email, @retrofit2.b.t(a = "name") String name,
                                 @retrofit2.b.t(a = "order_id") String orderId);

    @retrofit2.b.o(a = "/bulb_feedback")
    c_2<BaseResponse> sendFeedback(@retrofit2.b.t(a = "feedback") String feedback, @retrofit2.b.t(a = "rate") int rate);


    /**
     * These return Call, so nothing is sent until the caller executes or enqueues it.
     */
    @retrofit2.b.f(a = "/track.app.devices?os=android&device_type=WFBULB")
    Call<BaseResponse> trackDevice(@retrofit2.b.t(a = "user") String email, @retrofit2.b.t(a = "device_id") String deviceId);

    @retrofit2.b.f(a = "/trackBulbLog")
    Call<BaseResponse> trackBulbLog(@retrofit2.b.t(a = "log") String log);

}
