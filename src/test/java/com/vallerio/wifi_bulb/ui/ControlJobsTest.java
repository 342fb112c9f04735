/*
 * Drives the lamp control screen and the screens it opens (mode editor, colour picker, schedule
 * editor and Spotify picker) with taps, touches and direct listener calls, checking each result in
 * a StandInLamp's state, in the views or in the DBFlow tables. @Before takes the first free
 * loopback pair for discovery and lamp, opens the main screen, taps the listed lamp, builds the
 * control activity from the intent that tap started and waits until its power switch is on. Every
 * helper idles the main looper after acting, and idleUntil alternates looper time with real
 * sleeps, so the screen's posted work and the lamp's socket traffic can both progress. Two shadows
 * feed the music tab a beating microphone and a loud output spectrum.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.test.platform.app.InstrumentationRegistry;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.protocol.BulbCodec;
import com.vallerio.wifi_bulb.ui.activities.spotify.SpotifyPickerActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.ui.views.ColorIndicatorImageView;
import com.vallerio.wifi_bulb.ui.views.vallerio.ColorPickerViewVallerio;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/** The lamp control screen, opened from the lamps tab of the main screen with a stand-in lamp. */
@Config(qualifiers = "w411dp-h891dp")
public class ControlJobsTest extends CloudTestBase {
    /**
     * The property's value before the test, put back in closeLamp because the setup loop
     * overwrites it.
     */
    private final String discovery = System.getProperty("vallerio.discovery.address");
    private StandInLamp lamp;
    /**
     * The control screen built from the intent the lamps tab started, used by every test.
     */
    private VallerioControlActivity control;

