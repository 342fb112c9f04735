/*
 * Builds the Retrofit instance behind CloudBulbApi at class load, against the same default base
 * URL and property as CloudAccountClient but with its own OkHttp client and token. setToken()
 * writes a volatile field that the interceptor reads per request, so the next call carries the new
 * token; the two clients must each be given the token. Dates in JSON use the
 * "yyyy-MM-dd'T'HH:mm:ssz" pattern, where z is a zone name or offset.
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

public class CloudBulbClient {

    public final static String TAG = "com.vallerio.wifi_bulb.web.d";

    private static CloudBulbApi api;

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
        // Only the read timeout is shortened, to 4 seconds; connect and write keep OkHttp's
        // 10-second defaults.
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

    public static CloudBulbApi getApi() {
        if (api == null)
            api = createService(CloudBulbApi.class);
        return api;
    }

    public static void setToken(String token) {
        CloudBulbClient.token = token;
    }
}
