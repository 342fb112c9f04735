/*
 * Checks the main screen's other parts: buy links, drawer help pages, support chat and the
 * registration detour taken when no account is confirmed. Each test opens the screen through
 * openMain, which keeps its controller so the @After step can close it. The tests then click or
 * fire drawer items and read started intents, toasts, fragments and the test cloud's records.
 * drainStarted empties the intents queued during startup first, so the next intent read belongs to
 * the action under test. waitFor advances the main looper in small steps while background requests
 * finish.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioRegistrationActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioWebActivity;
import com.vallerio.wifi_bulb.ui.fragments.ChatFragment;
import com.vallerio.wifi_bulb.ui.fragments.help.HelpFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen's other parts: buy links, help centre, support chat, Alexa and Google Assistant help. */
public class MainScreenOtherJobsTest extends CloudTestBase {

    /**
     * Set by openMain and cleared by any test that destroys the screen itself, so closeMain never
     * destroys it twice.
     */
    private ActivityController<VallerioMainActivity> mainController;

    @After
    public void closeMain() {
        // Closing stops the lamps tab's network search, which would hold the background queue
        // that later discoveries wait in.
        if (mainController != null) mainController.pause().stop().destroy();
        // Runs the work queued by the teardown before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buyTabOpensShopLinkOrSaysThereIsNoBrowser() {
        VallerioMainActivity main = openMain();
        main.findViewById(R.id.action_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties intents from startup, so the null check below only sees what the click started.
        drainStarted(main);

        main.findViewById(R.id.button_order_on_amazon_2).performClick();
        // With nothing able to open the link, a toast is shown and no activity is started.
        assertEquals(main.getString(R.string.shop_browser_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Registers a browser for exactly this shop URL, so the next order button can resolve a
        // VIEW intent.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/FtWNs")), browser);
        // ButterKnife takes the next click after the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.button_order_on_amazon_3).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://shop.example/FtWNs", link.getDataString());
    }

    @Test
    public void drawerHelpOpensHelpCentreWithoutAccount() {
        VallerioMainActivity main = openMain();
        drawerItem(main, R.id.action_main_drawer_help);
        assertTrue(main.getCurrentFragment() instanceof HelpFragment);
        assertNotNull(main.findViewById(R.id.container_wifi));
    }

    @Test
    public void supportChatSendsTheFirstMessageOfAnEmptyChat() throws Exception {
        String email = "chat@example.org";
        cloud.addAccount(email, "secret1", "Chat", true);
        String token = cloud.newToken(email);
        // Stores a token, so the screen starts signed in to the test account.
        AppPrefs.UserPrefs.setUserToken(RuntimeEnvironment.getApplication(), token);
        VallerioMainActivity main = openMain();
        // The account loads from the cloud on start; support needs its confirmed e-mail.
        waitFor(() -> AppPrefs.UserPrefs.isAccountEmailConfirmed(main));

        main.findViewById(R.id.action_support).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof ChatFragment);
        RecyclerView list = main.findViewById(R.id.list_messages);
        // Typing waits until the chat's first load has hidden its progress bar.
        waitFor(() -> main.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);

        EditText input = main.findViewById(R.id.edit_message);
        input.setText("My lamp stays off");
        // Sending is triggered by a touch released one pixel inside the field's right edge, not by
        // a button.
        float x = input.getRight() - 1;
        long now = SystemClock.uptimeMillis();
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        waitFor(() -> list.getChildCount() == 1);
        // After a send the field is cleared, and the cloud holds exactly this one message.
        assertEquals("", input.getText().toString());
        assertEquals(Arrays.asList("My lamp stays off"), cloud.chatMessages(email));
        ArrayList<View> shown = new ArrayList<>();
        list.findViewsWithText(shown, "My lamp stays off", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // No toast means the send raised no error.
        assertNull(ShadowToast.getTextOfLatestToast());

        // the cloud ends the session; the user sends once more and closes the app at once
        HttpURLConnection logout = (HttpURLConnection) new URL(cloud.baseUrl() + "/logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("token", token);
        assertEquals(200, logout.getResponseCode());
        input.setText("Still off");
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        // The screen is destroyed straight after the second send, and the controller is cleared so
        // closeMain skips it.
        mainController.pause().stop().destroy();
        mainController = null;
        // The error toast still appears after the screen is gone, and the rejected message is not
        // stored.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Connection error", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("My lamp stays off"), cloud.chatMessages(email));
    }

    @Test
    public void supportWithoutConfirmedAccountOpensRegistration() {
        VallerioMainActivity main = openMain();
        drainStarted(main);
        drawerItem(main, R.id.action_main_drawer_support);
        // Without a confirmed account, support opens registration and the main screen finishes.
        assertEquals(VallerioRegistrationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerAlexaHelpLoadsItsPage() {
        assertWebHelp(R.id.action_main_drawer_alexa_help, R.string.main_drawer_menu_alexa_help, "https://docs.example/help/alexa.html");
    }

    @Test
    public void drawerGoogleAssistantHelpLoadsItsPage() {
        assertWebHelp(R.id.action_main_drawer_ga_help, R.string.main_drawer_menu_ga_help, "https://docs.example/help/ga.html");
    }

    private void assertWebHelp(int itemId, int labelId, String url) {
        VallerioMainActivity main = openMain();
        drainStarted(main);
        drawerItem(main, itemId);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VallerioWebActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start, so the web screen is built from the captured intent
        // to check its label and loaded URL.
        VallerioWebActivity web = Robolectric.buildActivity(VallerioWebActivity.class, intent).setup().get();
        assertEquals(web.getString(labelId), ((TextView) web.findViewById(R.id.text_label)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private VallerioMainActivity openMain() {
        // Kept in the field so closeMain can stop the lamps tab's search after each test.
        mainController = Robolectric.buildActivity(VallerioMainActivity.class).setup();
        VallerioMainActivity main = mainController.get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void drawerItem(VallerioMainActivity main, int itemId) {
        NavigationView drawer = main.findViewById(R.id.navigation_drawer_top_part);
        // Runs the drawer's item handler directly, without opening the drawer.
        drawer.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drainStarted(VallerioMainActivity main) {
        // Each call removes one queued intent until none is left.
        while (shadowOf(main).getNextStartedActivity() != null) { }
    }

    /** Idles the main looper until the condition holds (background requests run meanwhile). */
    private static void waitFor(BooleanSupplier condition) {
        // The limit is five seconds of real time; each pass advances the looper 50 ms, so a
        // condition met on the third pass returns after 150 ms of looper time. If time runs out,
        // the final assert fails the test.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue(condition.getAsBoolean());
    }
}
