/*
 * Robolectric tests that drive the old home screen through its settings, help and support screens,
 * using the OldHome helper held in home and the cloud object from CloudTestBase. Each test opens
 * the preferences screen, clicks rows by view id, then checks AppPrefs values, view colours,
 * started intents, toasts, dialogs or what the cloud recorded. Tests that need an account call
 * signedIn first, which puts an account on the cloud and stores its token and email in AppPrefs.
 * tearDown closes home and sets the theme back to 0, so the theme test's switch does not carry
 * into later tests.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.BulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.RemoteAddBulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.RemoteLoginFragment;
import com.vallerio.wifi_bulb.ui.fragments.help.BluetoothListFragment;
import com.vallerio.wifi_bulb.ui.fragments.help.ColorListFragment;
import com.vallerio.wifi_bulb.ui.fragments.help.RemoteListFragment;
import com.vallerio.wifi_bulb.ui.fragments.help.WifiListFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.CloudTestBase;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import zendesk.support.request.RequestActivity;

/** Old UI settings, help and support screens, reached from the settings screen of the old home. */
@Config(qualifiers = "w411dp-h2000dp")
public class SettingsJobsTest extends CloudTestBase {
    /**
     * Application context that every AppPrefs read and colour lookup in these tests goes through.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private OldHome home;

    @After
    public void tearDown() {
        // home is null when a test fails before building it, so the close is guarded.
        if (home != null) home.close();
        ThemeManager.setTheme(0);
    }

    /**
     * Creates the cloud account, then stores a token the cloud issued for it along with the email,
     * so screens opened afterwards treat the user as signed in.
     */
    private void signedIn(String email) {
        cloud.addAccount(email, "secret1", "Gus", true);
        AppPrefs.UserPrefs.setUserToken(app, cloud.newToken(email));
        AppPrefs.UserPrefs.setAccountEmail(app, email);
    }

