/*
 * Builds the Retrofit instance behind AccountApi at class load and attaches a session token to
 * each request it sends. setToken() stores the token in a volatile field that the OkHttp
 * interceptor reads on every request, so a new token applies to the next call without rebuilding
 * anything. This token is separate from the tokens of the other clients, so each client must be
 * given it on its own.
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

public class CloudAccountClient {

    public final static String TAG = "com.vallerio.wifi_bulb.web.u";

    private static AccountApi api;

    private static volatile String token;
    private static OkHttpClient httpClient;

    // Adds the session token header once a token has been set
    private static Interceptor tokenInterceptor = chain -> {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder()
                .url(request.url())
                .method(request.method(), request.body());
        // isEmpty covers both null and "", so before setToken() is called, or after
        // setToken(null), requests go out with no token header.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        return chain.proceed(builder.build());
    };

    private static Retrofit retrofit;

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vallerio.url.bulbs", "https://bulbs-api.example"))
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(createHttpClient())
                .build();
    }

    private static Gson createGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssz").create();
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

    public static AccountApi getApi() {
        if (api == null)
            api = createService(AccountApi.class);
        return api;
    }

    public static void setToken(String token) {
        CloudAccountClient.token = token;
    }
}
