package com.vallerio.wifi_bulb.web;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInCloud;

/**
 * Base of every Robolectric test: the app starts in each test and loads its web clients, which bind
 * their base URLs once, so one stand-in cloud per class loader is started and every client's base
 * URL property pointed at it before the first app start; discovery is pointed at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestBase {
    protected static StandInCloud cloud;

    /** The running stand-in cloud (for the start). */
    public static StandInCloud cloud() {
        return cloud;
    }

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
        // Lamps are looked for on this machine, where the stand-in lamps answer.
        System.setProperty("vallerio.discovery.address", "127.0.0.1");
    }
}
