/*
 * One form-encoded POST that sends a customer's first and last name, email and order id and
 * returns a Retrofit Call, which the caller runs with execute() or enqueue(); a Call can run only
 * once, so clone() it to retry.
 */
package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.AddCustomerResponse;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;

public interface AmazonCustomerApi {

    @retrofit2.http.POST(value = "/api/smartbulb/addAmazonCustomer.php")
    @FormUrlEncoded
    Call<AddCustomerResponse> addAmazonCustomer(@retrofit2.http.Field(value = "firstName") String firstName,
                                                @retrofit2.http.Field(value = "lastName") String lastName,
                                                @retrofit2.http.Field(value = "email") String email,
                                                @retrofit2.http.Field(value = "orderId") String orderId);
}
