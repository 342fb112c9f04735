package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.ui.activities.MainActivity;
import com.vallerio.wifi_bulb.ui.fragments.help.ContentFragment;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The old home's help: preferences, help topics, a topic's list, its pages (data binding layouts). */
public class HelpPagesTest extends CloudTestBase {

    @Test
    public void helpTopicOpensItsPages() {
        AppPrefs.setLaunchCount(RuntimeEnvironment.getApplication(), 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        for (int id : new int[]{R.id.btn_preferences, R.id.container_help, R.id.container_wifi, R.id.container_desc_1}) {
            home.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ContentFragment);
        assertNotNull(home.findViewById(R.id.txt_what_is_remote));
        // The page shows the title of the row that opened it.
        assertEquals(home.getString(R.string.help_wifi_item_1), ((TextView) home.getSupportFragmentManager()
                .findFragmentById(R.id.container).getView().findViewById(R.id.txt_title)).getText().toString());

        // The first Wi-Fi page links to the second one.
        home.findViewById(R.id.txt_what_is_remote).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.findViewById(R.id.txt_what_is_remote));
        assertNotNull(home.findViewById(R.id.txt_title));
        // Back returns to the first page.
        home.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.findViewById(R.id.txt_what_is_remote));
        // Closing ends the lamps list's network search, which would hold the background queue.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
