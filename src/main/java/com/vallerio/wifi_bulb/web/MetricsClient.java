/*
 * Builds the metrics Retrofit instance at class load, with an interceptor that rewrites every
 * request URL, and hands out a cached MetricsApi proxy. Unlike the other clients it sends no token
 * and keeps no reference to its OkHttp client. Gson here reads and writes dates as "yyyy-MM-dd",
 * so the time of day is dropped.
 */
package com.vallerio.wifi_bulb.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MetricsClient {

    private static MetricsApi api;
    private static Retrofit retrofit;
    // Appends the app version and device type to the query of every request
    private static Interceptor urlInterceptor = chain -> {
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();
        // addQueryParameter appends rather than replaces, so a request already carrying version
        // would end up with two; the method and body are copied unchanged.
        builder.addQueryParameter("version", "0.0.50");
        builder.addQueryParameter("deviceType", "android");
        HttpUrl url = builder.build();
        return chain.proceed(request.newBuilder().url(url).method(request.method(), request.body()).build());
    };

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vallerio.url.metrics", "https://metrics.example/"))
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient())
                .build();
    }

    private static Gson createGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    }

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(urlInterceptor)
                .build();
    }

    private static <T> T createService(Class<T> cls) {
        return retrofit.create(cls);
    }

    public static MetricsApi getApi() {
        if (api == null)
            api = createService(MetricsApi.class);
        return api;
    }

}
