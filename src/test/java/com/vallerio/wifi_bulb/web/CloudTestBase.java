package com.vallerio.wifi_bulb.web;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.StandInCloud;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of every Robolectric test: the app starts in each test and loads its web clients, which bind
 * their base URLs once, so the stand-in cloud is started and every client's base URL property
 * pointed at it before the first app start; discovery is pointed at this machine.
 */
@RunWith(CloudTestBase.Runner.class)
public abstract class CloudTestBase {
    /**
     * Robolectric's runner, leaving the stand-ins (package standin) to the JVM's class loader, so
     * every sandbox (a test with its own shadows or graphics mode gets one) shares the one cloud and
     * the running lamps its clients and discovery were pointed at.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("standin").build();
        }
    }

    protected static StandInCloud cloud;

    /** The running stand-in cloud (for the start). */
    public static StandInCloud cloud() {
        return cloud;
    }

    /**
     * ButterKnife ignores clicks until the main looper re-enables them after the last one; a test
     * that ended right after a click would leave them off for the next.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @BeforeClass
    public static void startCloud() throws IOException {
        if (cloud != null) return;
        cloud = StandInCloud.shared();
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

    /** A finger's tap on the middle of this view: whatever on the screen takes the touch gets it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
