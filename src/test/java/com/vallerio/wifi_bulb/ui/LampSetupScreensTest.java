package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/** Setting lamps up from the older home: a new lamp's access point (J8, J10), home Wi-Fi (J9), settings (J11). */
public class LampSetupScreensTest extends OldHomeTestBase {

    /** NetworksActivity for this lamp, as the lamps list starts it, with the phone on the lamp's access point. */
    NetworksActivity networksFor(StandInLamp lamp, String... scan) {
        phoneWifi("\"LEDnet00A1\"", 7, scan);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworksActivity.class).putExtra("bulb", new Bulb(lamp.mac(), lamp.ip()));
        NetworksActivity screen = Robolectric.buildActivity(NetworksActivity.class, intent).setup().get();
        scanDone();
        return screen;
    }

    static void clickNetwork(NetworksActivity screen, String ssid) {
        RecyclerView list = screen.findViewById(R.id.list_networks);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txt_name);
            if (name != null && ssid.equals(name.getText().toString())) list.getChildAt(i).performClick();
        }
    }

    @Test
    public void homeWifiGoesToLampWithSavedPasswordAndEmptyPasswordIsRefused() throws Exception {
        StandInLamp lamp = lamp("127.0.15.2", "ACCF23150002");
        WifiNetwork saved = new WifiNetwork("Home", 3, "AES");
        saved.password = "secret1";
        saved.save();
        NetworksActivity screen = networksFor(lamp, "Home", "[WPA2-PSK-CCMP][ESS]", "Cafe", "[WPA-PSK-TKIP][ESS]");
        clickNetwork(screen, "Home");
        Dialog config = dialog();
        TextView password = config.findViewById(R.id.edit_password);
        assertEquals("secret1", password.getText().toString());
        password.setText("");
        config.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals("The field is empty", ShadowToast.getTextOfLatestToast());
        password.setText("secret2");
        config.findViewById(R.id.btn_ok).performClick();
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Home", lamp.ssid());
        assertEquals("WPA2PSK,AES,secret2", lamp.wifiKey());
        assertEquals("STA", lamp.wifiMode());
        await(() -> SQLite.select().from(WifiNetwork.class).queryList().stream().anyMatch(n -> "secret2".equals(n.password)));
    }

    @Test
    public void openNetworkIsSavedWithoutPassword() throws Exception {
        StandInLamp lamp = lamp("127.0.15.2", "ACCF23150002");
        NetworksActivity screen = networksFor(lamp, "Guest", "[ESS]");
        clickNetwork(screen, "Guest");
        dialog().findViewById(R.id.btn_ok).performClick();
        await(screen::isFinishing);
        assertEquals("Guest", lamp.ssid());
        assertEquals("OPEN,AES,", lamp.wifiKey());
    }
}
