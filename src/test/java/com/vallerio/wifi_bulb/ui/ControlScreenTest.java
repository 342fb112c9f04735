package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.media.audiofx.Visualizer;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.protocol.BulbCodec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.List;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.device.audio.VisualizerController;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.activities.MainActivity;
import com.vallerio.wifi_bulb.ui.activities.FilePickerActivity;
import com.vallerio.wifi_bulb.ui.views.vallerio.ColorPickerViewVallerio;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LampState;
import standin.StandInLamp;

/**
 * The old control screen (ControlActivity and its tabs) opened as the lamps list opens it, with the
 * tapped lamp in "bulbs", against a stand-in lamp on an address of its own (127.0.16.2). The
 * screen is tall, so the pages opened over the tabs (timers, mode editor) have room for their lists.
 */
@Config(qualifiers = "w411dp-h1600dp")
public class ControlScreenTest extends CloudTestBase {
    /**
     * Started in openScreen and closed in close; its state() is what the assertions on the device
     * read.
     */
    private StandInLamp lamp;
    /**
     * Kept so close can run the activity down; tests that rebuild the screen replace both this and
     * screen.
     */
    private ActivityController<ControlActivity> controller;
    private ControlActivity screen;

    @BeforeClass
    public static void ownAddresses() {
        // Set once before any test so discovery uses an address of this class's own;
        // sharedAddresses puts back the shared address after the last test.
        System.setProperty("vallerio.discovery.address", "127.0.16.1");
    }

    @AfterClass
    public static void sharedAddresses() {
        System.setProperty("vallerio.discovery.address", "127.0.0.1");
    }

    @Before
    public void openScreen() throws Exception {
        // the lamps list stores Wi-Fi as the protocol before it opens the control screen
        AppPrefs.setProtocol(RuntimeEnvironment.getApplication(), 1);
        // The lamp must be listening before setup() below, because setup runs the whole
        // create-to-resume lifecycle, which reaches the lamp.
        lamp = StandInLamp.start("127.0.16.2", "ACCF23160002");
        // Same MAC and address as the lamp just started, so the screen talks to this lamp only.
        Bulb bulb = new Bulb(lamp.mac(), "127.0.16.2");
        bulb.type = 1;
        bulb.name = "Desk";
        bulb.on = true;
        // The screen reads its lamps from the "bulbs" extra; here the list holds exactly one lamp.
        Intent intent = new Intent().putExtra("bulbs", new ArrayList<>(Arrays.asList(bulb)));
        controller = Robolectric.buildActivity(ControlActivity.class, intent).setup();
        screen = controller.get();
    }

    @After
    public void close() {
        // The lamp closes first; the activity is then run down only if the test has not destroyed
        // it already.
        lamp.close();
        // The isDestroyed check prevents a second destroy of an activity a test has already taken
        // down.
        if (screen != null && !screen.isDestroyed()) controller.pause().stop().destroy();
    }

    /**
     * Checks the condition before each wait, so a condition that already holds returns at once
     * without idling; otherwise it sleeps 10 ms and idles the main looper each round, and fails
     * with "timed out" once 5000 ms have passed.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads the lamp afresh on each call, so conditions passed to await see every update.
     */
    private LampState state() {
        return lamp.state();
    }

