/*
 * Drives the account screens of MainActivity through an OldHome wrapper the way a user would, and
 * checks each result in two places: on screen (the toolbar text, toasts, the fragment in the
 * container) and in the cloud from CloudTestBase, which is queried directly through
 * CloudAccountClient. Accounts are added to the cloud before the settings screen opens. Some tests
 * also write AppPrefs so the app starts signed in. Each test builds its own OldHome, and tearDown
 * runs its timer out.
 */
package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.PreferencesFragment;
import com.vallerio.wifi_bulb.ui.fragments.RemoteAccountFragment;
import com.vallerio.wifi_bulb.ui.fragments.RemoteRegisterFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Old UI cloud account: sign in, create an account, forgotten password, log out, change password. */
public class OldAccountJobsTest extends CloudTestBase {
    /**
     * Application context used to read and write AppPrefs, which hold the session token the
     * screens use.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance, so each test gets a fresh MainActivity whose constructor already
     * idled the main looper.
     */
    private final OldHome home = new OldHome();

    @After
    public void tearDown() {
        // Idles the main looper 10 s so the lamps list's search has ended before the next test
        // starts.
        home.close();
    }

    private void signIn(String email, String password) {
        // Typing does not idle and the click idles once, so a cloud answer may still be pending;
        // callers wait with until or toast.
        home.type(R.id.edit_email, email).type(R.id.edit_password, password).click(R.id.btn_sign_in);
    }

    private boolean cloudSignIn(String email, String password) {
        // Goes around the UI: blocks for the first answer of the observable and returns its ok
        // flag, which shows whether the cloud itself accepts these credentials.
        return CloudAccountClient.getApi().signIn(email, password).toBlocking().first().ok;
    }

    @Test
    public void signInShowsAccountAndLogOutForgetsIt() {
        cloud.addAccount("olga@example.org", "secret1", "Olga", true);
        home.preferences().click(R.id.container_account);
        signIn("olga@example.org", "secret1");
        // The sign-in answer arrives later, so until idles for up to 5 s until the account screen
        // replaces the form.
        home.until(() -> home.screen() instanceof RemoteAccountFragment);
        assertEquals("olga@example.org", home.text(R.id.txt_toolbar));
        // Kept so the session can be replayed after log out.
        String token = AppPrefs.UserPrefs.getUserToken(app);
        assertTrue(CloudAccountClient.getApi().getUser().toBlocking().first().ok);

        home.click(R.id.container_logout);
        home.until(() -> home.screen() instanceof PreferencesFragment);
        assertEquals("Account", home.text(R.id.txt_sign_in));
        // Log out leaves an empty string, not null, in the token preference.
        assertEquals("", AppPrefs.UserPrefs.getUserToken(app));
        // Putting the old token back in the client shows the cloud dropped the session too:
        // getUser now fails with error "user".
        CloudAccountClient.setToken(token);
        assertEquals("user", CloudAccountClient.getApi().getUser().toBlocking().first().error);
    }

    @Test
    public void registerCreatesTheAccountInTheCloud() {
        home.preferences().click(R.id.container_account).click(R.id.btn_register);
        assertTrue(home.screen() instanceof RemoteRegisterFragment);
        home.type(R.id.edit_email, "bob@example.org").type(R.id.edit_password, "secret2")
                .type(R.id.edit_password_confirm, "secret2").click(R.id.btn_create_account);
        // toast resets the shadow after reading, so the next toast call waits for a new message,
        // not this one.
        assertEquals("Success", home.toast());
        assertTrue(cloudSignIn("bob@example.org", "secret2"));
        // The same address again is refused by the cloud.
        home.click(R.id.btn_register).type(R.id.edit_email, "bob@example.org").type(R.id.edit_password, "secret2")
                .type(R.id.edit_password_confirm, "secret2").click(R.id.btn_create_account);
        // A second account with an address already registered is refused with "Invalid user".
        assertEquals("Invalid user", home.toast());
    }

    @Test
    public void forgottenPasswordIsSentForKnownAddressesOnly() {
        cloud.addAccount("cid@example.org", "secret1", "Cid", true);
        home.preferences().click(R.id.container_account).click(R.id.txt_forgot_password);
        home.type(R.id.edit_email, "nobody@example.org").click(R.id.btn_send);
        // The cloud's error code reaches the toast as is.
        assertEquals("user", home.toast());
        home.type(R.id.edit_email, "cid@example.org").click(R.id.btn_send);
        assertEquals("Success", home.toast());
    }

    @Test
    public void changePasswordReachesTheCloud() {
        cloud.addAccount("dee@example.org", "secret1", "Dee", true);
        // Starts signed in by writing token and e-mail straight to prefs, skipping the sign-in
        // form.
        AppPrefs.UserPrefs.setUserToken(app, cloud.newToken("dee@example.org"));
        AppPrefs.UserPrefs.setAccountEmail(app, "dee@example.org");
        home.preferences().click(R.id.container_account).click(R.id.container_change_password);
        home.type(R.id.edit_password_old, "wrong11").type(R.id.edit_password, "secret9")
                .type(R.id.edit_password_confirm, "secret8").click(R.id.btn_change);
        // The wrong old password and the mismatch are both present, and the mismatch is the
        // message shown.
        assertEquals("The passwords differ", home.toast());
        // Fields not retyped keep their text, so the old password is still "wrong11" and the cloud
        // refuses it.
        home.type(R.id.edit_password, "secret9")
                .type(R.id.edit_password_confirm, "secret9").click(R.id.btn_change);
        assertEquals("Invalid password", home.toast());
        // Only the old password changes here; the matching new pair from the last attempt remains.
        home.type(R.id.edit_password_old, "secret1").click(R.id.btn_change);
        assertEquals("Password changed", home.toast());
        assertTrue(cloudSignIn("dee@example.org", "secret9"));
    }

    @Test
    public void accountFormsRefuseBadInputWithTheirMessages() {
        cloud.addAccount("eve@example.org", "secret1", "Eve", true);
        home.preferences().click(R.id.container_account);
        // Each signIn retypes both fields: an empty password gives "Invalid input", an address
        // with no "@" gives "Invalid e-mail", a wrong password gives "Invalid password".
        signIn("eve@example.org", "");
        assertEquals("Invalid input", home.toast());
        signIn("eve.example.org", "secret1");
        assertEquals("Invalid e-mail", home.toast());
        signIn("eve@example.org", "wrong11");
        assertEquals("Invalid password", home.toast());

        home.click(R.id.btn_register).type(R.id.edit_email, "fay@example.org").type(R.id.edit_password, "secret1")
                .click(R.id.btn_create_account);
        // No confirmation was typed, so the empty field is reported before any cloud call.
        assertEquals("Can't be empty", home.toast());
        home.type(R.id.edit_password_confirm, "secret2").click(R.id.btn_create_account);
        assertEquals("The passwords differ", home.toast());
    }
}