    @Before
    public void openControlFromLampsTab() throws Exception {
        // Loopback addresses of its own (the first free pair), so other runs on this machine keep theirs.
        for (int k = 1; lamp == null; k++) {
            System.setProperty("vallerio.discovery.address", "127.13." + k + ".1");
            try {
                lamp = StandInLamp.start("127.13." + k + ".2", "ACCF23001302");
            } catch (BindException taken) {
                // A bind failure means that pair is taken; a lamp this process still holds under
                // the same MAC is closed, and after the 50th pair the exception is rethrown.
                if (StandInLamp.find("ACCF23001302") != null) StandInLamp.find("ACCF23001302").close();
                if (k == 50) throw taken;
            }
        }
        VallerioMainActivity main = Robolectric.buildActivity(VallerioMainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list_bulbs);
        // Waits for both the adapter's items and a laid-out row, since the click below needs a row
        // view.
        idleUntil(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() > 0);
        // The lamps tab's network search ends on its own timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The first row is the only lamp; tapping it starts the control screen, whose intent is
        // taken from main's started activities.
        click(list.getChildAt(0));
        control = Robolectric.buildActivity(VallerioControlActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SwitchCompat power = control.findViewById(R.id.switch_on_off);
        // Tests begin only once the screen shows the lamp as on.
        idleUntil(power::isChecked);
    }

    @After
    public void closeLamp() {
        if (lamp != null) lamp.close();
        System.setProperty("vallerio.discovery.address", discovery);
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each turn moves the main looper's clock 20 ms and runs what is due, then checks, then
        // sleeps 20 ms of real time; it fails after 8 seconds, and the check always follows at
        // least one idle.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    @Test
    public void powerSwitchTurnsTheLampOffAndOn() throws Exception {
        SwitchCompat power = control.findViewById(R.id.switch_on_off);
        // The first tap turns the lamp off, the second back on, and the switch must end checked.
        click(power);
        idleUntil(() -> !lamp.state().isOn());
        click(power);
        idleUntil(() -> lamp.state().isOn());
        assertTrue(power.isChecked());
    }

    @Test
    public void colourWheelTouchesSendThePickedColours() throws Exception {
        ColorPickerViewVallerio wheel = control.findViewById(R.id.color_picker_view);
        int[] sent = new int[2];
        for (int i = 0; i < 2; i++) {
            // the right of the wheel, then its left
            int x = wheel.getWidth() / 2 + (1 - 2 * i) * wheel.getWidth() * 3 / 8, y = wheel.getHeight() / 2;
            touch(wheel, MotionEvent.ACTION_DOWN, x, y);
            touch(wheel, MotionEvent.ACTION_UP, x, y);
            // Sent at full brightness: the wheel's hue with the brightest channel at 255.
            int colour = sent[i] = ColorUtils.withBrightness(wheel.getColor(), 100) & 0xFFFFFF;
            idleUntil(() -> lamp.state().isColourMode() && lamp.state().rgb() == colour);
            // The indicator beside the wheel shows the same colour that was sent.
            assertEquals(colour, ((ColorIndicatorImageView) control.findViewById(R.id.color_indicator_view)).getCenterColor() & 0xFFFFFF);
        }
        // red on the right, cyan on the left
        assertTrue(Color.red(sent[0]) == 255 && Color.blue(sent[0]) < 255 && Color.red(sent[1]) < 255 && Color.blue(sent[1]) == 255);
    }

    @Test
    public void aCancelledWheelTouchEndsThePickSoWhiteStays() throws Exception {
        ColorPickerViewVallerio wheel = control.findViewById(R.id.color_picker_view);
        int x = wheel.getWidth() / 2 + wheel.getWidth() * 3 / 8, y = wheel.getHeight() / 2;
        // Only a press: the pick is still running while its colour is sent.
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        int colour = ColorUtils.withBrightness(wheel.getColor(), 100) & 0xFFFFFF;
        idleUntil(() -> lamp.state().isColourMode() && lamp.state().rgb() == colour);
        // A cancel, not an up, ends this pick.
        touch(wheel, MotionEvent.ACTION_CANCEL, x, y);
        // the ended pick sends its colour twice more within 100 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Real time, so the final sends reach the lamp before white is chosen.
        Thread.sleep(500);
        click(control.findViewById(R.id.btn_white));
        // White arrives as a warm level of 255 outside colour mode.
        idleUntil(() -> !lamp.state().isColourMode() && lamp.state().warm() == 255);
        // a pick still running would send its colour again every 100 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(500);
        // Still white after the wait, so no earlier pick resent its colour.
        assertFalse(lamp.state().isColourMode());
        assertEquals(255, lamp.state().warm());
    }

    @Test
    public void whiteButtonAndWarmWheelSendWhiteAndWarmWhite() throws Exception {
        click(control.findViewById(R.id.btn_white));
        idleUntil(() -> !lamp.state().isColourMode() && lamp.state().warm() == 255);
        ColorPickerViewVallerio warm = control.findViewById(R.id.warm_color_picker_view);
        // The middle of the warm wheel's bottom edge.
        int x = warm.getWidth() / 2, y = warm.getHeight();
        touch(warm, MotionEvent.ACTION_DOWN, x, y);
        touch(warm, MotionEvent.ACTION_UP, x, y);
        // The warm wheel's colour is sent as an rgb colour in colour mode, not as a warm level.
        idleUntil(() -> lamp.state().isColourMode() && lamp.state().rgb() == (warm.getColor() & 0xFFFFFF));
        System.out.println("warm " + Integer.toHexString(warm.getColor()));
    }

    @Test
    public void brightnessBarDimsTheWhiteLevel() throws Exception {
        click(control.findViewById(R.id.btn_white));
        SeekBar bar = control.findViewById(R.id.seekbar_brightness);
        // The listener is driven by hand as a drag would drive it, since setProgress called from
        // code reports fromUser as false.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(0);
        l.onProgressChanged(bar, 0, true);
        l.onStopTrackingTouch(bar);
        // The lowest position must give warm level 2 and a label of 1%.
        idleUntil(() -> !lamp.state().isColourMode() && lamp.state().warm() == 2);
        assertEquals("1%", ((TextView) control.findViewById(R.id.text_brightness_progress)).getText().toString());
    }

    @Test
    public void favouriteColoursAreSavedAppliedAndDeleted() throws Exception {
        click(control.findViewById(R.id.btn_white));
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = control.findViewById(R.id.seekbar_brightness);
        // Progress 50 is reported without start or stop of tracking, so it only sets the level the
        // add button saves.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        click(control.findViewById(R.id.image_add_color));
        RecyclerView saved = control.findViewById(R.id.list_saved_colors);
        idleUntil(() -> saved.getChildCount() == 1);
        BulbColor stored = SQLite.select().from(BulbColor.class).querySingle();
        // White at progress 50 is stored as grey, 128 in each channel.
        assertEquals(Color.rgb(128, 128, 128), stored.color);
        click(saved.getChildAt(0));
        // Applying the saved colour sends it as rgb 0x808080 in colour mode, not as a warm level.
        idleUntil(() -> lamp.state().isColourMode() && lamp.state().rgb() == 0x808080);
        // A long press on a saved colour opens the delete confirmation.
        saved.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.button_confirm_delete_color));
        idleUntil(() -> saved.getChildCount() == 0 && !dialog.isShowing());
        // Deleting removes the row from the database as well as from the list.
        assertEquals(0, SQLite.select().from(BulbColor.class).queryList().size());
    }

