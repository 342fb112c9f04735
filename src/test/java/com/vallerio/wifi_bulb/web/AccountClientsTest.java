/*
 * Exercises the app's account, e-mail and feedback web clients against the shared cloud, with each
 * test using its own address. A test either adds a confirmed account straight to the cloud or
 * signs up through the client, then stores the returned token in AppPrefs so that later client
 * calls in the test are made with it. Failures are checked by the word the cloud puts in the error
 * field.
 */
package com.vallerio.wifi_bulb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.model.AccountResponse;
import com.vallerio.wifi_bulb.web.model.ForgotPasswordResponse;
import com.vallerio.wifi_bulb.web.model.User;

import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountClientsTest extends CloudTestBase {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountApi accounts = CloudAccountClient.getApi();

    /**
     * Signs in, fails the test unless the response is ok, and keeps the new token; calling it
     * again after a password change replaces the older token.
     */
    private void signIn(String email, String password) {
        AccountResponse session = accounts.signIn(email, password).toBlocking().single();
        assertTrue(session.ok);
        AppPrefs.UserPrefs.setUserToken(context, session.token);
    }

    @Test
    public void signUpThenConfirmByTheMailLink() throws Exception {
        AccountResponse signUp = accounts.signUp("ann@example.com", "secret1", "Ann").toBlocking().single();
        assertFalse(signUp.user.isEmailConfirmed);
        AppPrefs.UserPrefs.setUserToken(context, signUp.token);
        // Asks the cloud to send the confirmation mail; fetching the link the cloud recorded
        // confirms the address, and the page's body is never read.
        assertTrue(EmailClient.getApi().verifyEmail().toBlocking().single().ok);
        new URL(cloud.confirmationLink("ann@example.com")).openStream().close();

        User user = accounts.getUser().toBlocking().single().user;
        assertEquals("Ann", user.name);
        assertTrue(user.isEmailConfirmed);
        AppPrefs.UserPrefs.saveUser(context, user);
        assertTrue(AppPrefs.UserPrefs.isLoggedIn(context));
    }

    @Test
    public void changePasswordThenLogOut() {
        cloud.addAccount("bob@example.com", "secret1", "Bob", true);
        signIn("bob@example.com", "secret1");
        assertTrue(accounts.updatePassword("secret1", "secret2").toBlocking().single().ok);
        signIn("bob@example.com", "secret2");

        assertTrue(accounts.logout("push-id").toBlocking().single().ok);
        // Once logged out, the old token no longer finds a user, so getUser answers with the error
        // "user".
        assertEquals("user", accounts.getUser().toBlocking().single().error);
    }

    @Test
    public void signInNamesTheWrongPasswordOrTheUnknownUser() {
        cloud.addAccount("cat@example.com", "secret1", "Cat", true);
        // A known address with a wrong password gives "password"; an unknown address gives "user".
        assertEquals("password", accounts.signIn("cat@example.com", "wrong1").toBlocking().single().error);
        assertEquals("user", accounts.signIn("nobody@example.com", "secret1").toBlocking().single().error);
    }

    @Test
    public void forgotPasswordSendsTheResetMail() {
        cloud.addAccount("dan@example.com", "secret1", "Dan", true);
        assertEquals(ForgotPasswordResponse.STATUS_SENT,
                accounts.forgotPassword("dan@example.com").toBlocking().single().status);
    }

    @Test
    public void supportChatGetsTheSessionToken() {
        cloud.addAccount("eve@example.com", "secret1", "Eve", true);
        signIn("eve@example.com", "secret1");
        assertTrue(FeedbackClient.getApi().storeFeedback("Hello").toBlocking().single().success);
        assertEquals("Hello", FeedbackClient.getApi().getMessages().toBlocking().single().messages.get(0).content);
    }
}
