/*
 * Keeps the access token, the refresh token and the expiry time in static fields that mirror
 * AppPrefs, and builds two Retrofit clients that share one auth interceptor. loadTokens restores
 * the fields at startup, and each save method updates memory and preferences together. Requests
 * through either client carry a Bearer header whenever spotifyToken is non-empty. The header is
 * read when each request is sent, so a newly saved token applies to the next call without
 * rebuilding any client. getSpotifyApi and getVallerioApi lazily create SpotifyApi proxies, one
 * for each base URL.
 */
package com.vallerio.wifi_bulb.web.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallerio.wifi_bulb.util.AppPrefs;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * volatile, so a value written on one thread is seen by the interceptor on whichever thread
     * sends the request.
     */
    private static volatile String spotifyToken;
    private static volatile String vallerioToken;
    /**
     * Epoch milliseconds, set 60 seconds before the server's stated expiry; it stays 0 until
     * loaded or saved, which makes isSpotifyTokenExpired report true.
     */
    private static volatile long tokenExpiry;

    /**
     * Cached proxies, null until the first call to their getter.
     */
    private static SpotifyApi spotifyApi;
    private static SpotifyApi vallerioApi;

    /**
     * Restores the in-memory tokens from AppPrefs. vallerioToken takes the value stored as the
     * Spotify refresh token.
     */
    public static void loadTokens(Context context) {
        spotifyToken = AppPrefs.getSpotifyToken(context);
        tokenExpiry = AppPrefs.getSpotifyTokenExpiration(context);
        vallerioToken = AppPrefs.getSpotifyRefreshToken(context);
    }

    // adds the bearer token to every request when one is set
    private static Interceptor authInterceptor = chain -> {
        // The request is rebuilt with its own URL, method and body, so the only change is the
        // optional header.
        Request original = chain.request();
        Request.Builder requestBuilder = original.newBuilder()
                .url(original.url())
                .method(original.method(), original.body());

        if (!TextUtils.isEmpty(spotifyToken)) {
            requestBuilder.addHeader("Authorization", String.format("Bearer %s", spotifyToken));
        }

        return chain.proceed(requestBuilder.build());
    };

    private static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        return builder.create();
    }

    /**
     * Static fields initialize in textual order, so authInterceptor must stay above these two
     * fields; otherwise createHttpClient would get null. The base URL can be overridden by a
     * system property set before this class loads, and it must end in "/" so relative paths append
     * to it.
     */
    private static Retrofit spotifyRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("vallerio.url.spotify", "https://api.spotify.com/v1/"))
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(createHttpClient())
            .build();

    private static Retrofit vallerioRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("vallerio.url.spotifytokens", "https://bulb-cloud.example/spotify/"))
            .addConverterFactory(GsonConverterFactory.create(createGson()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(createHttpClient())
            .build();

    /**
     * Each call builds a separate OkHttpClient, so the two Retrofits do not share a connection
     * pool. Application interceptors run in the order they are added, so the logger sees the
     * request before the auth header is added. Level NONE logs nothing.
     */
    private static OkHttpClient createHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(authInterceptor)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    private static <T> T createSpotifyService(Class<T> service) {
        return spotifyRetrofit.create(service);
    }

    private static <T> T createVallerioService(Class<T> service) {
        return vallerioRetrofit.create(service);
    }

    public static SpotifyApi getSpotifyApi() {
        if (spotifyApi == null) {
            spotifyApi = createSpotifyService(SpotifyApi.class);
        }
        return spotifyApi;
    }

    /**
     * Same interface, but each method's relative path resolves against the second base URL.
     */
    public static SpotifyApi getVallerioApi() {
        if (vallerioApi == null) {
            vallerioApi = createVallerioService(SpotifyApi.class);
        }
        return vallerioApi;
    }

    /**
     * Example: an expires_in of 3600 gives now + 3,540,000 ms, or 59 minutes. The product is
     * computed in int, so it stays exact only up to an expires_in of 2,147,543.
     */
    public static void saveTokenExpiry(Context context, int expires_in_seconds) {
        tokenExpiry = System.currentTimeMillis() + (expires_in_seconds - 60) * 1000;
        AppPrefs.setSpotifyTokenExpiration(context, tokenExpiry);
    }

    public static Boolean hasVallerioToken() {
        return !TextUtils.isEmpty(vallerioToken);
    }

    /**
     * True when no token is held or the safety-shifted expiry has passed. With tokenExpiry still
     * 0, any token counts as expired.
     */
    public static Boolean isSpotifyTokenExpired() {
        return TextUtils.isEmpty(spotifyToken) ||
                System.currentTimeMillis() > tokenExpiry;
    }

    /**
     * A null or empty token also makes the interceptor skip the header and makes
     * isSpotifyTokenExpired return true.
     */
    public static void saveSpotifyToken(Context context, String token) {
        spotifyToken = token;
        AppPrefs.setSpotifyToken(context, spotifyToken);
    }

    public static void saveVallerioToken(Context context, String refreshToken) {
        vallerioToken = refreshToken;
        AppPrefs.setSpotifyRefreshToken(context, vallerioToken);
    }

    public static String getVallerioToken() {
        return vallerioToken;
    }

    public static String getSpotifyToken() {
        return spotifyToken;
    }
}
