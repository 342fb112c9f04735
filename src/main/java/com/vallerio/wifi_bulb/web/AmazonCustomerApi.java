package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.AddCustomerResponse;

import retrofit2.Call;
import retrofit2.b.e;

/**
 * Returns Call, so nothing is sent until the call is executed or enqueued. All four values go out
 * as named fields.
 */
public interface AmazonCustomerApi {

    @retrofit2.b.o(a = "/api/smartbulb/addAmazonCustomer.php")
    @e
    Call<AddCustomerResponse> addAmazonCustomer(@retrofit2.b.c(a = "firstName") String firstName,
                                                @retrofit2.b.c(a = "lastName") String lastName,
                                                @retrofit2.b.c(a = "email") String email,
                                                @retrofit2.b.c(a = "orderId") String orderId);
}
