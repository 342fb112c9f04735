/*
 * Builds the Retrofit instance behind EmailApi at class load, with a token interceptor that reads,
 * on each request, the volatile token set through setToken(). The base URL keeps a path and
 * relative paths extend it: the default path "/email/" plus "verify" gives "/email/verify".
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

public class EmailClient {

    public final static String TAG = "o";

    private static EmailApi api;
    private static volatile String token;
    private static OkHttpClient httpClient;

    // Adds the session token header once a token has been set
    private static Interceptor tokenInterceptor = chain -> {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder()
                .url(request.url())
                .method(request.method(), request.body());
        // addHeader appends rather than replaces, so a request that already had a token header
        // would carry two; a null or empty token adds none.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        return chain.proceed(builder.build());
    };

    private static Retrofit retrofit;

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vallerio.url.email", "https://accounts.example/email/"))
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
        // The 1-second read timeout is the shortest among these clients; a reply slower than that
        // ends the Observable with a SocketTimeoutException.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(tokenInterceptor)
                .readTimeout(1, TimeUnit.SECONDS)
                .build();
        return httpClient;
    }

    private static <T> T createService(Class<T> cls) {
        return retrofit.create(cls);
    }

    public static EmailApi getApi() {
        if (api == null)
            api = createService(EmailApi.class);
        return api;
    }

    public static synchronized void setToken(String token) {
        EmailClient.token = token;
    }
}