    @Test
    public void cameraButtonDoesNothing() throws Exception {
        click(control.findViewById(R.id.image_camera));
        shadowOf(Looper.getMainLooper()).idle();
        // The camera button starts no activity.
        assertNull(shadowOf(control).getNextStartedActivity());
    }

    @Test
    public void moodTileSendsTheMoodAndASecondTapSendsGreen() throws Exception {
        click(control.findViewById(R.id.action_effects));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = control.findViewById(R.id.moods_grid);
        idleUntil(() -> grid.getChildCount() > 0);
        View tile = grid.getChildAt(0);
        // The first tile is the first mood preset, whose colour data the lamp should then hold.
        assertEquals(control.getString(R.string.moods_m_1), ((TextView) tile.findViewById(R.id.text_mood_title)).getText());
        click(tile.findViewById(R.id.button_mood_background));
        idleUntil(() -> Arrays.equals(lamp.state().customData(), Mood.PRESETS[0].colorData));
        assertTrue(grid.getChildAt(0).findViewById(R.id.button_mood_background).isSelected());
        // Tapping the selected tile again sends plain green instead.
        click(grid.getChildAt(0).findViewById(R.id.button_mood_background));
        idleUntil(() -> lamp.state().isColourMode() && lamp.state().rgb() == 0x00FF00);
    }

    @Test
    public void storedModeTileSendsItsColoursSpeedAndType() throws Exception {
        storedMode();
        RecyclerView grid = openModesTab();
        View tile = grid.getChildAt(0);
        assertEquals("Jump red blue", ((TextView) tile.findViewById(R.id.text_mode_title)).getText());
        click(tile.findViewById(R.id.button_mode_background));
        // The third custom colour is 0 for the unset slot, and transition 59 is the stored mode's
        // temperature.
        idleUntil(() -> lamp.state().customColours().subList(0, 3).equals(Arrays.asList(0xFF0000, 0x0000FF, 0))
                && lamp.state().customTransition() == 59);
    }

    @Test
    public void newModeIsCreatedWithAColourFromThePickerAndStored() throws Exception {
        RecyclerView grid = openModesTab();
        click(control.findViewById(R.id.btn_toolbar_add));
        Activity editor = follow(control);
        EditText name = editor.findViewById(R.id.edit_text_mode_name);
        name.setText("Strobe white");
        // The done action commits the typed name.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        click(editor.findViewById(R.id.button_mode_color_0));
        Activity picker = follow(editor);
        click(picker.findViewById(R.id.btn_white));
        shadowOf(Looper.getMainLooper()).idle();
        // Select closes the picker, after which the editor's slot 0 must show as set.
        click(picker.findViewById(R.id.button_select));
        assertTrue(picker.isFinishing());
        idleUntil(() -> editor.findViewById(R.id.button_mode_color_0).isSelected());
        // The strobe type is stored as a temperature of 60, as asserted below.
        click(editor.findViewById(R.id.btn_strobe));
        click(editor.findViewById(R.id.button_save));
        idleUntil(editor::isFinishing);
        Mode stored = SQLite.select().from(Mode.class).querySingle();
        assertEquals("Strobe white", stored.name);
        assertEquals(60, stored.temperature);
        assertEquals(Color.WHITE, stored.getColorValues()[0]);
        // The modes grid refreshes to show the new mode.
        idleUntil(() -> grid.getChildCount() == 1);
    }

