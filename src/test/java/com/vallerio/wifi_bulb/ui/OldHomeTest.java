package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.activities.MainActivity;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivity;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/** The older home's lamps list: find, name, power, control, set-up prompt. */
public class OldHomeTest extends OldHomeTestBase {
    @Test
    public void findsLampsSavesThemAndConnects() throws Exception {
        openHomeWithLamps();
        assertEquals(2, SQLite.selectCountOf().from(Bulb.class).count());
        assertNotNull(row("Bulb 0"));
        assertNotNull(row("Bulb 1"));
        // Found lamps are stored by MAC: the server at .2 is saved with type 1 and that address.
        Bulb first = stored("ACCF23150002");
        assertTrue(first.name.startsWith("Bulb "));
        assertEquals("127.0.15.2", first.ip);
        assertEquals(1, first.type);
        // With lamps found, neither empty-list message shows.
        assertFalse(view(R.id.txt_no_bulbs_local).isShown() || view(R.id.txt_no_bulbs_remote).isShown());
        // the clock went to each lamp once connected
        await(() -> lamps.get(0).state().clock() != null && lamps.get(1).state().clock() != null);
    }

    @Test
    public void namingANewLampRefusesEmptyNameThenOpensControl() throws Exception {
        Bulb unnamed = new Bulb("ACCF23150002", "127.0.15.2");
        unnamed.type = 1;
        // Saved with no name, so its row shows empty text and the add button instead of a name.
        unnamed.save();
        openHomeWithLamps();
        View row = row("");
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_add).getVisibility());
        row.findViewById(R.id.btn_add).performClick();
        enter("");
        assertEquals("Can't be empty", ShadowToast.getTextOfLatestToast());
        // After the refusal the name is still unset; the ternary reads null as "".
        assertEquals("", stored("ACCF23150002").name == null ? "" : stored("ACCF23150002").name);
        enter("Desk");
        // Naming is asynchronous; control opens only once the name is saved.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent control = shadowOf(home).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("Desk", stored("ACCF23150002").name);
    }

    @Test
    public void namingALampWhileCloudLampsAreListedOpensControl() throws Exception {
        // signed in, with two lamps elsewhere that the cloud lists online
        cloud.addAccount("far@example.org", "secret1", "Far", true);
        AppPrefs.UserPrefs.setUserToken(RuntimeEnvironment.getApplication(), cloud.newToken("far@example.org"));
        for (String mac : new String[]{"ACCF23150007", "ACCF23150008"}) {
            Bulb far = new Bulb(mac, null);
            far.name = mac;
            far.type = 1;
            far.save();
            cloud.addLamp("far@example.org", mac, mac);
        }
        Bulb unnamed = new Bulb("ACCF23150002", "127.0.15.2");
        unnamed.type = 1;
        unnamed.save();
        // Only this one lamp server runs; the two saved lamps have no address and come only from
        // the cloud.
        lamp("127.0.15.2", "ACCF23150002").setNetwork("Home", "WPA2PSK,AES,secret", "STA");
        openHome();
        // Three rows means two cloud lamps plus the local one, which counts as connected once its
        // power button is clickable.
        await(() -> rows() == 3 && row("").findViewById(R.id.btn_on_off).isClickable());
        row("").findViewById(R.id.btn_add).performClick();
        enter("Desk");
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ControlActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void powerButtonAndAllOnOffSwitchLamps() throws Exception {
        openHomeWithLamps();
        // lampOf maps a row name to its lamp server through the MAC stored for that name.
        StandInLamp lamp = lampOf("Bulb 0");
        await(() -> lamp.state().isOn());
        row("Bulb 0").findViewById(R.id.btn_on_off).performClick();
        await(() -> !lamp.state().isOn());
        // The power button acts on its own row's lamp only.
        assertTrue(lampOf("Bulb 1").state().isOn());
        // All on/off wait for the search to end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        view(R.id.container_all_off).performClick();
        idle();
        await(() -> !lamps.get(0).state().isOn() && !lamps.get(1).state().isOn());
        view(R.id.container_all_on).performClick();
        await(() -> lamps.get(0).state().isOn() && lamps.get(1).state().isOn());
    }

    @Test
    public void unlinkedLampAsksForSetupAndSetupOpensNetworks() throws Exception {
        openHomeWithLamps();
        tap(row("Bulb 0").findViewById(R.id.txt_name));
        Intent control = shadowOf(home).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        // A connected lamp opens control directly, with that bulb first in the bulbs extra.
        assertEquals("Bulb 0", ((List<Bulb>) control.getSerializableExtra("bulbs")).get(0).name);
        // unlink the other lamp from the router in its settings, once the search has ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        row("Bulb 1").findViewById(R.id.btn_edit).performClick();
        idle();
        StandInLamp lamp = lampOf("Bulb 1");
        view(R.id.container_link).performClick();
        idle();
        // Unlinking puts the lamp in AP mode and deletes its Bulb row.
        await(() -> "AP".equals(lamp.wifiMode()) && stored(lamp.mac()) == null);
        view(R.id.btn_back).performClick();
        idle();
        // The unlinked lamp now asks for set-up in a dialog instead of opening control.
        tap(row("Bulb 1").findViewById(R.id.txt_name));
        dialog().findViewById(R.id.btn_setup).performClick();
        ShadowActivity.IntentForResult networks = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NetworksActivity.class.getName(), networks.intent.getComponent().getClassName());
        assertEquals(lamp.mac(), ((Bulb) networks.intent.getSerializableExtra("bulb")).mac);
        // the lamp took the home network: the home says so and looks for its lamps again
        lamp.setNetwork("Home", "WPA2PSK,AES,secret", "STA");
        // Delivers RESULT_OK as if the networks screen had finished, after the lamp joined the
        // home network.
        shadowOf(home).receiveResult(networks.intent, android.app.Activity.RESULT_OK, null);
        dialog().findViewById(R.id.btn_ok).performClick();
        await(() -> stored(lamp.mac()) != null && rows() == 2 && connected(0) && connected(1));
        // The lamp's name is read back from the database because it was stored again when found
        // anew.
        tap(row(stored(lamp.mac()).name).findViewById(R.id.txt_name));
        assertEquals(ControlActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
