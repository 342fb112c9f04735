/*
 * Builds the Retrofit instance behind FacebookAuthApi at class load and caches the API proxy on
 * the first getApi() call. The credential travels as a form field in the request body. Its call
 * adapter subscribes every request on Schedulers.io(), so callers get network work off their own
 * thread without adding subscribeOn, and results arrive on an io thread unless the caller adds
 * observeOn.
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

import rx.schedulers.Schedulers;

public class FacebookAuthClient {

    public final static String TAG = "r";

    private static FacebookAuthApi api;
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
                .baseUrl(System.getProperty("vallerio.url.facebook", "https://accounts.example/"))
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(createHttpClient())
                .build();
    }

    private static Gson createGson() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssz").create();
    }

    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Reads time out after 4 seconds, and connect and write keep OkHttp's defaults.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .readTimeout(4, TimeUnit.SECONDS)
                .build();
        return httpClient;
    }

    private static <T> T createService(Class<T> cls) {
        return retrofit.create(cls);
    }

    public static FacebookAuthApi getApi() {
        if (api == null)
            api = createService(FacebookAuthApi.class);
        return api;
    }
}
