/*
 * Configures one OkHttp client and Retrofit instance at class load for the stats base URL, with
 * Gson bodies and RxJava Observables, and hands out a cached BoosterApi proxy from getApi().
 */
package com.vallerio.wifi_bulb.web;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BoosterClient {

    private static Retrofit retrofit;
    private static BoosterApi boosterApi;
    private static final OkHttpClient httpClient;

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Connect and read waits are raised to 120 seconds each, so with the synchronous RxJava
        // adapter a stalled request can hold the subscribing thread that long per phase; the
        // logging interceptor at level NONE passes requests through untouched.
        httpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vallerio.url.stats", "https://stats.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    private static <T> T createService(Class<T> cls) {
        return retrofit.create(cls);
    }

    public static BoosterApi getApi() {
        if (boosterApi == null) boosterApi = createService(BoosterApi.class);
        return boosterApi;
    }
}
