/*
 * Builds the Retrofit instance behind FeedbackApi at class load against the support base URL, with
 * an interceptor that adds to each request the volatile token set through setToken(). Unlike the
 * other token clients it writes debug log lines: one for every request, another when no token is
 * set, and one on each setToken() call. With no timeout set, OkHttp's 10-second defaults apply to
 * connect, read and write.
 */
package com.vallerio.wifi_bulb.web;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FeedbackClient {

    public final static String TAG = "com.vallerio.wifi_bulb.web.g";

    private static FeedbackApi api;

    private static OkHttpClient httpClient;

    private static volatile String token;

    // Adds the session token header once a token has been set
    private static Interceptor tokenInterceptor = chain -> {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder()
                .url(request.url())
                .method(request.method(), request.body());
        Log.d(TAG, "Trying to intercept token");
        // A null or empty token still lets the request proceed, only without the header, so the
        // server gets the call with no token.
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        } else {
            Log.d(TAG, "Token empty");
        }
        return chain.proceed(builder.build());
    };

    private static Retrofit retrofit;

    static {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("vallerio.url.support", "https://support.example"))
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
        // Unlike the other clients with a time value, readTimeout is not called here.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(tokenInterceptor)
                .build();
        return httpClient;
    }

    private static <T> T createService(Class<T> cls) {
        return retrofit.create(cls);
    }

    public static FeedbackApi getApi() {
        if (api == null)
            api = createService(FeedbackApi.class);
        return api;
    }

    public static void setToken(String token) {
        Log.d(TAG, "Token SET");
        FeedbackClient.token = token;
    }
}
