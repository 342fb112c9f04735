package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.CloudTestBase;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/** The lamps tab (jobs B1-B5): the main screen against the stand-in cloud and two stand-in lamps. */
public class VallerioLampsTabTest extends VallerioLampsTestBase {
    private ActivityController<VallerioMainActivity> main;

    @After
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
    }

    private VallerioMainActivity openMain() throws Exception {
        main = Robolectric.buildActivity(VallerioMainActivity.class).setup();
        return main.get();
    }

    @Test
    public void lampsTabListsCloudAndFoundLampsAndUploadsThem() throws Exception {
        signIn(cloud, "lamps@example.org");
        cloud.addLamp("lamps@example.org", "ACCF23110009", "Porch");
        cloud.setOnline("ACCF23110009", false);
        int tracked = cloud.requests("/track.app.devices").size();
        VallerioMainActivity a = openMain();
        RecyclerView list = a.findViewById(R.id.list_bulbs);
        await(() -> connected(list) == 2);
        idle(Duration.ofSeconds(6));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Porch", text(list, 2, R.id.txt_name));
        assertEquals(3, SQLite.select().from(Bulb.class).queryList().size());
        List<String> onCloud = new ArrayList<>();
        for (RemoteBulb b : CloudBulbClient.getApi().getBulbs().toBlocking().first().bulbs) onCloud.add(b.mac);
        assertTrue(onCloud.containsAll(java.util.Arrays.asList("ACCF23110002", "ACCF23110003", "ACCF23110009")));
        assertEquals(tracked + 2, cloud.requests("/track.app.devices").size());
    }

    @Test
    public void rowSwitchAndAllOnOffSwitchTheLamps() throws Exception {
        VallerioMainActivity a = openMain();
        RecyclerView list = a.findViewById(R.id.list_bulbs);
        await(() -> connected(list) == 2);
        idle(Duration.ofSeconds(6));
        row(list, 0).findViewById(R.id.switch_on_off).performClick();
        await(() -> lamps.stream().filter(l -> !l.state().isOn()).count() == 1);
        a.findViewById(R.id.btn_all_on).performClick();
        await(() -> lamps.stream().allMatch(l -> l.state().isOn()));
        a.findViewById(R.id.btn_all_off).performClick();
        await(() -> lamps.stream().noneMatch(l -> l.state().isOn()));
    }

    @Test
    public void tappingALampOpensItsControl() throws Exception {
        VallerioMainActivity a = openMain();
        RecyclerView list = a.findViewById(R.id.list_bulbs);
        await(() -> connected(list) == 2);
        idle(Duration.ofSeconds(6));
        row(list, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VallerioControlActivity.class.getName(), next.getComponent().getClassName());
        List<?> bulbs = (List<?>) next.getSerializableExtra("bulbs");
        assertEquals(1, bulbs.size());
    }
}
