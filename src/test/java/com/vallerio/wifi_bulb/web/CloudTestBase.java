package com.vallerio.wifi_bulb.web;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInCloud;

/**
 * Base of the tests that talk to the cloud: starts one stand-in cloud per class loader and points
 * every client's base URL property at it before any client class loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestBase {
    protected static StandInCloud cloud;

    @BeforeClass
    public static void startCloud() throws IOException {
        if (cloud != null) return;
        cloud = StandInCloud.start();
        String url = cloud.baseUrl();
        for (String name : new String[]{"bulbs", "scenes", "support", "stats", "shop"}) {
            System.setProperty("vallerio.url." + name, url);
        }
        System.setProperty("vallerio.url.email", url + "/email/");
        System.setProperty("vallerio.url.facebook", url + "/");
        System.setProperty("vallerio.url.metrics", url + "/");
        System.setProperty("vallerio.url.spotify", url + "/v1/");
        System.setProperty("vallerio.url.spotifytokens", url + "/spotify/");
    }
}
