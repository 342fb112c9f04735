/*
 * Opens the support chat, the shop tab and the Spotify picker as the app's screens do, under
 * Robolectric on a tall screen, and checks what they show and send. texts walks the whole view
 * tree for its strings, tap clicks the nearest clickable ancestor of a text, and until idles the
 * main looper until a condition holds or 5 seconds pass. Accounts, support replies and chat
 * messages are set up and read back through the cloud object of CloudTestBase; the Spotify tests
 * first sign in through the SDK's login activity and save the token with ApiClient.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.web.model.spotify.SongModel;
import com.vallerio.wifi_bulb.ui.activities.spotify.SpotifyPickerActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.ui.fragments.ChatFragment;
import com.vallerio.wifi_bulb.ui.fragments.ShopFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudTestBase;
import com.vallerio.wifi_bulb.web.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The old UI's support chat, shop and Spotify picker screens, from where the program opens them. */
@Config(qualifiers = "w411dp-h2000dp")
public class ChatShopPickerJobsTest extends CloudTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Depth-first, adding a view's text before its children's, so out holds every TextView string
     * in tree order with duplicates kept; the saved-songs test counts those duplicates.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Taps the row showing text: the nearest clickable view around it. */
    private static void tap(Activity a, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText matches any text containing the string, ignoring case, and the first
        // match is used even when other rows match too.
        a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List) found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        OldHome.idle();
    }

    /** Signs in to Spotify first, as the playlist tab does before it opens the picker. */
    private void signInToSpotify() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The started login intent is captured below and its activity built by class name; 1337 is
        // only the request code the host passes.
        AuthenticationClient.openLoginActivity(host, 1337, new AuthenticationRequest.Builder("client", AuthenticationResponse.Type.TOKEN, "app://callback").build());
        Intent login = shadowOf(host).getNextStartedActivity();
        Activity spotify = Robolectric.buildActivity(Class.forName(login.getComponent().getClassName()).asSubclass(Activity.class), login).setup().get();
        // The login activity's result is set by the time setup returns, and AuthenticationClient
        // turns that code and intent into a response whose token is saved.
        ApiClient.saveSpotifyToken(app, AuthenticationClient.getResponse(shadowOf(spotify).getResultCode(), shadowOf(spotify).getResultIntent()).getAccessToken());
    }

    private static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        // Unlike await, running out of time does not fail: the loop just ends and the caller's own
        // assertions decide.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            OldHome.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle after the loop, so work posted during the last check also runs.
        OldHome.idle();
    }

    @Test
    public void supportChatShowsTheCloudsMessagesAndSendsTypedOnes() {
        cloud.addAccount("joy@example.org", "secret1", "Joy", true);
        AppPrefs.UserPrefs.setUserToken(app, cloud.newToken("joy@example.org"));
        AppPrefs.UserPrefs.setAccountEmailConfirmed(app, true);
        cloud.replyAsSupport("joy@example.org", "Hello, how can we help?");
        // The main screen's "Support" tab opens the chat.
        VallerioMainActivity main = Robolectric.buildActivity(VallerioMainActivity.class).setup().get();
        // The Support action of the main screen opens the chat fragment.
        main.findViewById(R.id.action_support).performClick();
        until(() -> texts(main).contains("Hello, how can we help?"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName()) != null);
        assertTrue(texts(main).contains("Hello, how can we help?"));

        EditText input = main.findViewById(R.id.edit_message);
        input.setText("My lamp blinks");
        // The send is an up event one pixel inside the field's right edge, not a click.
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, input.getRight() - 1, 1, 0));
        until(() -> texts(main).contains("My lamp blinks"));
        // The field is cleared after sending, and the cloud holds the message for the account.
        assertEquals("", input.getText().toString());
        assertTrue(cloud.chatMessages("joy@example.org").contains("My lamp blinks"));
        assertTrue(texts(main).contains("My lamp blinks"));
        // The main screen's lamps list searches the network; its search ends on its timer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
    }

    @Test
    public void shopTabOpensTheProductPageInABrowser() {
        OldHome home = new OldHome();
        TabLayout tabs = home.activity.findViewById(R.id.tabs);
        // Tab index 2 is the shop tab, as the instanceof check below confirms.
        tabs.getTabAt(2).select();
        OldHome.idle();
        assertTrue(home.screen() instanceof ShopFragment);
        home.click(R.id.btn_shop1);
        // No activity resolves the browser intent yet, so the first button shows the browser error
        // toast.
        assertEquals(app.getString(R.string.shop_browser_error), ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/dp/B01A85LTQU/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // A resolver registered for this exact view intent makes the second button's intent
        // resolvable, so the screen starts it instead of showing the toast.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        home.click(R.id.btn_shop2);
        assertEquals(view.getData(), shadowOf(home.activity).getNextStartedActivity().getData());
        // The buy click is also recorded in the app's preferences.
        assertTrue(AppPrefs.isBuyClicked(app));
        home.close();
    }

    @Test
    public void spotifyPickerListsPlaylistsAndTracksAndReturnsTheChoice() throws Exception {
        signInToSpotify();
        SpotifyPickerActivity picker = Robolectric.buildActivity(SpotifyPickerActivity.class).setup().get();
        // "Playlists" appears as a row of the picker's first list.
        until(() -> texts(picker).contains("Playlists"));
        tap(picker, "Playlists");
        until(() -> texts(picker).contains("Party Lights"));
        assertTrue(texts(picker).contains("Calm Evening"));
        tap(picker, "Party Lights");
        until(() -> texts(picker).contains("Strobe"));
        // All tracks of the tapped playlist are listed.
        assertTrue(texts(picker).containsAll(java.util.Arrays.asList("Port 5577", "Strobe", "Jump", "Red", "Broadcast")));
        tap(picker, "Strobe");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<SongModel> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("playlist");
        // The picker returns five songs, the tapped one first and "Port 5577" last.
        assertEquals(5, chosen.size());
        assertEquals("Strobe", chosen.get(0).getName());
        assertEquals("Port 5577", chosen.get(4).getName());
    }

    @Test
    public void spotifyPickerListsTheSavedSongsOnceAfterComingBackFromPlaylists() throws Exception {
        signInToSpotify();
        SpotifyPickerActivity picker = Robolectric.buildActivity(SpotifyPickerActivity.class).setup().get();
        until(() -> texts(picker).contains("Checksum"));
        tap(picker, "Playlists");
        until(() -> texts(picker).contains("Party Lights"));
        picker.onBackPressed();
        // a second load of the saved songs would add each one again
        until(() -> java.util.Collections.frequency(texts(picker), "Checksum") > 1);
        // until does not fail on timeout, so the wait above is expected to run its full 5 seconds;
        // a count of one shows the saved songs were not loaded twice.
        assertEquals(1, java.util.Collections.frequency(texts(picker), "Checksum"));
        assertTrue(texts(picker).contains("Blue"));
    }
}
