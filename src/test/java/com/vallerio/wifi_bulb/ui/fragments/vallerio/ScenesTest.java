/*
 * Exercises the scenes tab, the scene wizard and the per-lamp behaviour editor for a signed-in
 * account. It checks scenes in the local tables, in the cloud's scene list for the account, and in
 * the colours the lamps report. openScenesTab connects the lamps through the device manager of the
 * main activity's tab fragment and then switches to scenes. Activities started for a result are
 * built by hand from the intent their starter recorded, and their result is handed back with
 * receiveResult. list() reads the wizard's current step as the RecyclerView at the root of
 * whatever fragment fills its container.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneBulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModelAdapter;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioSceneBehaviorEditActivity;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes.SceneIconsFragment;
import com.vallerio.wifi_bulb.web.ScenesClient;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioSceneActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Scenes tab and the scene wizard and editor, signed in, with two stand-in lamps and the stand-in cloud. */
public class ScenesTest extends SignedInTestBase {

    @Test
    public void presetSceneIsCreatedUploadedListedAndAppliedToTheLamps() throws Exception {
        VallerioMainActivity main = openScenesTab();
        main.findViewById(R.id.btn_toolbar_add).performClick();
        // The add button starts the wizard for a result; the recorded intent is used both to build
        // the wizard and later to deliver its result back to main.
        Intent wizardIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        VallerioSceneActivity wizard = Robolectric.buildActivity(VallerioSceneActivity.class, wizardIntent).setup().get();
        // The first step lists four entries, waited for by child count; child 0 is Custom.
        await(() -> list(wizard) != null && list(wizard).getChildCount() == 4);
        list(wizard).getChildAt(1).performClick(); // Good morning
        // Picking a preset jumps straight to the naming step, prefilled with the preset's name.
        await(() -> wizard.findViewById(R.id.input_name) != null);
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = wizard.findViewById(R.id.input_name);
        assertEquals("Good morning", name.getText().toString());
        name.setText("");
        wizard.findViewById(R.id.btn_save).performClick();
        // The toast is asserted with no idle, so the empty-name check runs inside the click
        // itself.
        assertEquals("Scene name cannot be empty.", ShadowToast.getTextOfLatestToast());
        name.setText("Wake up");
        shadowOf(Looper.getMainLooper()).idle();
        wizard.findViewById(R.id.btn_save).performClick();
        await(wizard::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        // The cloud's list for the account has the new name, and the single stored scene has two
        // behaviors, matching the two lamps.
        assertTrue(cloud.scenes(email).contains("Wake up"));
        assertEquals(2, SQLite.select().from(SceneDataModel.class).querySingle().behaviors.size());

        // Hands RESULT_OK back to the main activity as the wizard's result, after which the scenes
        // list shows the new tile.
        shadowOf(main).receiveResult(wizardIntent, Activity.RESULT_OK, null);
        RecyclerView tiles = main.findViewById(R.id.list_scenes);
        await(() -> tiles.getChildCount() == 1);
        assertEquals("Wake up", ((TextView) tiles.getChildAt(0).findViewById(R.id.scene_name)).getText().toString());
        tiles.getChildAt(0).performClick();
        // Applying the preset drives warm white to the full 255 on both lamps, in white mode
        // rather than colour mode.
        await(() -> lamps.get(0).state().warm() == 255 && lamps.get(1).state().warm() == 255);
        assertFalse(lamps.get(0).state().isColourMode());
    }

    @Test
    public void customSceneTakesWhatEachLampDoesAndPreviewsItOnTheLamps() throws Exception {
        // Built without an intent, the wizard still opens on its four-entry first step.
        VallerioSceneActivity wizard = Robolectric.buildActivity(VallerioSceneActivity.class).setup().get();
        await(() -> list(wizard) != null && list(wizard).getChildCount() == 4);
        list(wizard).getChildAt(0).performClick(); // Custom
        // Custom swaps in SceneIconsFragment; more than two children must be laid out before icon
        // 2 can be clicked.
        await(() -> wizard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SceneIconsFragment
                && list(wizard).getChildCount() > 2);
        list(wizard).getChildAt(2).findViewById(R.id.scene_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        wizard.findViewById(R.id.btn_next).performClick();
        await(() -> wizard.findViewById(R.id.lamps_list) != null && ((RecyclerView) wizard.findViewById(R.id.lamps_list)).getChildCount() > 0);
        // The adapter lists both lamps, while the child count only shows that the list has laid
        // out.
        assertEquals(2, ((RecyclerView) wizard.findViewById(R.id.lamps_list)).getAdapter().getItemCount());
        // The lamps are connected through this step's own fragment device manager, since the
        // wizard isn't opened from the main screen in this test.
        connectLamps(((DeviceFragment) wizard.getSupportFragmentManager().findFragmentById(R.id.container)).bulbManager);
        wizard.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next with no lamp behaviour set is refused with a toast.
        assertEquals("No selected actions.", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) wizard.findViewById(R.id.lamps_list)).getChildAt(0).performClick();
        // Clicking the first lamp row opens the behaviour editor for a result; its result code and
        // intent are passed back into the wizard by hand.
        ShadowActivity.IntentForResult lampEdit = shadowOf(wizard).getNextStartedActivityForResult();
        VallerioSceneBehaviorEditActivity behavior = Robolectric.buildActivity(VallerioSceneBehaviorEditActivity.class, lampEdit.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        behavior.findViewById(R.id.btn_white).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) behavior.findViewById(R.id.seekbar_brightness)).setProgress(40);
        shadowOf(Looper.getMainLooper()).idle();
        behavior.findViewById(R.id.btn_save).performClick();
        shadowOf(wizard).receiveResult(lampEdit.intent, shadowOf(behavior).getResultCode(), shadowOf(behavior).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Preview sends the current behaviour to the lamps before the scene is named or saved.
        wizard.findViewById(R.id.preview_scene).performClick();
        await(() -> lamps.get(0).state().warm() == 102 && !lamps.get(0).state().isColourMode());

        wizard.findViewById(R.id.btn_next).performClick();
        await(() -> wizard.findViewById(R.id.input_name) != null);
        ((EditText) wizard.findViewById(R.id.input_name)).setText("Reading");
        shadowOf(Looper.getMainLooper()).idle();
        wizard.findViewById(R.id.btn_save).performClick();
        await(wizard::isFinishing);
        SceneDataModel stored = SQLite.select().from(SceneDataModel.class).querySingle();
        assertEquals("Reading", stored.description);
        assertEquals(1, stored.behaviors.size());
        // Only the edited lamp is stored, as one behavior, holding the slider value 40 rather than
        // the 102 the lamp received.
        assertEquals(40, stored.behaviors.get(0).alphaWhite);
        assertTrue(cloud.scenes(email).contains("Reading"));
    }

    @Test
    public void cloudSceneIsAppliedRenamedAndDeleted() throws Exception {
        // Builds a scene with one red behavior for the first lamp and uploads it directly through
        // ScenesClient, so the main screen finds it only on the cloud.
        SceneDataModel evening = new SceneDataModel("sceneIcon22", "Evening", false);
        evening.uuid = "evening-1";
        SceneBehaviorModel red = new SceneBehaviorModel(new SceneBulb(bulbs.get(0).mac, bulbs.get(0).name), evening.uuid);
        red.colorHex = "#FF0000";
        evening.behaviors = Arrays.asList(red);
        red.buildBulbList();
        // await() blocks until the upload completes, before the main activity opens.
        ScenesClient.getApi().updateScenes(Arrays.asList(evening.toSceneData())).await();

        VallerioMainActivity main = openScenesTab();
        RecyclerView tiles = main.findViewById(R.id.list_scenes);
        await(() -> tiles.getChildCount() == 1);
        assertEquals("Evening", ((TextView) tiles.getChildAt(0).findViewById(R.id.scene_name)).getText().toString());
        tiles.getChildAt(0).performClick();
        // A click applies the scene: #FF0000 reads back from the lamp as rgb 0xFF0000 in colour
        // mode.
        await(() -> lamps.get(0).state().rgb() == 0xFF0000 && lamps.get(0).state().isColourMode());

        // A long press opens the scene for editing, started for a result like the wizard.
        tiles.getChildAt(0).performLongClick();
        Intent editIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        VallerioSceneActivity editor = Robolectric.buildActivity(VallerioSceneActivity.class, editIntent).setup().get();
        await(() -> editor.findViewById(R.id.btn_scene_name_title) != null);
        // The title button leads to the naming step.
        editor.findViewById(R.id.btn_scene_name_title).performClick();
        await(() -> editor.findViewById(R.id.input_name) != null);
        ((EditText) editor.findViewById(R.id.input_name)).setText("Night");
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_save).performClick();
        // The rename is checked on the cloud, then in the local table by name, then on the
        // editor's title once it redraws.
        await(() -> cloud.scenes(email).contains("Night"));
        assertEquals(1, SQLite.selectCountOf().from(SceneDataModel.class).where(SceneDataModelAdapter.nameProperty.eq("Night")).count());
        await(() -> "Night".equals(((TextView) editor.findViewById(R.id.scene_name)).getText().toString()));

        // Delete removes the scene locally and on the cloud, and neither the old nor the new name
        // remains, so the rename replaced the scene rather than adding a second one.
        editor.findViewById(R.id.btn_scene_delete).performClick();
        await(editor::isFinishing);
        assertEquals(0, SQLite.selectCountOf().from(SceneDataModel.class).count());
        assertFalse(cloud.scenes(email).contains("Night"));
        assertFalse(cloud.scenes(email).contains("Evening"));
    }

    /**
     * Connects the lamps through the first tab's device manager before switching, so the scene
     * tiles can reach them, then waits for the scenes list view to exist.
     */
    private VallerioMainActivity openScenesTab() throws InterruptedException {
        VallerioMainActivity main = openMain();
        connectLamps(((DeviceFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_tabs)).bulbManager);
        main.findViewById(R.id.action_scenes).performClick();
        await(() -> main.findViewById(R.id.list_scenes) != null);
        return main;
    }

    /**
     * Callers null-check the result inside await, because the step's view may not exist yet.
     */
    private static RecyclerView list(VallerioSceneActivity scene) {
        return (RecyclerView) scene.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }
}