    /** Selects the pager's page index and returns its fragment. */
    private Fragment tab(int index) {
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // Idling after the page change runs the pending fragment work, so the returned fragment's
        // view can be used.
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * The assertion fails when performClick returns false, which happens when the view has no
     * click listener; idling then runs whatever the click posted.
     */
    private void click(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsShowsTheLampAndSwitchesItsPower() throws Exception {
        // The button's selected state is how the screen shows the lamp's power.
        View power = screen.findViewById(R.id.btn_on_off);
        assertEquals("Desk", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
        // the state query answers: the lamp is on
        await(power::isSelected);
        // The decor view is the root, so the button is found anywhere in the window.
        click(screen.getWindow().getDecorView(), R.id.btn_on_off);
        // Waits for the lamp and the button together, so the button follows the lamp's answer and
        // does not lead it.
        await(() -> !state().isOn() && !power.isSelected());
        click(screen.getWindow().getDecorView(), R.id.btn_on_off);
        await(() -> state().isOn());
    }

    @Test
    public void theOldLampsListOpensTheScreenForTheTappedLamp() throws Exception {
        // Takes down the screen that openScreen opened, so this test can open it from the list
        // instead.
        controller.pause().stop().destroy();
        // a lamp named and linked to the router earlier
        Bulb stored = new Bulb(lamp.mac(), "127.0.16.2");
        stored.type = 1;
        stored.name = "Desk";
        stored.on = true;
        // A saved date and save() put the lamp in the database, which MainActivity lists from.
        stored.dateSaved = System.currentTimeMillis();
        stored.save();
        AppPrefs.setLaunchCount(RuntimeEnvironment.getApplication(), 1);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = row(home.getWindow().getDecorView(), R.id.list_bulbs, 0);
        // The tap is repeated on every poll until MainActivity records a started activity; peek
        // leaves that intent in place.
        await(() -> {
            tap(row.findViewById(R.id.txt_name));
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity consumes the intent that peek only looked at.
        Intent control = shadowOf(home).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), control.getComponent().getClassName());
        // Builds the screen from exactly the intent the list started, extras included.
        controller = Robolectric.buildActivity(ControlActivity.class, control).setup();
        screen = controller.get();
        assertEquals("Desk", ((TextView) screen.findViewById(R.id.txt_name)).getText().toString());
        // the lamp is already connected by the list: the button shows the state the list handed on
        // until the lamp answers a power command
        View power = screen.findViewById(R.id.btn_on_off);
        // Clicks only when the button shows off, so from here on the button and the lamp both end
        // up on.
        if (!power.isSelected()) click(screen.getWindow().getDecorView(), R.id.btn_on_off);
        await(() -> power.isSelected() && state().isOn());
        click(screen.getWindow().getDecorView(), R.id.btn_on_off);
        await(() -> !state().isOn() && !power.isSelected());
        // the list's network search ends on its own timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel's pixels are read
    public void rgbNumbersSetTheColourAndOutOfRangeValuesAreRefused() throws Exception {
        View color = tab(0).getView();
        // Opens the RGB dialog; the first probe checks that a value over 255 is refused.
        click(color, R.id.container_rgb);
        TextView r = ShadowDialog.getLatestDialog().findViewById(R.id.edit_r);
        r.setText("");
        // "300" is over 255, so the field ends up empty and is not cut down to a valid value.
        r.setText("300");
        assertEquals("", r.getText().toString());
        // Dismissed so that setRgb opens a dialog of its own.
        ShadowDialog.getLatestDialog().dismiss();
        setRgb(color, "10", "20", "30");
        // 10, 20, 30 become the bytes 0x0A, 0x14 and 0x1E, so the lamp should hold 0x0A141E in
        // colour mode.
        await(() -> state().rgb() == 0x0A141E && state().isColourMode());
        assertEquals("20", ((TextView) color.findViewById(R.id.txt_g)).getText().toString());
        // a touch on the wheel's ring sends the colour it shows at the brightness shown
        View wheel = color.findViewById(R.id.colorPickerView);
        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): 85% of the width at
        // half the height lands on the right side of the ring.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.85f, wheel.getHeight() / 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The colour the wheel shows, rebuilt from the tab's R, G and B number fields.
        int shown = Color.rgb(number(color, R.id.txt_r), number(color, R.id.txt_g), number(color, R.id.txt_b));
        // Proves the touch changed the colour, so the await below cannot pass on the old 0x0A141E.
        assertTrue((shown & 0xFFFFFF) != 0x0A141E);
        // Brightness comes from txt_a; the mask drops alpha, because the lamp's rgb is compared as
        // 24 bits.
        int sent = ColorUtils.withBrightness(shown, number(color, R.id.txt_a)) & 0xFFFFFF;
        await(() -> state().rgb() == sent);
    }

    @Test
    public void aDigitTakingAChannelPast255LeavesTheTypedValue() {
        click(tab(0).getView(), R.id.container_rgb);
        EditText r = ShadowDialog.getLatestDialog().findViewById(R.id.edit_r);
        r.setText("25");
        // "25" followed by "6" would make 256, so the appended digit is refused and "25" remains.
        r.append("6");
        assertEquals("25", r.getText().toString());
    }

    /**
     * Throws NumberFormatException when the field does not hold a plain integer.
     */
    private static int number(View root, int id) {
        return Integer.parseInt(((TextView) root.findViewById(id)).getText().toString());
    }

    @Test
    public void whiteLevelButtonsSendTheirLevel() throws Exception {
        Fragment white = tab(2);
        click(white.getView(), R.id.set_maximum_buton);
        // The maximum button should leave the lamp at warm level 252 and out of colour mode; the
        // minimum one at 2.
        await(() -> state().warm() == 252 && !state().isColourMode());
        click(white.getView(), R.id.set_minimum_button);
        await(() -> state().warm() == 2);
    }

    /** The row at position of the list with id listId in root, after the list has laid it out. */
    private View row(View root, int listId, int position) throws InterruptedException {
        RecyclerView list = root.findViewById(listId);
        // A RecyclerView binds rows only after layout, so this waits until the holder at position
        // exists; a position past the list's end times out.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void favouriteColoursAreSavedAppliedAndDeleted() throws Exception {
        View color = tab(0).getView();
        // 255, 0, 255 is Color.MAGENTA (0xFFFF00FF), which the stored colour must equal, alpha
        // included.
        setRgb(color, "255", "0", "255");
        click(color, R.id.btn_save);
        await(() -> SQLite.select().from(BulbColor.class).queryList().size() == 1);
        assertEquals(Color.MAGENTA, SQLite.select().from(BulbColor.class).queryList().get(0).color);
        // Sending blue first makes applying the favourite a visible change back to 0xFF00FF.
        setRgb(color, "0", "0", "255");
        await(() -> state().rgb() == 0x0000FF);
        View favourite = row(color, R.id.list_colors, 0);
        click(favourite, R.id.color_image);
        await(() -> state().rgb() == 0xFF00FF);
        // A long click opens a confirmation dialog; its OK button deletes the stored colour.
        assertTrue(favourite.findViewById(R.id.color_image).performLongClick());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
        await(() -> SQLite.select().from(BulbColor.class).queryList().isEmpty());
    }

    /** Types r, g, b into the colour tab's RGB dialog and sets them. */
    private void setRgb(View color, String r, String g, String b) {
        // Each field is emptied before its value is typed, as the refusal test does, and btn_set
        // then sends the three values.
        click(color, R.id.container_rgb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.edit_r, R.id.edit_g, R.id.edit_b};
        String[] values = {r, g, b};
        for (int i = 0; i < 3; i++) {
            TextView field = dialog.findViewById(ids[i]);
            field.setText("");
            field.setText(values[i]);
        }
        click(dialog.getWindow().getDecorView(), R.id.btn_set);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel's pixels are read
    public void warmthWheelAndSliderSendTheToneAtItsLevel() throws Exception {
        View warm = tab(1).getView();
        // Touches at 15% of the width, on the wheel's left (warm) side.
        View wheel = warm.findViewById(R.id.brightnessPickerView);
        // the wheel's left is its warm side
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.15f, wheel.getHeight() / 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tone picked is read from the background colour of the img_warm swatch.
        int tone = ((GradientDrawable) warm.findViewById(R.id.img_warm).getBackground()).getColor().getDefaultColor();
        // a warm white: of the warm wheel's tones (those the new screen's warm wheel sends), red above blue
        assertTrue(new ColorPickerViewVallerio(warm.getContext()).isPresetColor(tone) && Color.red(tone) > Color.blue(tone));
        ((SeekBar) warm.findViewById(R.id.seekbar_brightness)).setProgress(50);
        // The slider's 50 scales the tone; the nonzero check keeps the await from matching a dark
        // lamp.
        int sent = ColorUtils.withBrightness(tone, 50) & 0xFFFFFF;
        assertTrue(sent != 0);
        await(() -> state().isColourMode() && state().rgb() == sent);
    }

    @Test
    public void anEffectRunsAtTheBarsSpeedAndASecondTapStopsIt() throws Exception {
        View functions = tab(3).getView();
        // Row 3 pairs with Function.FUNCTIONS[3], whose code the lamp should run.
        View effect = row(functions, R.id.functions_list, 3);
        SeekBar speed = functions.findViewById(R.id.speed_seekbar);
        // Set before the tap so the effect starts at this speed.
        speed.setProgress(30);
        click(effect, R.id.image);
        // the bar is reversed: its far end is the slowest
        await(() -> state().pattern() == Function.FUNCTIONS[3].code && state().speed() == speed.getMax() - 30);
        // A second tap on the running effect stops it and returns the lamp to colour mode.
        click(effect, R.id.image);
        await(() -> state().isColourMode());
    }

    @Test
    public void aMoodIsSentAndASecondTapSendsTheLampsColourBack() throws Exception {
        View moods = tab(5).getView();
        View mood = row(moods, R.id.moods_list, 0);
        assertEquals("Red and pink", ((TextView) mood.findViewById(R.id.title)).getText().toString());
        click(mood, R.id.image);
        // The first mood should send exactly the colour bytes of Mood.PRESETS[0].
        await(() -> Arrays.equals(state().customData(), Mood.PRESETS[0].colorData));
        // A second tap sends the lamp's colour back, so it leaves custom mode for colour mode.
        click(mood, R.id.image);
        await(() -> state().isColourMode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the wheel's pixels are read
    public void aNewModeIsStoredAppliedAndATakenOrEmptyNameRefused() throws Exception {
        View modes = tab(8).getView();
        // Row 0 of the modes list holds the add button, so stored modes begin at row 1.
        click(row(modes, R.id.list_modes, 0), R.id.btn_add_mode);
        // Each page opened over the tabs is found by its fragment tag.
        View edit = screen.getSupportFragmentManager().findFragmentByTag("EditModeFragment").getView();
        // Saving with no name shows a toast and stores nothing.
        click(edit, R.id.btn_save);
        assertEquals("Can't be empty", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.edit_name)).setText("Evening");
        // a new mode is red, green and blue: the second colour is picked on the wheel
        click(edit, R.id.circle2);
        View pick = screen.getSupportFragmentManager().findFragmentByTag("PickColorFragment").getView();
        View wheel = pick.findViewById(R.id.colorPickerView);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() * 0.85f, wheel.getHeight() / 2, 0));
        // btn_pick returns the wheel's colour to the editor's second slot and closes the picker.
        click(pick, R.id.btn_pick);
        // the editor's view is made again when the picker closes
        edit = screen.getSupportFragmentManager().findFragmentByTag("EditModeFragment").getView();
        click(edit, R.id.btn_save);
        await(() -> SQLite.select().from(Mode.class).queryList().size() == 1);
        // Index 1 is the second colour; it must differ from the default green and from black.
        int picked = SQLite.select().from(Mode.class).queryList().get(0).getColors().get(1).color & 0xFFFFFF;
        assertTrue(picked != 0x00FF00 && picked != 0);
        View mode = row(modes, R.id.list_modes, 1);
        assertEquals("Evening", ((TextView) mode.findViewById(R.id.txt_name)).getText().toString());
        click(mode, R.id.img_indicator);
        // the empty slots repeat the leading colours
        await(() -> state().customColours().subList(0, 4).equals(Arrays.asList(0xFF0000, picked, 0x0000FF, 0xFF0000)));
        // A second mode with the same name must be refused, leaving one stored mode.
        click(row(modes, R.id.list_modes, 0), R.id.btn_add_mode);
        edit = screen.getSupportFragmentManager().findFragmentByTag("EditModeFragment").getView();
        ((TextView) edit.findViewById(R.id.edit_name)).setText("Evening");
        click(edit, R.id.btn_save);
        await(() -> "This name already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, SQLite.select().from(Mode.class).queryList().size());
    }

    @Test
    public void switchingOnAnotherModeSwitchesTheFirstOff() throws Exception {
        // Two modes, each with red as its first colour, are written straight to the database.
        for (String name : new String[]{"Dawn", "Dusk"}) {
            Mode mode = new Mode();
            mode.name = name;
            mode.setColor(0, 0xFF0000);
            mode.save();
        }
        // the list reloads the stored modes when the screen comes back to the front
        controller.pause().resume();
        View modes = tab(8).getView();
        // Dawn is switched on first, then Dusk; only Dusk may stay on.
        click(row(modes, R.id.list_modes, 1), R.id.img_indicator);
        click(row(modes, R.id.list_modes, 2), R.id.img_indicator);
        ImageView dawn = row(modes, R.id.list_modes, 1).findViewById(R.id.img_indicator);
        ImageView dusk = row(modes, R.id.list_modes, 2).findViewById(R.id.img_indicator);
        // getCreatedFromResId shows which drawable resource each indicator was given.
        assertEquals(R.drawable.indicator_off, shadowOf(dawn.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.indicator_on, shadowOf(dusk.getDrawable()).getCreatedFromResId());
    }

    /** The timers the stand-in lamp holds, read as the app reads a timer reply. */
    private List<Timer> lampTimers() {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        // Joins the lamp's timer slots in order into one reply for the app's own parser.
        for (byte[] slot : state().timers()) all.write(slot, 0, slot.length);
        return BulbCodec.parseTimers(all.toByteArray());
    }

    /** Opens the timers from the colour tab and the editor of a new timer. */
    private View newTimer() throws InterruptedException {
        // Timers open from the colour tab; the add button then opens the editor for a new timer.
        click(tab(0).getView(), R.id.container_timer);
        View timers = screen.getSupportFragmentManager().findFragmentByTag("TimersFragment").getView();
        click(timers, R.id.btn_add_timer);
        return screen.getSupportFragmentManager().findFragmentByTag("EditTimerFragment").getView();
    }

    @Test
    public void aTimerNeedsADayAndIsWrittenToTheLampListedAndDeleted() throws Exception {
        View edit = newTimer();
        // OK with no day chosen shows a toast and writes nothing.
        click(edit, R.id.btn_ok);
        assertEquals("Choose a day", ShadowToast.getTextOfLatestToast());
        click(edit, R.id.btn_monday);
        click(edit, R.id.btn_bulbs_off);
        click(edit, R.id.btn_ok);
        await(() -> lampTimers().size() == 1);
        Timer stored = lampTimers().get(0);
        // Monday was chosen, and it is read back as 1 in days[0].
        assertEquals(1, stored.days[0]);
        assertFalse(stored.info.on);
        View timers = screen.getSupportFragmentManager().findFragmentByTag("TimersFragment").getView();
        View row = row(timers, R.id.list_timers, 0);
        // Tapping a listed timer opens its editor, whose remove button clears it from the lamp.
        assertTrue(row.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        edit = screen.getSupportFragmentManager().findFragmentByTag("EditTimerFragment").getView();
        click(edit, R.id.btn_remove);
        await(() -> lampTimers().isEmpty());
    }

    @Test
    public void aSunriseTimerCarriesItsFade() throws Exception {
        View edit = newTimer();
        click(edit, R.id.btn_friday);
        click(edit, R.id.btn_bulbs_on);
        // Sets the fade that follows: 30 for duration, 10 for start brightness and 200 for end,
        // each read back from the lamp's timer.
        click(edit, R.id.btn_sunset);
        ((SeekBar) edit.findViewById(R.id.seekbar_duration)).setProgress(30);
        ((SeekBar) edit.findViewById(R.id.seekbar_start_brightness_min)).setProgress(10);
        ((SeekBar) edit.findViewById(R.id.seekbar_end_brightness_min)).setProgress(200);
        click(edit, R.id.btn_ok);
        await(() -> lampTimers().size() == 1);
        Timer stored = lampTimers().get(0);
        assertTrue(stored.info.on);
        assertEquals(30, stored.info.sun.duration);
        assertEquals(10, stored.info.sun.fromBrightness);
        assertEquals(200, stored.info.sun.toBrightness);
        View timers = screen.getSupportFragmentManager().findFragmentByTag("TimersFragment").getView();
        // The listed timer shows its switching action, here "On".
        assertEquals("On", ((TextView) row(timers, R.id.list_timers, 0).findViewById(R.id.txt_state)).getText().toString());
    }

    @Test
    public void anEmptyLampListIsRefused() {
        // An empty lamp list; the group name appears in the refusal toast.
        Intent empty = new Intent().putExtra("group", "Hall").putExtra("bulbs", new ArrayList<Bulb>());
        // an activity that finishes in onCreate is destroyed without being started
        ActivityController<ControlActivity> refused = Robolectric.buildActivity(ControlActivity.class, empty).create();
        assertTrue(refused.get().isFinishing());
        // The toast is the bulbs_invalid_group string formatted with "Hall".
        assertEquals(refused.get().getString(R.string.bulbs_invalid_group, "Hall"), ShadowToast.getTextOfLatestToast());
        // Destroyed here, since close only runs down the screen from openScreen.
        refused.destroy();
    }

    /** The host's microphone: Robolectric's recorder, with a loud peak every other poll. */
    @Implements(MediaRecorder.class)
    public static class BeatingMicrophone extends ShadowMediaRecorder {
        /**
         * Counts amplitude reads across the shadow's life.
         */
        private int polls;

        @Implementation
        protected int getMaxAmplitude() {
            // Alternates 0, 30000, 0, 30000 on successive reads, so every second poll looks like a
            // beat.
            return polls++ % 2 == 0 ? 0 : 30000;
        }
    }

    @Test
    @Config(shadows = BeatingMicrophone.class)
    public void discoSendsAColourOnEachBeatOfTheMicrophone() throws Exception {
        // Without this permission the disco page cannot use the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        await(() -> state().isOn());
        // The colour before the disco page opens; any change from it shows a beat was sent.
        int before = state().rgb();
        tab(6);
        await(() -> state().rgb() != before && state().isColourMode());
        // Returns to the first tab before teardown.
        tab(0);
    }

    @Test
    public void cameraSendsTheColourAtThePreviewCentre() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Fragment camera = tab(7);
        // The camera is held in a private field of the fragment's superclass, read through
        // reflection.
        Field field = camera.getClass().getSuperclass().getDeclaredField("camera");
        field.setAccessible(true);
        // Waits until the fragment has opened the camera.
        await(() -> {
            try {
                return field.get(camera) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Camera device = (Camera) field.get(camera);
        Camera.Size size = device.getParameters().getPreviewSize();
        // an NV21 frame: grey luma 0xB4, neutral chroma
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 0xB4);
        // 0x80 is 128, the chroma midpoint, so the frame has no colour.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        // frames keep coming while the preview runs; the fragment listens once the camera is open
        await(() -> {
            // The frame is sent again on every poll until the fragment's callback handles it.
            shadowOf(device).invokePreviewCallback(frame);
            // luma 180 reads as grey 1.164 * 180 - 16 = 193
            return state().isColourMode() && state().rgb() == 0xC1C1C1;
        });
    }

    /** Robolectric's visualiser, with the capture sizes of a phone (its own shadow leaves them out). */
    @Implements(Visualizer.class)
    public static class PhoneVisualizer extends ShadowVisualizer {
        /**
         * The shadow's capture size range: 128 to 1024.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }
    }

    @Test
    @Config(shadows = PhoneVisualizer.class)
    public void pickedMusicPlaysAndTheLightFollowsItsBeat() throws Exception {
        // The player needs both the microphone and storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment player = tab(4);
        View view = player.getView();
        click(view, R.id.btn_play);
        // Play with no tracks only shows the music_no_tracks toast.
        assertEquals(screen.getString(R.string.music_no_tracks), ShadowToast.getTextOfLatestToast());

        // the host's files: a song Robolectric's media shadows know, and a text file
        File dir = Files.createTempDirectory("music").toFile();
        File song = new File(dir, "song.mp3"), notes = new File(dir, "notes.txt");
        Files.write(song.toPath(), new byte[]{1});
        Files.write(notes.toPath(), new byte[]{1});
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Evening song");
        // The song is given audio, a title and a 180000 ms length; the text file gets no metadata.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "180000");
        // The media player shadow needs the song's length, here 180000 ms, before it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));

        // The add button starts FilePickerActivity for a result.
        click(view, R.id.container_add);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), picker.getComponent().getClassName());
        // the picker answers with its own content addresses under "root"
        ArrayList<String> paths = new ArrayList<>();
        for (File f : new File[]{song, notes}) paths.add("content://" + screen.getPackageName() + ".provider/root" + f.getPath());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("android.intent.extra.ALLOW_MULTIPLE", true).putStringArrayListExtra("nononsense.intent.PATHS", paths));
        shadowOf(Looper.getMainLooper()).idle();
        // The text file has no audio, so it is dropped with the music_files_were_ignored toast,
        // while the song's title is shown.
        assertEquals(screen.getString(R.string.music_files_were_ignored), ShadowToast.getTextOfLatestToast());
        assertEquals("Evening song", ((TextView) view.findViewById(R.id.txt_track_name)).getText().toString());

        click(view, R.id.btn_play);
        assertTrue(view.findViewById(R.id.btn_play).isSelected());
        // the player's visualiser: a quiet frame, then a loud one is a beat
        Field field = player.getClass().getDeclaredField("audioPlayer");
        field.setAccessible(true);
        Visualizer visualizer = ((VisualizerController) field.get(player)).getVisualizer();
        // A one-element array so the anonymous source below sees the level change.
        byte[] level = {1};
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            // Visualizer sampling rates are in milliHertz, so this is 44.1 kHz.
            @Override public int getSamplingRate() { return 44100000; }
            @Override public int getFft(byte[] fft) { Arrays.fill(fft, level[0]); return Visualizer.SUCCESS; }
        });
        await(() -> state().isOn());
        int before = state().rgb();
        // A quiet capture at level 1, then a loud one at 127, which should count as a beat and
        // change the colour.
        shadowOf(visualizer).triggerDataCapture();
        level[0] = 127;
        shadowOf(visualizer).triggerDataCapture();
        await(() -> state().rgb() != before && state().isColourMode());
    }
}
