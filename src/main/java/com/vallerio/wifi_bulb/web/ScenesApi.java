package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.scenes.SceneData;
import com.vallerio.wifi_bulb.web.model.scenes.ScenesResponseBody;

import java.util.List;

import retrofit2.b.a;
import retrofit2.b.p;

import rx.Completable;
import rx.c_2;

/**
 * Paths have no leading "/"; with ScenesClient's host-only base URL they resolve to /scenes.
 */
public interface ScenesApi {
    @retrofit2.b.f(a = "scenes")
    c_2<ScenesResponseBody> getScenes();

    /**
     * Completable: the response body is discarded, and only success or error is observed.
     */
    @p(a = "scenes")
    Completable updateScenes(@a List<SceneData> sceneData);
}
