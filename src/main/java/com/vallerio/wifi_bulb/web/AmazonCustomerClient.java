/*
 * Builds one Retrofit instance at class load with a Gson converter and no call adapter, so
 * services made from it can only return Call. getApi() creates the AmazonCustomerApi proxy on its
 * first call and returns the cached one after that.
 */
package com.vallerio.wifi_bulb.web;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AmazonCustomerClient {

    private static Retrofit retrofit;
    private static AmazonCustomerApi api;

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vallerio.url.shop", "https://shop.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }


    public static <T> T createService(Class<T> cls) {
        return retrofit.create(cls);
    }

    public static AmazonCustomerApi getApi() {
        if (api == null)
            api = AmazonCustomerClient.createService(AmazonCustomerApi.class);
        return api;
    }
}
