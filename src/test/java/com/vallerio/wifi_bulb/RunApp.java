package com.vallerio.wifi_bulb;

import com.vallerio.wifi_bulb.web.CloudTestBase;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import standin.StandInLamp;

/**
 * Plain main(): brings up the stand-in cloud and two stand-in lamps on this machine, points the
 * app's settings at them and runs AppLauncher through the Robolectric runner.
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        CloudTestBase.startCloud();
        String[] account = System.getProperty("app.account", "").split(":", 2);
        if (account.length == 2) {
            CloudTestBase.cloud().addAccount(account[0], account[1], account[0].split("@")[0], true);
            CloudTestBase.cloud().registerFacebookToken("facebook-" + account[0], account[0], account[0].split("@")[0]);
        }
        // on the phone's network, "Home" (AppLauncher), as lamps set up earlier
        StandInLamp.start("127.0.0.2", "ACCF23000002").setNetwork("Home", "WPA2PSK,AES,secret", "STA");
        StandInLamp.start("127.0.0.3", "ACCF23000003").setNetwork("Home", "WPA2PSK,AES,secret", "STA");
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
