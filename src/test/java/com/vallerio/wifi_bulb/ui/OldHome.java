package com.vallerio.wifi_bulb.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.ui.activities.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The old home screen driven as a user does: clicks, typing, waiting for the stand-in's answers. */
final class OldHome {
    final MainActivity activity;

    OldHome() {
        AppPrefs.setLaunchCount(RuntimeEnvironment.getApplication(), 1);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Opens the settings screen from the lamps list's toolbar. */
    OldHome preferences() {
        return click(R.id.btn_preferences);
    }

    OldHome click(int id) {
        activity.findViewById(id).performClick();
        idle();
        return this;
    }

    OldHome type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        return this;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Idles the main looper until the condition holds (answers come from the stand-in cloud). */
    void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle();
    }

    /** Waits for a toast and returns its text. */
    String toast() {
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the lamps list's network search end on its timer, so it holds no background slot. */
    void close() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
