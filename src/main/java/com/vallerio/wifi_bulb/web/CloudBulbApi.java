/*
 * Declares the bulb and group endpoints served by CloudBulbClient, each returning a cold
 * Observable that performs its HTTP request when subscribed. Request bodies are serialized to JSON
 * by the client's Gson, so a List parameter goes out as a JSON array.
 */
package com.vallerio.wifi_bulb.web;

import com.vallerio.wifi_bulb.web.model.BaseControllerResponse;
import com.vallerio.wifi_bulb.web.model.BulbsResponse;
import com.vallerio.wifi_bulb.web.model.CommandResponse;
import com.vallerio.wifi_bulb.web.model.GroupBulbsRequest;
import com.vallerio.wifi_bulb.web.model.GroupRequest;
import com.vallerio.wifi_bulb.web.model.GroupsResponse;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;
import com.vallerio.wifi_bulb.web.model.SendCommandRequest;
import com.vallerio.wifi_bulb.web.model.SendLocalCommandRequest;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.PUT;

import rx.Observable;

public interface CloudBulbApi {

    @retrofit2.http.GET(value = "/bulbs")
    Observable<BulbsResponse> getBulbs();

    /**
     * "/bulbs" is shared by five methods and "/groups" by four; the annotation, and for the two
     * PUTs the body, tells them apart. A bulb is named here by its mac alone.
     */
    @retrofit2.http.DELETE(value = "/bulbs")
    Observable<CommandResponse> deleteBulb(@retrofit2.http.Query(value = "mac") String mac);

    @retrofit2.http.POST(value = "/bulbs")
    Observable<CommandResponse> createBulbs(@Body List<RemoteBulb> remoteBulbs);

    /**
     * Java overloads work here because Retrofit builds a separate handler per Method; both send
     * PUT /bulbs, one with a command object and the other with a bulb list, and passing a null
     * body makes Retrofit throw instead of sending the request.
     */
    @PUT(value = "/bulbs")
    Observable<CommandResponse> updateBulbs(@Body SendCommandRequest commandRequest);

    @PUT(value = "/bulbs")
    Observable<CommandResponse> updateBulbs(@Body List<RemoteBulb> remoteBulbs);

    @retrofit2.http.GET(value = "/groups")
    Observable<GroupsResponse> getGroups();

    @retrofit2.http.POST(value = "/groups")
    Observable<BaseControllerResponse> createGroup(@Body GroupRequest groupRequest);

    /**
     * The group id goes in the query string, so deleteGroup("7") requests DELETE /groups?id=7,
     * while createGroup and updateGroup send the whole GroupRequest as the body.
     */
    @retrofit2.http.DELETE(value = "/groups")
    Observable<BaseControllerResponse> deleteGroup(@retrofit2.http.Query(value = "id") String id);

    @PUT(value = "/groups")
    Observable<BaseControllerResponse> updateGroup(@Body GroupRequest group);

    @retrofit2.http.POST(value = "/alexa/changereport")
    Observable<CommandResponse> reportAlexaChange(@Body SendLocalCommandRequest commandRequest);

    @PUT(value = "/groupBulbs")
    Observable<CommandResponse> updateGroupBulbs(@Body GroupBulbsRequest groupBulbsRequest);
}
