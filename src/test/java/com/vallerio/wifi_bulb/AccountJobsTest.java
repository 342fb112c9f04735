/*
 * Runs the splash, registration, start guide, main and account screens under Robolectric against
 * the `cloud` account server inherited from CloudTestBase. Each test seeds accounts, tokens or
 * preference flags, then builds an activity and drives it through the click and type helpers. It
 * checks the next started activity, toasts, dialogs, AppPrefs values and the DBFlow tables. Server
 * replies come back asynchronously, so checks that depend on them go through waitFor. Tests that
 * leave the main screen open idle ten seconds at the end so its timed search can finish.
 */
package com.vallerio.wifi_bulb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.FacebookLoginResult;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioEditAccountActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioRegistrationActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioSplashActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioStartGuideActivity;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioLogoutDialog;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioUnverifiedEmailDialog;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioVerificationEmailSentDialog;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioConfirmationFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioForgotPasswordDoneFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignInFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignUpDoneFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start and account screens: splash, registration, Facebook, account screen. */
public class AccountJobsTest extends CloudTestBase {
    /**
     * The Robolectric application context. The tests and the screens read and write the same
     * AppPrefs through it, so seeded flags are what the screens see.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartSeedsColoursAndModesAndOpensMainWithConfirmedAccount() {
        // With a token stored and the e-mail flag set, KeyboardUtils.isSessionValid is true, which
        // leads the splash to the main screen.
        cloud.addAccount("a1@example.org", "secret1", "A1", true);
        AppPrefs.UserPrefs.setUserToken(app, cloud.newToken("a1@example.org"));
        AppPrefs.UserPrefs.setAccountEmailConfirmed(app, true);
        VallerioSplashActivity splash = Robolectric.buildActivity(VallerioSplashActivity.class).setup().get();
        // Advances the main looper's clock by one second so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The seeding may finish off the main thread, so the test polls until each table holds
        // exactly three rows.
        waitFor(() -> SQLite.select().from(Mode.class).queryList().size() == 3
                && SQLite.select().from(BulbColor.class).queryList().size() == 3);
        List<String> modes = new ArrayList<>();
        for (Mode m : SQLite.select().from(Mode.class).queryList()) modes.add(m.name);
        // containsAll checks only the names, so the rows may come back in any order.
        assertTrue(modes.containsAll(java.util.Arrays.asList("Gradual red", "Strobe red", "Jump red")));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VallerioMainActivity.class.getName(), next.getComponent().getClassName());
        // the phone has Google Play services: no dialog covers the main screen
        Robolectric.buildActivity(VallerioMainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns null only if no dialog has been shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        // The lamps tab's network search ends on its own timer (see AppStartTest).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void relaunchBroughtToFrontClosesSplashAtOnce() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that merely reordered an existing task.
        // Only create() is run, so the splash must finish inside onCreate for the assertion to
        // hold.
        Intent relaunch = new Intent(app, VallerioSplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        VallerioSplashActivity splash = Robolectric.buildActivity(VallerioSplashActivity.class, relaunch).create().get();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signUpResendMailConfirmThenSignUpDoneOpensGuide() throws Exception {
        VallerioRegistrationActivity reg = open();
        click(reg, R.id.button_sign_up_registration);
        type(reg, R.id.edit_text_name_sign_up, "Ann");
        type(reg, R.id.edit_text_email_sign_up, "ann@example.org");
        type(reg, R.id.edit_text_password_sign_up, "secret1");
        type(reg, R.id.edit_text_password_confirm_sign_up, "secret1");
        click(reg, R.id.button_sign_up_sign_up);
        // Once the server accepts the sign-up, a token is already stored even though the e-mail is
        // still unconfirmed.
        waitFor(() -> top(reg) instanceof VallerioConfirmationFragment);
        assertFalse(AppPrefs.UserPrefs.getUserToken(app).isEmpty());

        click(reg, R.id.text_confirm_account_resend_email);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VallerioVerificationEmailSentDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));

        // Continuing before the link is opened shows the unverified-e-mail dialog, and its OK
        // button only dismisses it.
        click(reg, R.id.button_confirm_continue);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VallerioUnverifiedEmailDialog
                && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reading the confirmation link to end of stream makes sure the server handles the
        // request; the body is thrown away.
        try (InputStream in = new URL(cloud.confirmationLink("ann@example.org")).openStream()) {
            while (in.read() >= 0) { }
        }
        // The same button now finds the account confirmed, so the name and confirmed flag are
        // stored and the done page opens.
        click(reg, R.id.button_confirm_continue);
        waitFor(() -> top(reg) instanceof VallerioSignUpDoneFragment);
        assertEquals("Ann", AppPrefs.UserPrefs.getAccountName(app));
        assertTrue(AppPrefs.UserPrefs.isAccountEmailConfirmed(app));
        click(reg, R.id.button_sign_in_sign_up_done);
        assertEquals(VallerioStartGuideActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpInputChecksBlockRequestAndTakenEmailIsToasted() {
        cloud.addAccount("taken@example.org", "secret1", "Taken", true);
        VallerioRegistrationActivity reg = open();
        click(reg, R.id.button_sign_up_registration);
        // The error line stays hidden until an invalid form is submitted.
        assertEquals(View.GONE, reg.findViewById(R.id.text_incorrect_password_or_email_sign_up).getVisibility());
        // Each row breaks one rule: an empty name, a trailing space in the e-mail, a
        // five-character password, or a confirmation differing only in case.
        String[][] bad = {{"", "b@example.org", "secret1", "secret1"}, {"Bo", "b@example.org ", "secret1", "secret1"},
                {"Bo", "b@example.org", "abc12", "abc12"}, {"Bo", "b@example.org", "secret1", "Secret1"}};
        for (String[] in : bad) signUp(reg, in);
        // Signing in with that address gets the error "user", which shows that none of the four
        // forms created an account.
        assertEquals("user", CloudAccountClient.getApi().signIn("b@example.org", "secret1").toBlocking().first().error);
        assertTrue(AppPrefs.UserPrefs.getUserToken(app).isEmpty());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.text_incorrect_password_or_email_sign_up).getVisibility());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.image_warning_sign_up).getVisibility());
        // A form that passes the local checks but uses an address the server already has gets the
        // invalid-user toast.
        signUp(reg, new String[]{"Bo", "taken@example.org", "secret1", "secret1"});
        waitFor(() -> reg.getString(R.string.error_sign_up_invalid_user).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signInConfirmedOpensMainUnconfirmedAsksForConfirmation() {
        cloud.addAccount("sam@example.org", "secret1", "Sam", true);
        cloud.addAccount("una@example.org", "secret1", "Una", false);
        VallerioRegistrationActivity reg = open();
        signIn(reg, "sam@example.org", "secret1");
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // that follows still finds it.
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(VallerioMainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Sam", AppPrefs.UserPrefs.getAccountName(app));
        assertEquals(View.GONE, reg.findViewById(R.id.text_incorrect_password_or_email).getVisibility());

        // Clears the flag left by Sam's sign-in so the second screen starts from an unconfirmed
        // session.
        AppPrefs.UserPrefs.setAccountEmailConfirmed(app, false);
        VallerioRegistrationActivity reg2 = open();
        signIn(reg2, "una@example.org", "secret1");
        waitFor(() -> top(reg2) instanceof VallerioConfirmationFragment);
        // The confirmation screen lies over the entry screen: a tap where its Sign in button is
        // stays on the confirmation screen.
        tap(reg2.findViewById(R.id.button_sign_in_registration));
        assertTrue(top(reg2) instanceof VallerioConfirmationFragment);
        // Confirms on the server directly, without a link, before Continue asks again.
        cloud.confirmEmail("una@example.org");
        click(reg2, R.id.button_confirm_continue);
        waitFor(() -> shadowOf(reg2).peekNextStartedActivity() != null);
        assertEquals(VallerioMainActivity.class.getName(), shadowOf(reg2).getNextStartedActivity().getComponent().getClassName());
        // The successful path also stores a positive last-sign-in time.
        assertTrue(AppPrefs.UserPrefs.getAccountLastAt(app) > 0);
    }

    @Test
    public void signInChecksAndServerErrors() {
        cloud.addAccount("pat@example.org", "secret1", "Pat", true);
        VallerioRegistrationActivity reg = open();
        // A trailing space in the e-mail and then a five-character password are both rejected
        // locally. No toast appears, only the error line.
        signIn(reg, "pat@example.org ", "secret1");
        signIn(reg, "pat@example.org", "abc12");
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.text_incorrect_password_or_email).getVisibility());
        // Only the password is retyped; the e-mail field still holds the address from the previous
        // signIn call, so this reaches the server with a wrong password.
        type(reg, R.id.edit_text_password, "wrong12");
        click(reg, R.id.button_sign_in_sign_in);
        waitFor(() -> reg.getString(R.string.error_invalid_password).equals(ShadowToast.getTextOfLatestToast()));
        // The password field still holds "wrong12". An unknown address now gets the user error
        // instead of the password error.
        type(reg, R.id.edit_text_email, "nobody@example.org");
        click(reg, R.id.button_sign_in_sign_in);
        waitFor(() -> reg.getString(R.string.error_user).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppPrefs.UserPrefs.getUserToken(app).isEmpty());
    }

    @Test
    public void facebookLoginExchangesTokenAndOpensMain() {
        // Registers a Facebook token on the server with the e-mail and name the account exchange
        // should produce.
        cloud.registerFacebookToken("fb-token-1", "fay@example.org", "Fay");
        VallerioRegistrationActivity reg = open();
        click(reg, R.id.button_facebook_registration);
        Intent login = shadowOf(reg).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
        // FacebookLoginResult.loggedIn builds the SDK's token result from the request carried in
        // the login intent. That result is then delivered as if the Facebook screen had returned
        // it.
        shadowOf(reg).receiveResult(login, Activity.RESULT_OK, FacebookLoginResult.loggedIn(login, "fb-token-1", "1001"));
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals(VallerioMainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPrefs.UserPrefs.isAccountEmailConfirmed(app));
        // The API client now reports the e-mail registered for the Facebook token, showing the app
        // exchanged that token for a cloud session.
        assertEquals("fay@example.org", CloudAccountClient.getApi().getUser().toBlocking().first().user.email);
    }

    @Test
    public void forgotPasswordSendsMailThenSignIn() {
        cloud.addAccount("flo@example.org", "secret1", "Flo", true);
        VallerioRegistrationActivity reg = open();
        click(reg, R.id.text_forgot_password_registration);
        assertEquals(View.GONE, reg.findViewById(R.id.text_incorrect_password_or_email_forgot_password).getVisibility());
        // An address with no dot after the domain is rejected locally and shows the error line.
        type(reg, R.id.edit_text_email_forgot_password, "flo@example");
        click(reg, R.id.button_send_request_forgot_request);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.text_incorrect_password_or_email_forgot_password).getVisibility());
        type(reg, R.id.edit_text_email_forgot_password, "nobody@example.org");
        click(reg, R.id.button_send_request_forgot_request);
        // A well-formed but unknown address reaches the server, and the toast shows the server's
        // raw error text "user".
        waitFor(() -> "user".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.edit_text_email_forgot_password, "flo@example.org");
        click(reg, R.id.button_send_request_forgot_request);
        waitFor(() -> top(reg) instanceof VallerioForgotPasswordDoneFragment);
        click(reg, R.id.button_sign_in_forgot_done);
        assertTrue(top(reg) instanceof VallerioSignInFragment);
    }

    @Test
    public void termsAndPrivacyOpenBrowserOrSayNone() {
        VallerioRegistrationActivity reg = open();
        // No activity resolves VIEW intents yet, so the link falls back to the no-browser toast.
        // This must happen before the browser is registered below.
        click(reg, R.id.text_agreement_2_registration);
        assertEquals(reg.getString(R.string.error_no_browser_found), ShadowToast.getTextOfLatestToast());
        // Registering a ResolveInfo for exactly that VIEW intent makes the package manager report
        // a browser, so the next link click starts an activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(reg.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example/privacy")), browser);
        click(reg, R.id.text_agreement_4_registration);
        assertEquals("https://vendor.example/privacy", shadowOf(reg).getNextStartedActivity().getDataString());
    }

    @Test
    public void demoModeOpensStartGuideWhoseLastPageOpensMain() {
        VallerioRegistrationActivity reg = open();
        click(reg, R.id.text_demo_mode_registration);
        Intent guideIntent = shadowOf(reg).getNextStartedActivity();
        assertEquals(VallerioStartGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(reg.isFinishing());
        VallerioStartGuideActivity guide = Robolectric.buildActivity(VallerioStartGuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // The guide has five pages, indexed 0 to 4; setCurrentItem(4, false) jumps to the last
        // page without animation.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        String[] subtitles = guide.getResources().getStringArray(R.array.guide_subtitles);
        assertEquals(subtitles[4], ((TextView) guide.findViewById(R.id.guide_subtitle)).getText().toString());
        View action = null;
        // Every page fragment has a btn_action view. The loop keeps the last one that is visible,
        // which should be the last page's button.
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.btn_action).getVisibility() == View.VISIBLE) {
                action = f.getView().findViewById(R.id.btn_action);
            }
        }
        click(action);
        assertEquals(VallerioMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksAndServerAnswers() {
        cloud.addAccount("cat@example.org", "secret1", "Cat", true);
        AppPrefs.UserPrefs.setUserToken(app, cloud.newToken("cat@example.org"));
        VallerioEditAccountActivity acc = Robolectric.buildActivity(VallerioEditAccountActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The change button is hidden until the change-password section is expanded.
        assertEquals(View.GONE, acc.findViewById(R.id.btn_change_password).getVisibility());
        click(acc, R.id.constraint_layout_change_password);
        assertEquals(View.VISIBLE, acc.findViewById(R.id.btn_change_password).getVisibility());
        // A five-character new password is rejected locally with the invalid-password sign-up
        // toast.
        changePassword(acc, "secret1", "abc12", "abc12");
        assertEquals(acc.getString(R.string.error_sign_up_invalid_password), ShadowToast.getTextOfLatestToast());
        changePassword(acc, "secret1", "newpass1", "newpass2");
        // Two toasts in total means the mismatched confirmation also raised a toast locally,
        // without a server call.
        assertEquals(2, ShadowToast.shownToastCount());
        // A wrong current password passes the local checks and the server rejects it.
        changePassword(acc, "wrong12", "newpass1", "newpass1");
        waitFor(() -> acc.getString(R.string.error_invalid_password).equals(ShadowToast.getTextOfLatestToast()));
        // On success the screen shows the success toast and finishes. The new password then works
        // for a server sign-in.
        changePassword(acc, "secret1", "newpass1", "newpass1");
        waitFor(acc::isFinishing);
        assertEquals(acc.getString(R.string.change_pass_remote_success), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudAccountClient.getApi().signIn("cat@example.org", "newpass1").toBlocking().first().ok);
    }

    @Test
    public void logoutFromMainsAccountItemClearsSessionAndLamps() {
        cloud.addAccount("leo@example.org", "secret1", "Leo", true);
        String token = cloud.newToken("leo@example.org");
        AppPrefs.UserPrefs.setUserToken(app, token);
        AppPrefs.UserPrefs.setAccountEmail(app, "leo@example.org");
        AppPrefs.UserPrefs.setAccountName(app, "Leo");
        // A saved lamp and a current Facebook token are set up so logout's clearing of both can be
        // checked.
        Bulb bulb = new Bulb();
        bulb.mac = "ACCF23000009";
        bulb.type = 1;
        bulb.save();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-leo", "app", "1002", null, null, null, null, null));
        AppPrefs.UserPrefs.setAccountEmailConfirmed(app, true);
        VallerioMainActivity main = Robolectric.buildActivity(VallerioMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_drawer_top_part)).getMenu();
        // The drawer's account item is titled with the stored account name.
        assertEquals("Leo", drawer.findItem(R.id.action_main_drawer_account).getTitle().toString());
        // performIdentifierAction runs the item's action as a tap would, which starts the account
        // screen.
        drawer.performIdentifierAction(R.id.action_main_drawer_account, 0);
        Intent accountIntent = shadowOf(main).getNextStartedActivity();
        VallerioEditAccountActivity acc = Robolectric.buildActivity(VallerioEditAccountActivity.class, accountIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(acc, R.id.constraint_layout_logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VallerioLogoutDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.button_confirm_logout));
        waitFor(acc::isFinishing);
        assertTrue(AppPrefs.UserPrefs.getUserToken(app).isEmpty());
        assertEquals("", AppPrefs.UserPrefs.getAccountEmail(app));
        assertTrue(SQLite.select().from(Bulb.class).queryList().isEmpty());
        assertEquals(null, AccessToken.getCurrentAccessToken());
        // After logout the drawer offers a log-in item.
        assertTrue(drawer.findItem(R.id.action_main_drawer_login) != null);
        // The lamps tab's network search ends on its own timer (see AppStartTest).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Reusing the old token, getUser gets the error "user", showing the server session ended
        // as well as the local copy.
        CloudAccountClient.setToken(token);
        assertEquals("user", CloudAccountClient.getApi().getUser().toBlocking().first().error);
    }

    // ---- helpers ----

    private static VallerioRegistrationActivity open() {
        // setup() runs create, start and resume; idle then runs whatever those steps posted.
        VallerioRegistrationActivity reg = Robolectric.buildActivity(VallerioRegistrationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reg;
    }

    /**
     * The fragment in the frame container is the registration page currently shown.
     */
    private static Fragment top(VallerioRegistrationActivity reg) {
        return reg.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks and runs what the click posted (the views' click handlers take one click at a time). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText fills the field directly, without focus or key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The array holds name, e-mail, password and confirmation, in that order.
     */
    private static void signUp(Activity a, String[] in) {
        type(a, R.id.edit_text_name_sign_up, in[0]);
        type(a, R.id.edit_text_email_sign_up, in[1]);
        type(a, R.id.edit_text_password_sign_up, in[2]);
        type(a, R.id.edit_text_password_confirm_sign_up, in[3]);
        click(a, R.id.button_sign_up_sign_up);
    }

    private static void signIn(VallerioRegistrationActivity reg, String email, String password) {
        // The sign-in page is opened only when it is not already shown, so repeated calls reuse
        // the same page and its fields.
        if (!(top(reg) instanceof VallerioSignInFragment)) click(reg, R.id.button_sign_in_registration);
        type(reg, R.id.edit_text_email, email);
        type(reg, R.id.edit_text_password, password);
        click(reg, R.id.button_sign_in_sign_in);
    }

    private static void changePassword(Activity a, String current, String next, String confirm) {
        type(a, R.id.edit_text_change_password_current_password, current);
        type(a, R.id.edit_text_change_password_new_password, next);
        type(a, R.id.edit_text_change_password_confirm_password, confirm);
        click(a, R.id.btn_change_password);
    }

    /** Idles the main looper until done (answers from the stand-in arrive on background threads). */
    static void waitFor(BooleanSupplier done) {
        // Five-second deadline measured in wall-clock time, since the replies do not follow the
        // looper's clock.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" once the deadline passes and the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping briefly lets background threads deliver replies between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
