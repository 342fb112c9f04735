/*
 * Reads and replaces scenes through ScenesClient; "scenes" has no leading slash, so it extends the
 * base URL path. updateScenes sends the list as a JSON array and reports only completion.
 */
package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.scenes.SceneData;
import com.vallerio.wifi_bulb.web.model.scenes.ScenesResponseBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.PUT;

import rx.Completable;
import rx.Observable;

public interface ScenesApi {
    @retrofit2.http.GET(value = "scenes")
    Observable<ScenesResponseBody> getScenes();

    @PUT(value = "scenes")
    Completable updateScenes(@Body List<SceneData> sceneData);
}
