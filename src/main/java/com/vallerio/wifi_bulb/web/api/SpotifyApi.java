/*
 * Retrofit interface for the HTTP calls; ApiClient binds it to two base URLs, and each relative
 * path resolves against the client that made the proxy. Every method returns an RxJava 1
 * Observable: the request is sent on subscription and the JSON reply is decoded by Gson.
 */
package com.vallerio.wifi_bulb.web.api;

import com.vallerio.wifi_bulb.web.model.spotify.AlbumResponse;
import com.vallerio.wifi_bulb.web.model.spotify.AuthCode;
import com.vallerio.wifi_bulb.web.model.spotify.AuthRefreshToken;
import com.vallerio.wifi_bulb.web.model.spotify.AuthResponse;
import com.vallerio.wifi_bulb.web.model.spotify.ItemsResponse;
import com.vallerio.wifi_bulb.web.model.spotify.PlaylistModel;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;
import com.vallerio.wifi_bulb.web.model.spotify.SongResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SpotifyApi {

    @GET("me/albums")
    Observable<ItemsResponse<AlbumResponse>> getAlbums();

    /**
     * The id is substituted into the path and URL-encoded by Retrofit.
     */
    @GET("albums/{id}/tracks")
    Observable<ItemsResponse<SongModel>> getAlbumTracks(@Path("id") String id);

    /**
     * The app query parameter is fixed in the path, and redirect is appended as a second query
     * parameter. The AuthCode goes as a JSON body.
     */
    @POST("swap?app=YOUR_APP_ID")
    Observable<AuthResponse> swapAuthCode(@Query("redirect") String redirect,@Body AuthCode data);

    /**
     * Same request shape as swapAuthCode, but the body is the refresh-token payload.
     */
    @POST("refresh?app=YOUR_APP_ID")
    Observable<AuthResponse> refreshAuthToken(@Query("redirect") String redirect,@Body AuthRefreshToken data);

    @GET("me/tracks")
    Observable<ItemsResponse<SongResponse>> getSavedTracks();

    @GET("playlists/{id}/tracks")
    Observable<ItemsResponse<SongResponse>> getPlaylistTracks(@Path("id") String id);

    @GET("me/playlists")
    Observable<ItemsResponse<PlaylistModel>> getPlaylists();
}
