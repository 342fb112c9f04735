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

import retrofit2.b.a;
import retrofit2.b.p;

import rx.c_2;

/**
 * Every path starts with "/", so it resolves from the host root of the base URL. Requests carry
 * whatever token CloudBulbClient holds when they are sent.
 */
public interface CloudBulbApi {

    @retrofit2.b.f(a = "/bulbs")
    c_2<BulbsResponse> getBulbs();

    /**
     * "/bulbs" is shared by four methods and "/groups" by four more; only the annotation tells
     * them apart. A bulb is named here by its mac alone.
     */
    @retrofit2.b.b(a = "/bulbs")
    c_2<CommandResponse> deleteBulb(@retrofit2.b.t(a = "mac") String mac);

    @retrofit2.b.o(a = "/bulbs")
    c_2<CommandResponse> createBulbs(@a List<RemoteBulb> remoteBulbs);

    @p(a = "/bulbs")
    c_2<CommandResponse> updateBulbs(@a SendCommandRequest commandRequest);

    @retrofit2.b.f(a = "/groups")
    c_2<GroupsResponse> getGroups();

    @retrofit2.b.o(a = "/groups")
    c_2<BaseControllerResponse> createGroup(@a GroupRequest groupRequest);

    @retrofit2.b.b(a = "/groups")
    c_2<BaseControllerResponse> deleteGroup(@retrofit2.b.t(a = "id") String id);

    @p(a = "/groups")
    c_2<BaseControllerResponse> updateGroup(@a GroupRequest group);

    @retrofit2.b.o(a = "/alexa/changereport")
    c_2<CommandResponse> reportAlexaChange(@a SendLocalCommandRequest commandRequest);

    @p(a = "/groupBulbs")
    c_2<CommandResponse> updateGroupBulbs(@a GroupBulbsRequest groupBulbsRequest);
}
