/*
 * Builds the Retrofit instance behind ScenesApi at class load, adds the volatile token set by
 * setToken() as a header on each request, and caches the API proxy on the first getApi() call. The
 * default base URL has no path, so "scenes" resolves to "/scenes" on that host; an override with a
 * path must end in "/", and that path then comes before "scenes".
 */
package com.vallerio.wifi_bulb.web;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScenesClient {
    public final static String TAG = "com.vallerio.wifi_bulb.web.x";

    private static ScenesApi api;
    private static volatile String token;
    private static OkHttpClient httpClient;

    // Adds the session token header once a token has been set
    private static Interceptor tokenInterceptor = chain -> {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder()
                .url(request.url())
                .method(request.method(), request.body());
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        return chain.proceed(builder.build());
    };

    private static Retrofit retrofit;

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vallerio.url.scenes", "https://accounts.example"))
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient())
                .build();
    }


    private static Gson createGson() {
        // The pattern has no zone, so Gson parses and formats these dates in the device's default
        // time zone.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(tokenInterceptor)
                .readTimeout(4, TimeUnit.SECONDS)
                .build();
        return httpClient;
    }

    private static <T> T createService(Class<T> cls) {
        return retrofit.create(cls);
    }

    public static ScenesApi getApi() {
        if (api == null)
            api = createService(ScenesApi.class);
        return api;
    }

    public static void setToken(String token) {
        ScenesClient.token = token;
    }
}
