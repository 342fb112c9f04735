package com.vallerio.wifi_bulb.ui.fragments.vallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbGroupTable;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupBulb;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioEditGroupActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioGroupsFragment;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.GroupRequest;
import com.vallerio.wifi_bulb.web.model.RemoteGroup;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Groups tab and the group editor (jobs C1-C6), signed in, with two stand-in lamps and the stand-in cloud. */
public class GroupsTest extends SignedInTestBase {

    @Test
    public void groupsTabShowsCloudGroupsAndOpensAGroupsControl() throws Exception {
        createCloudGroup("Kitchen");
        Group local = saveGroupWithLamps("Hall");
        VallerioMainActivity main = openMain();
        main.findViewById(R.id.action_groups).performClick();
        await(() -> main.findViewById(R.id.list_groups) != null && ((RecyclerView) main.findViewById(R.id.list_groups)).getChildCount() == 2);
        RecyclerView list = main.findViewById(R.id.list_groups);
        assertEquals("Hall", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Kitchen", ((TextView) list.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent control = shadowOf(main).getNextStartedActivity();
        assertEquals(VallerioControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals(local.name, control.getStringExtra("group"));
        assertEquals(2, ((List<?>) control.getSerializableExtra("bulbs")).size());
    }

    @Test
    public void groupSwitchTurnsItsLampsOffAndOn() throws Exception {
        saveGroupWithLamps("Hall");
        VallerioMainActivity main = openMain();
        // The lamps tab (shown first) and the groups tab share the app's device manager.
        connectLamps(((DeviceFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_tabs)).bulbManager);
        main.findViewById(R.id.action_groups).performClick();
        await(() -> main.findViewById(R.id.list_groups) != null && ((RecyclerView) main.findViewById(R.id.list_groups)).getChildCount() == 1);
        RecyclerView list = main.findViewById(R.id.list_groups);
        list.getChildAt(0).findViewById(R.id.switch_on_off).performClick();
        await(() -> !lamps.get(0).state().isOn() && !lamps.get(1).state().isOn());
        list.getChildAt(0).findViewById(R.id.switch_on_off).performClick();
        await(() -> lamps.get(0).state().isOn() && lamps.get(1).state().isOn());
    }
}
