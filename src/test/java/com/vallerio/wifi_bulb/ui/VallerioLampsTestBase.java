package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInCloud;
import standin.StandInLamp;

/**
 * Base of the lamps-tab screen tests: two stand-in lamps on addresses of their own (127.0.11.2 and
 * .3, discovery on 127.0.11.1, so other runs on this machine keep theirs), a tall screen, and small
 * helpers: waiting on stand-ins, rows of a list, signing in.
 */
@Config(qualifiers = "w411dp-h1600dp")
public abstract class VallerioLampsTestBase extends CloudTestBase {
    protected final List<StandInLamp> lamps = new ArrayList<>();

    @Before
    public void startLamps() throws Exception {
        System.setProperty("vallerio.discovery.address", "127.0.11.1");
        lamps.add(StandInLamp.start("127.0.11.2", "ACCF23110002"));
        lamps.add(StandInLamp.start("127.0.11.3", "ACCF23110003"));
        for (StandInLamp lamp : lamps) lamp.setNetwork("Home", "WPA2PSK,AES,secret", "STA");
    }

    @After
    public void closeLamps() {
        // past the lamps list's search timers (10 s in configuring mode)
        idle(Duration.ofSeconds(11));
        for (StandInLamp lamp : lamps) lamp.close();
        System.setProperty("vallerio.discovery.address", "127.0.0.1");
    }

    /** Idles the main looper (and lets background replies arrive) until done holds, up to 20 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean());
    }

    /** Advances the main looper's clock, running what falls due. */
    static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** The item view of a list row, laid out. */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), 4000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(RecyclerView list, int pos, int id) {
        return ((TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /** Rows showing their on/off switch, i.e. connected lamps. */
    static int connected(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i).findViewById(R.id.switch_on_off).getVisibility() == View.VISIBLE) n++;
        }
        return n;
    }

    /** A confirmed cloud account, signed in as the sign-in screen leaves it. */
    static void signIn(StandInCloud cloud, String email) {
        Context app = RuntimeEnvironment.getApplication();
        cloud.addAccount(email, "secret1", "Tester", true);
        AppPrefs.UserPrefs.setUserToken(app, cloud.newToken(email));
        AppPrefs.UserPrefs.setAccountEmail(app, email);
        AppPrefs.UserPrefs.setAccountEmailConfirmed(app, true);
    }

    /** The dialog of this class showing last. */
    static <T extends android.app.Dialog> T dialog(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        T found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        }
        return found;
    }
}