    @Test
    public void colourPickerScreenPicksAWheelColourAndKeepsFavourites() throws Exception {
        openModesTab();
        click(control.findViewById(R.id.btn_toolbar_add));
        Activity editor = follow(control);
        click(editor.findViewById(R.id.button_mode_color_3));
        Activity picker = follow(editor);
        ColorPickerViewVallerio wheel = picker.findViewById(R.id.color_picker_view);
        // The right side of the wheel, as in the control screen's wheel test.
        int x = wheel.getWidth() / 2 + wheel.getWidth() * 3 / 8, y = wheel.getHeight() / 2;
        touch(wheel, MotionEvent.ACTION_DOWN, x, y);
        touch(wheel, MotionEvent.ACTION_UP, x, y);
        // Not masked: the stored favourite and the mode's slot keep the full value, alpha
        // included.
        int picked = ColorUtils.withBrightness(wheel.getColor(), 100);
        click(picker.findViewById(R.id.image_add_color));
        RecyclerView saved = picker.findViewById(R.id.list_saved_colors);
        idleUntil(() -> saved.getChildCount() == 1);
        assertEquals(picked, SQLite.select().from(BulbColor.class).querySingle().color);
        saved.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_delete_color));
        idleUntil(() -> saved.getChildCount() == 0);
        // Deleting the favourite leaves the current pick in place, and select still returns it for
        // slot 3.
        assertEquals(0, SQLite.selectCountOf().from(BulbColor.class).count());
        click(picker.findViewById(R.id.button_select));
        idleUntil(() -> editor.findViewById(R.id.button_mode_color_3).isSelected());
        click(editor.findViewById(R.id.button_save));
        idleUntil(editor::isFinishing);
        assertEquals(picked, SQLite.select().from(Mode.class).querySingle().getColorValues()[3]);
    }

    @Test
    public void editedModeIsStoredWithItsNewTypeAndEmptiedSlot() throws Exception {
        storedMode();
        RecyclerView grid = openModesTab();
        click(grid.getChildAt(0).findViewById(R.id.btn_edit_mode));
        Activity editor = follow(control);
        click(editor.findViewById(R.id.btn_gradual));
        // A long press and confirm empty slot 1, which is then stored as Color.TRANSPARENT.
        editor.findViewById(R.id.button_mode_color_1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_delete_color));
        click(editor.findViewById(R.id.button_save));
        idleUntil(editor::isFinishing);
        Mode stored = SQLite.select().from(Mode.class).querySingle();
        // The gradual type gives a temperature of 58; a count of one shows the edit updated the
        // stored mode rather than adding another.
        assertEquals(58, stored.temperature);
        assertEquals(Color.TRANSPARENT, stored.getColorValues()[1]);
        assertEquals(1, SQLite.selectCountOf().from(Mode.class).count());
    }

    @Test
    public void scheduleTabShowsTheTimersReadFromTheLamp() throws Exception {
        RecyclerView list = openSchedulesWithLampTimers(1);
        View row = list.getChildAt(0);
        // 07:30 is shown with the AM label, and the summary begins with the lamps-on text.
        assertEquals("07:30", ((TextView) row.findViewById(R.id.text_schedule_time)).getText().toString());
        assertEquals(control.getString(R.string.schedule_time_period_am), ((TextView) row.findViewById(R.id.text_schedule_period)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.text_schedule_parameters)).getText().toString()
                .startsWith(control.getString(R.string.schedule_state_lamps_on)));
        assertTrue(((SwitchCompat) row.findViewById(R.id.switch_on_off)).isChecked());
    }

    @Test
    public void scheduleSwitchTurnsTheLampsTimerOff() throws Exception {
        RecyclerView list = openSchedulesWithLampTimers(1);
        click(list.getChildAt(0).findViewById(R.id.switch_on_off));
        // The switch rewrites slot 0 so its first byte reads 0x0F, while byte 4, holding the hour
        // 7, is kept.
        idleUntil(() -> lamp.state().timers()[0][0] == 0x0F);
        assertEquals(7, lamp.state().timers()[0][4]);
    }

    @Test
    public void aSeventhScheduleIsRefusedBecauseTheLampKeepsSix() throws Exception {
        openSchedulesWithLampTimers(6);
        click(control.findViewById(R.id.btn_toolbar_add));
        // With all six slots filled, add shows this toast and starts nothing.
        assertEquals("A lamp keeps six schedules at most", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(control).getNextStartedActivity());
    }

    @Test
    public void newScheduleWithAColourIsWrittenToTheLamp() throws Exception {
        click(control.findViewById(R.id.action_schedule));
        RecyclerView list = control.findViewById(R.id.list_timers);
        click(control.findViewById(R.id.btn_toolbar_add));
        Activity editor = follow(control);
        TimePicker time = editor.findViewById(R.id.time_picker);
        time.setHour(21);
        // 21:15; byte 4 of the first slot later holds the hour and byte 5 the minute.
        time.setMinute(15);
        click(editor.findViewById(R.id.text_color_label));
        Activity picker = follow(editor);
        // Select without a change still sets the schedule's colour, which turns its status to on.
        click(picker.findViewById(R.id.button_select));
        idleUntil(() -> control.getString(R.string.edit_schedule_label_status_turned_on_vallerio)
                .equals(((TextView) editor.findViewById(R.id.text_status_value)).getText().toString()));
        click(editor.findViewById(R.id.button_save));
        assertTrue(editor.isFinishing());
        // The write is done once the first slot's hour byte reads 21.
        idleUntil(() -> lamp.state().timers()[0][4] == 21);
        byte[] slot = lamp.state().timers()[0];
        // Compares bytes 0, 5 and 8 to 13 of the 14-byte slot with the values expected for this
        // schedule, byte 5 being the minute 15.
        assertArrayEquals(new byte[]{(byte) 0xF0, 15, 0x61, -1, -1, -1, 0, (byte) 0xF0},
                new byte[]{slot[0], slot[5], slot[8], slot[9], slot[10], slot[11], slot[12], slot[13]});
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void editedScheduleGetsASunriseAndTurnOff() throws Exception {
        RecyclerView list = openSchedulesWithLampTimers(1);
        click(list.getChildAt(0).findViewById(R.id.btn_edit_schedule));
        Activity editor = follow(control);
        click(editor.findViewById(R.id.text_sunrise_label));
        ((SeekBar) editor.findViewById(R.id.seekbar_start_brightness_min)).setProgress(10);
        ((SeekBar) editor.findViewById(R.id.seekbar_end_brightness_min)).setProgress(200);
        ((SeekBar) editor.findViewById(R.id.seekbar_duration)).setProgress(30);
        click(editor.findViewById(R.id.btn_toolbar_back));
        click(editor.findViewById(R.id.button_save));
        // Byte 8 of the slot changes to 0xA1 once the sunrise edit is written.
        idleUntil(() -> lamp.state().timers()[0][8] == (byte) 0xA1);
        // Bytes 9 to 11 hold the duration, start and end levels in that order: 30, 10 and 200, the
        // last being -56 as a signed byte.
        assertArrayEquals(new byte[]{30, 10, (byte) 200}, Arrays.copyOfRange(lamp.state().timers()[0], 9, 12));

        click(list.getChildAt(0).findViewById(R.id.btn_edit_schedule));
        editor = follow(control);
        // Tapping the status value switches it from on to off.
        click(editor.findViewById(R.id.text_status_value));
        assertEquals(control.getString(R.string.edit_schedule_label_status_turned_off_vallerio),
                ((TextView) editor.findViewById(R.id.text_status_value)).getText().toString());
        click(editor.findViewById(R.id.button_save));
        // Turning the status off rewrites byte 13 of the slot to 0x0F.
        idleUntil(() -> lamp.state().timers()[0][13] == 0x0F);
    }

    @Test
    public void deletedScheduleLeavesTheListAndTheLamp() throws Exception {
        RecyclerView list = openSchedulesWithLampTimers(1);
        click(list.getChildAt(0).findViewById(R.id.btn_edit_schedule));
        Activity editor = follow(control);
        click(editor.findViewById(R.id.btn_delete_timer));
        assertTrue(editor.isFinishing());
        // Deleting clears the list and zeroes byte 8 of the lamp's first slot.
        idleUntil(() -> list.getAdapter().getItemCount() == 0 && lamp.state().timers()[0][8] == 0);
        // A new schedule's delete is ignored.
        click(control.findViewById(R.id.btn_toolbar_add));
        click(follow(control).findViewById(R.id.btn_delete_timer));
        // The pause and idle let any stray change land before the list is checked again.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void scheduleSetToMidnightShowsTwelveAm() throws Exception {
        RecyclerView list = openSchedulesWithLampTimers(1);
        click(list.getChildAt(0).findViewById(R.id.btn_edit_schedule));
        Activity editor = follow(control);
        TimePicker time = editor.findViewById(R.id.time_picker);
        time.setHour(0);
        time.setMinute(15);
        click(editor.findViewById(R.id.button_save));
        // The minute byte reading 15 shows the edit was written.
        idleUntil(() -> lamp.state().timers()[0][5] == 15);
        View row = list.getChildAt(0);
        // Hour 0 is shown as 12 with the AM label.
        assertEquals("12:15", ((TextView) row.findViewById(R.id.text_schedule_time)).getText().toString());
        assertEquals(control.getString(R.string.schedule_time_period_am), ((TextView) row.findViewById(R.id.text_schedule_period)).getText().toString());
    }

    /** The lamp holds one timer (07:30 on weekdays, green); the schedule tab is opened and reads it. */
    private RecyclerView openSchedulesWithLampTimers(int count) throws Exception {
        Timer timer = new Timer();
        timer.time.set(2026, Calendar.DECEMBER, 16, 7, 30, 0);
        for (int d = 0; d < 5; d++) timer.days[d] = 1;
        timer.info.on = true;
        timer.info.color = Color.GREEN;
        // Byte 0 is 0x21, six 14-byte slots fill bytes 1 to 84, byte 85 is 0x0F and byte 86 a sum
        // of bytes 0 to 85; with count 1, slot 0 takes bytes 1 to 14 and blanks fill 15 to 84.
        byte[] frame = new byte[87];
        frame[0] = 0x21;
        for (int i = 0; i < 6; i++) System.arraycopy(i < count ? BulbCodec.encodeTimer(timer) : BulbCodec.BLANK_TIMER, 0, frame, 1 + 14 * i, 14);
        frame[85] = 0x0F;
        // Compound += on a byte narrows on every step, so the sum wraps modulo 256.
        for (int i = 0; i < 86; i++) frame[86] += frame[i];
        // The frame goes straight into the lamp's state before the schedule tab reads the timers.
        lamp.state().handle(frame);
        click(control.findViewById(R.id.action_schedule));
        RecyclerView list = control.findViewById(R.id.list_timers);
        // Waits for the adapter's count and a laid-out row, since callers read row views.
        idleUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    @Test
    @Config(shadows = BeatingRecorder.class)
    public void microphoneBeatsLightTheLampInColours() throws Exception {
        // RECORD_AUDIO is granted before the music tab is opened.
        shadowOf(control.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int before = lamp.state().rgb();
        click(control.findViewById(R.id.action_music));
        click(control.findViewById(R.id.btn_microphone));
        SeekBar sensitivity = control.findViewById(R.id.seekbar_microphone_sensitivity);
        shadowOf(sensitivity).getOnSeekBarChangeListener().onProgressChanged(sensitivity, 0, true);
        // Progress 0 shows a sensitivity of 1.
        assertEquals("1", ((TextView) control.findViewById(R.id.text_microphone_sensitivity_value)).getText().toString());
        shadowOf(sensitivity).getOnSeekBarChangeListener().onProgressChanged(sensitivity, 100, true);
        // Beats change the lamp's colour in colour mode.
        idleUntil(() -> lamp.state().isColourMode() && lamp.state().rgb() != before);
        // Leaving for the colour tab stops the microphone, so the colour then stays.
        click(control.findViewById(R.id.action_color));
        int last = lamp.state().rgb();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(last, lamp.state().rgb());
    }

    @Test
    @Config(shadows = BeatingRecorder.class)
    public void microphoneRestsWhileTheControlScreenIsPausedAndListensAgainOnResume() throws Exception {
        startMicrophone();
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        // The activity is paused and later resumed directly through Instrumentation.
        screen.callActivityOnPause(control);
        assertLampStaysSteady();
        int paused = lamp.state().rgb();
        screen.callActivityOnResume(control);
        // Resuming makes the colours change again.
        idleUntil(() -> lamp.state().rgb() != paused);
    }

    @Test
    @Config(shadows = BeatingRecorder.class)
    public void microphoneLeftForTheColourTabStaysOffWhenTheScreenResumes() throws Exception {
        startMicrophone();
        // The music tab is left before the pause, so resuming must not restart the microphone.
        click(control.findViewById(R.id.action_color));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(control);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(control);
        assertLampStaysSteady();
    }

    /** Turns the music tab's microphone on and waits until its beats colour the lamp. */
    private void startMicrophone() throws InterruptedException {
        shadowOf(control.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int before = lamp.state().rgb();
        click(control.findViewById(R.id.action_music));
        click(control.findViewById(R.id.btn_microphone));
        idleUntil(() -> lamp.state().isColourMode() && lamp.state().rgb() != before);
    }

    /** Lets the commands already sent arrive, then checks that no more follow. */
    private void assertLampStaysSteady() throws InterruptedException {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(200);
        // The sleep, idle and sleep above let sends already under way land; rgb must then stay the
        // same through a further 300 ms of real and looper time.
        int last = lamp.state().rgb();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(last, lamp.state().rgb());
    }

    @Test
    @Config(shadows = PlayingMix.class)
    public void playlistSignsInToSpotifyPlaysTheChosenSongsAndLightsTheLampToThem() throws Exception {
        click(control.findViewById(R.id.action_music));
        click(control.findViewById(R.id.btn_toolbar_add));
        // Add on the music tab starts the Spotify login.
        Intent login = shadowOf(control).getNextStartedActivity();
        Activity spotify = Robolectric.buildActivity(Class.forName(login.getComponent().getClassName()).asSubclass(Activity.class), login).setup().get();
        // The login result is handed back to the control screen, which then starts the picker.
        shadowOf(control).receiveResult(login, shadowOf(spotify).getResultCode(), shadowOf(spotify).getResultIntent());
        Intent pick = shadowOf(control).getNextStartedActivity();
        SpotifyPickerActivity picker = Robolectric.buildActivity(SpotifyPickerActivity.class, pick).setup().get();
        // The view of the picker's container fragment is the song list.
        RecyclerView songs = (RecyclerView) picker.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        idleUntil(() -> songs.getChildCount() > 3);
        // The last row is tapped, which returns the chosen songs.
        click(songs.getChildAt(songs.getChildCount() - 1));
        assertTrue(picker.isFinishing());
        shadowOf(control).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TextView track = control.findViewById(R.id.txt_track_name);
        // The first track played is "The Hues - Blue"; next then gives "The Loopbacks - Checksum".
        idleUntil(() -> "The Hues - Blue".equals(track.getText().toString()));
        click(control.findViewById(R.id.btn_next));
        assertEquals("The Loopbacks - Checksum", track.getText().toString());
        int before = lamp.state().rgb();
        idleUntil(() -> {
            // Each poll triggers one capture, so the alternating spectra reach the screen's
            // listener until the lamp's colour changes.
            PlayingMix.playing.triggerDataCapture();
            return lamp.state().isColourMode() && lamp.state().rgb() != before;
        });
    }

    @Test
    public void controlRefusesAnEmptyLampListAndClosesWhenTheLampGoesAway() throws Exception {
        // An empty lamp list under the group name Hall.
        Intent empty = new Intent().putExtra("group", "Hall").putExtra("bulbs", new ArrayList<Bulb>());
        VallerioControlActivity refused = Robolectric.buildActivity(VallerioControlActivity.class, empty).setup().get();
        assertTrue(refused.isFinishing());
        // The toast names the refused group.
        assertEquals(control.getString(R.string.bulbs_invalid_group, "Hall"), ShadowToast.getTextOfLatestToast());
        lamp.close();
        // Closing the lamp makes the open control screen finish.
        idleUntil(control::isFinishing);
    }

    /** The host's microphone: Robolectric's recorder, giving a loud peak every other poll. */
    @Implements(MediaRecorder.class)
    public static class BeatingRecorder extends ShadowMediaRecorder {
        /**
         * Counts calls on this shadow instance; the first call returns 0.
         */
        private int polls;

        @Implementation
        protected int getMaxAmplitude() {
            return polls++ % 2 == 0 ? 0 : 30000;
        }
    }

    /** The host's output mix: Robolectric's visualizer, a loud spectrum every other capture. */
    @Implements(Visualizer.class)
    public static class PlayingMix extends ShadowVisualizer {
        /**
         * The last instance that set a capture listener, on which the test triggers captures.
         */
        static PlayingMix playing;
        private int captures;

        @Implementation
        protected int setDataCaptureListener(Visualizer.OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
            playing = this;
            return super.setDataCaptureListener(listener, rate, waveform, fft);
        }

        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Allows capture sizes from 128 to 1024.
            return new int[]{128, 1024};
        }

        @Implementation
        protected int native_getSamplingRate() {
            // Visualizer sampling rates are in milliHertz, so this is 44.1 kHz.
            return 44100000;
        }

        @Implementation
        protected int native_getFft(byte[] fft) {
            // Every byte of the spectrum is 1 on even captures and 100 on odd ones, starting with
            // 1; 0 is Visualizer's success code.
            Arrays.fill(fft, (byte) (captures++ % 2 == 0 ? 1 : 100));
            return 0;
        }
    }

    private static void storedMode() {
        Mode mode = new Mode();
        mode.name = "Jump red blue";
        mode.temperature = 59;
        mode.setColor(0, Color.RED);
        mode.setColor(1, Color.BLUE);
        // build then save stores the mode through DBFlow before the modes tab reads it.
        mode.build().save();
    }

    private RecyclerView openModesTab() throws Exception {
        click(control.findViewById(R.id.action_effects));
        shadowOf(Looper.getMainLooper()).idle();
        // The functions button switches the effects tab to the modes grid.
        click(control.findViewById(R.id.btn_functions));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = control.findViewById(R.id.modes_grid);
        // Compares the adapter's size with the stored Mode row count, so it fits any number of
        // stored modes.
        idleUntil(() -> grid.getAdapter().getItemCount() == SQLite.selectCountOf().from(Mode.class).count());
        return grid;
    }

    /** The activity the given one started, brought up. */
    private static Activity follow(Activity from) {
        // Idles first so a pending start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            // Builds the next activity from the class named in its intent, passing that intent; a
            // missing class fails the test.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap; idling lets ButterKnife's click debouncer take the next tap. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, int x, int y) {
        // Coordinates are in the view's own space, and down and event time are both 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