    @Test
    public void addBulbsToCloudListsTheCloudsLampsAndSendsTheChoice() {
        home = new OldHome();
        signedIn("gus@example.org");
        // Two lamps on the account, so that unticking one can be told apart from the other in the
        // statuses read back below.
        cloud.addLamp("gus@example.org", "ACCF23000038", "Porch");
        cloud.addLamp("gus@example.org", "ACCF23000039", "Hall");
        home.preferences().click(R.id.container_account).click(R.id.container_add_bulbs);
        RecyclerView list = home.activity.findViewById(R.id.list_bulbs);
        // The list is filled by a cloud request, so the test waits for it to become visible before
        // reading rows.
        home.until(() -> list.getVisibility() == View.VISIBLE);
        // Both cloud lamps come ticked (with any lamp the lamps list found here); the user unticks the porch.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            // findViewHolderForAdapterPosition gives null for rows that are not laid out; the tall
            // screen in the Config qualifiers gives the list room for its rows.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Clicking a row toggles its tick, so only the porch row is clicked.
            if ("Porch".equals(((TextView) row.findViewById(R.id.txt_name)).getText().toString())) row.performClick();
        }
        home.click(R.id.btn_ok);
        assertEquals("Success", home.toast());
        Map<String, String> status = new HashMap<>();
        // Reads the lamps back through the app's own API client, blocking on the first emission,
        // and maps each title to its status.
        for (RemoteBulb b : CloudBulbClient.getApi().getBulbs().toBlocking().first().bulbs) status.put(b.title, b.status);
        assertEquals("disabled", status.get("Porch"));
        assertEquals("enabled", status.get("Hall"));
    }

    @Test
    public void addBulbsToCloudFromTheGroupsTabListsTheCloudsLamps() {
        home = new OldHome();
        signedIn("ida@example.org");
        cloud.addLamp("ida@example.org", "ACCF23000040", "Attic");
        ((TabLayout) home.activity.findViewById(R.id.tabs)).getTabAt(1).select();
        home.preferences().click(R.id.container_account).click(R.id.container_add_bulbs);
        RecyclerView list = home.activity.findViewById(R.id.list_bulbs);
        home.until(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Attic", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
    }

    /**
     * Assumes the view's background is a plain ColorDrawable; any other drawable fails the cast.
     */
    private int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void themeSwitchRecoloursTheScreens() {
        home = new OldHome().preferences();
        View settings = home.screen().getView();
        assertEquals(ContextCompat.getColor(app, R.color.dayBackground), background(settings));
        // One click switches the day theme to theme 1.
        home.click(R.id.container_theme);
        assertEquals(1, AppPrefs.getTheme(app));
        // The same settings view object is checked again, so it is recoloured in place.
        assertEquals(ContextCompat.getColor(app, R.color.nightBackground), background(settings));
        home.activity.onBackPressed();
        // Lets the back navigation's fragment change finish before screen() is read.
        OldHome.idle();
        assertTrue(home.screen() instanceof BulbsFragment);
        assertEquals(ContextCompat.getColor(app, R.color.nightBackground), background(home.screen().getView()));
    }

    @Test
    public void quickAccessKeepsOneOfWifiAndBluetooth() {
        // Unticking Wi-Fi quick access leaves Bluetooth on and sets protocol 0.
        home = new OldHome().preferences().click(R.id.container_wifi);
        assertFalse(AppPrefs.isQuickAccessWifi(app));
        assertTrue(AppPrefs.isQuickAccessBluetooth(app));
        assertEquals(0, AppPrefs.getProtocol(app));
        // With Wi-Fi off, clicking Bluetooth turns Wi-Fi back on and Bluetooth off, so at least
        // one of the two stays on; protocol becomes 1.
        home.click(R.id.container_bluetooth);
        assertTrue(AppPrefs.isQuickAccessWifi(app));
        assertFalse(AppPrefs.isQuickAccessBluetooth(app));
        assertEquals(1, AppPrefs.getProtocol(app));
        // A second Bluetooth click while Wi-Fi is on turns Bluetooth back on, giving both.
        home.click(R.id.container_bluetooth);
        assertTrue(AppPrefs.isQuickAccessWifi(app) && AppPrefs.isQuickAccessBluetooth(app));
    }

    @Test
    public void helpOpensItsFourTopicLists() {
        home = new OldHome().preferences().click(R.id.container_help);
        // rows and lists are paired by index: rows[i] must open lists[i], so both arrays keep the
        // same order and length.
        int[] rows = {R.id.container_bluetooth, R.id.container_wifi, R.id.container_color, R.id.container_amazon};
        Class<?>[] lists = {BluetoothListFragment.class, WifiListFragment.class, ColorListFragment.class, RemoteListFragment.class};
        for (int i = 0; i < rows.length; i++) {
            home.click(rows[i]);
            assertEquals(lists[i], home.screen().getClass());
            assertFalse(home.text(R.id.txt_title).isEmpty());
            // Back returns to the help list, so the next row can be found and clicked.
            home.activity.onBackPressed();
            OldHome.idle();
        }
    }

    @Test
    public void aboutSendsFeedbackMailAndRegistersALamp() {
        home = new OldHome().preferences().click(R.id.container_about).click(R.id.btn_give_feedback);
        Intent chooser = shadowOf(home.activity).getNextStartedActivity();
        // The feedback button starts a chooser; the mail intent itself travels inside it as
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For a mailto: URI the scheme-specific part is the bare address.
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());

        // The first btn_register click opens the registration form; the one after the typed fields
        // submits it without an order id.
        home.click(R.id.btn_register).type(R.id.edit_first_name, "Hal").type(R.id.edit_last_name, "Ives")
                .type(R.id.edit_email, "hal@example.org").click(R.id.btn_register);
        assertEquals("Can't be empty", home.toast());
        home.type(R.id.edit_order_id, "111-2223334-5556667").click(R.id.btn_register);
        // Registration answers through a dialog once the cloud request returns, so the test waits
        // for one to exist.
        home.until(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("Registration is done"));
        // First request the cloud recorded for that path; values are checked without relying on
        // the parameter names.
        Map<String, String> sent = cloud.requests("/api/smartbulb/addAmazonCustomer.php").get(0);
        assertTrue(sent.containsValue("111-2223334-5556667") && sent.containsValue("hal@example.org"));
    }

    @Test
    public void supportRequestOpensAfterSignInOrWithASession() {
        // The account exists but no token is stored, so the chat row leads to the sign-in screen
        // first.
        cloud.addAccount("ida@example.org", "secret1", "Ida", true);
        home = new OldHome().preferences().click(R.id.container_chat);
        assertTrue(home.screen() instanceof RemoteLoginFragment);
        home.type(R.id.edit_email, "ida@example.org").type(R.id.edit_password, "secret1").click(R.id.btn_sign_in);
        // Signing in is asynchronous; the token in AppPrefs marks it done.
        home.until(() -> !AppPrefs.UserPrefs.getUserToken(app).isEmpty());
        assertEquals(RequestActivity.class.getName(), shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());
        // Now that a session exists, the same row starts the support request screen with no
        // sign-in step.
        home.click(R.id.container_chat);
        assertEquals(RequestActivity.class.getName(), shadowOf(home.activity).getNextStartedActivity().getComponent().getClassName());
    }
}
