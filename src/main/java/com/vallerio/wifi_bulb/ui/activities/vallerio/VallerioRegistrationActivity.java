/*
 * Runs the app's account screens in one frame: the starting chooser, sign-up, sign-in, password
 * reset and email confirmation. A listener is built once for each screen fragment. Those listeners
 * send user actions back into the show* methods, which swap fragments, or into openMain and
 * openStartGuide, which start another activity and finish this one. The mode field is read from
 * the launching intent and changed by the sign-up and sign-in paths. It decides where a confirmed
 * account goes after the confirmation screen. Two Rx requests, the account lookup and the
 * verification email, run on the IO scheduler, deliver on the main thread and are unsubscribed in
 * onDestroy.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioUnverifiedEmailDialog;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioVerificationEmailSentDialog;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioConfirmationFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioForgotPasswordDoneFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioForgotPasswordFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioRegistrationFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignInFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignUpDoneFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin.VallerioSignUpFragment;
import com.vallerio.wifi_bulb.web.AccountApi;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.EmailApi;
import com.vallerio.wifi_bulb.web.EmailClient;
import com.vallerio.wifi_bulb.web.model.AccountResponse;
import com.vallerio.wifi_bulb.web.model.EmailVerificationResponse;

import rx.Subscription;

public class VallerioRegistrationActivity extends BaseActivity {
    public static final String TAG = "VallerioRegistrationActivity";

    private VallerioRegistrationFragment.RegistrationListener registrationListener;
    private VallerioSignInFragment.SignInListener signInListener;
    private VallerioForgotPasswordFragment.ForgotPasswordListener forgotPasswordListener;
    private VallerioForgotPasswordDoneFragment.ForgotPasswordDoneCallbacks forgotPasswordDoneListener;
    private VallerioSignUpFragment.Listener signUpListener;
    private VallerioSignUpDoneFragment.Listener signUpDoneListener;
    private VallerioConfirmationFragment.ConfirmationCallbacks confirmationListener;

    private VallerioVerificationEmailSentDialog.VerificationEmailOkListener emailSentDialogListener;
    private VallerioVerificationEmailSentDialog emailSentDialog;
    private VallerioUnverifiedEmailDialog.UnverifiedEmailOkListener unverifiedDialogListener;
    private VallerioUnverifiedEmailDialog unverifiedDialog;

    /**
     * Both API handles are fetched when the activity object is constructed, before onCreate runs.
     */
    private AccountApi accountService = CloudAccountClient.getApi();
    private EmailApi emailVerificationService = EmailClient.getApi();

    /**
     * Both subscriptions are kept so the unsubscribe helpers and onDestroy can cancel a request
     * that is still running; each stays null until its first request.
     */
    private Subscription accountSubscription;
    private Subscription emailVerificationSubscription;

    /**
     * Starts as None unless the intent supplies a value. onSignUp sets SigningUp and
     * signInOrGoToMain sets SigningIn. onAccountResponse navigates only for those two values, so
     * None or Verifying keep the confirmation screen after a successful check.
     */
    private Mode mode = Mode.None;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners must exist before the first show* call below, because each show* method hands
        // its listener to the fragment it opens.
        setupListeners();

        // Mode is read before the starting fragment is chosen at the end of onCreate.
        readMode();

        setContentView(R.layout.activity_registration_vallerio);
        // Lets the layout draw behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ButterKnife.bind(this);

        // Dialogs are built up front, so the dismiss and release calls in onDestroy find non-null
        // objects.
        createDialogListeners();
        createDialogs();

        // An intent carrying Verifying goes straight to the confirmation screen; every other mode
        // starts at the registration chooser.
        if (this.mode == Mode.Verifying) {
            showConfirmationFragment();
        } else {
            showRegistrationFragment();
        }
    }

    private void readMode() {
        // A missing extra yields null, which is mapped to None below.
        this.mode = (Mode)getIntent().getSerializableExtra("registration activity mode");
        if (this.mode == null) {
            this.mode = Mode.None;
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first means the response callbacks, which show toasts and dialogs, are not
        // delivered during or after teardown.
        cancelAccountRequest();
        releaseDialogs();
        dismissAllDialogs();
        super.onDestroy();
    }

    private void setupListeners() {
        createRegistrationListener();
        createSignInListener();
        createForgotPasswordListener();
        createForgotPasswordDoneListener();
        createSignUpListener();
        createSignUpDoneListener();
        createConfirmationListener();
    }

    /**
     * Uses the locally stored confirmation flag and makes no network call. When the account is
     * unconfirmed, mode becomes SigningIn so that a later successful check in onAccountResponse
     * opens the main screen.
     */
    private void signInOrGoToMain() {
        boolean confirmed = AppPrefs.UserPrefs.isAccountEmailConfirmed(this);

        if (confirmed) {
            openMain();
        } else {
            this.mode = Mode.SigningIn;
            showConfirmationFragment();
        }
    }

    private void createRegistrationListener() {
        // This guard, repeated in every create*Listener method, keeps a single instance, so
        // fragments that already hold the listener stay linked to it.
        if (registrationListener != null)
            return;

        registrationListener = new VallerioRegistrationFragment.RegistrationListener() {
            @Override
            public void onSignedIn() {
                signInOrGoToMain();
            }

            @Override
            public void onSignUp() {
                // Mode is set before the form opens, so a confirmed account later leads to the
                // sign-up-done screen instead of main.
                mode = Mode.SigningUp;
                showSignUpFragment();
            }

            @Override
            public void onSignIn() {
                showSignInFragment();
            }

            @Override
            public void onTerms() {
                openTerms();
            }

            @Override
            public void onPrivacy() {
                openPrivacy();
            }

            @Override
            public void onForgotPassword() {
                showForgotPasswordFragment();
            }

            @Override
            public void onDemoMode() {
                openStartGuide();
            }
        };
    }

    private void showRegistrationFragment() {
        // Unlike the other screens, the chooser goes through openFragment with its listener and
        // class names. It is not pushed with addFragmentToBackStack.
        openFragment(R.id.frame, findFragment(VallerioRegistrationFragment.class),
                this.registrationListener, VallerioRegistrationFragment.class.getCanonicalName(),
                VallerioRegistrationFragment.class.getSimpleName(),
                null);
    }

    private void createSignUpListener() {
        if (signUpListener != null)
            return;

        signUpListener = new VallerioSignUpFragment.Listener() {
            @Override
            public void onBackClicked() {
                goBack();
            }

            @Override
            public void onSignUpSucceeded() {
                showConfirmationFragment();
            }

            @Override
            public void showError(String error) {
                showToast(error);
            }

            @Override
            public void onDemoModeClicked() {
                openStartGuide();
            }
        };
    }

    private void showSignUpFragment() {
        // Reuses a fragment already in the manager when one exists and attaches the listener only
        // if the fragment has none. The fragment is then pushed on the back stack so goBack can
        // pop it. The other show* methods for sign-up-done, sign-in and password reset follow the
        // same pattern.
        VallerioSignUpFragment f = findFragment(VallerioSignUpFragment.class);
        if (f == null)
            f = new VallerioSignUpFragment();

        if (f.getListener() == null)
            f.setHost(signUpListener);

        addFragmentToBackStack(R.id.frame, f);
    }

    private void createSignUpDoneListener() {
        if (signUpDoneListener != null)
            return;

        signUpDoneListener = new VallerioSignUpDoneFragment.Listener() {
            @Override
            public void onBackClicked() {
                goBack();
            }

            @Override
            public void onSignInClicked() {
                openStartGuide();
            }

            @Override
            public void onDemoModeClicked() {
                openStartGuide();
            }
        };
    }

    private void showSignUpDoneFragment() {
        VallerioSignUpDoneFragment f = findFragment(VallerioSignUpDoneFragment.class);
        if (f == null)
            f = new VallerioSignUpDoneFragment();

        if (f.getListener() == null)
            f.setHost(signUpDoneListener);

        addFragmentToBackStack(R.id.frame, f);
    }

    private void createSignInListener() {
        if (signInListener != null)
            return;

        signInListener = new VallerioSignInFragment.SignInListener() {
            @Override
            public void onBack() {
                goBack();
            }

            @Override
            public void onSignedIn() {
                signInOrGoToMain();
            }

            @Override
            public void showError(String error) {
                showToast(error);
            }

            @Override
            public void onForgotPassword() {
                showForgotPasswordFragment();
            }

            @Override
            public void onDemoMode() {
                openStartGuide();
            }
        };
    }

    private void showSignInFragment() {
        VallerioSignInFragment f = findFragment(VallerioSignInFragment.class);
        if (f == null) {
            f = new VallerioSignInFragment();
        }

        if (f.getListener() == null) {
            f.setHost(signInListener);
        }

        addFragmentToBackStack(R.id.frame, f);
    }

    private void createForgotPasswordListener() {
        if (forgotPasswordListener != null)
            return;

        forgotPasswordListener = new VallerioForgotPasswordFragment.ForgotPasswordListener() {
            @Override
            public void onBack() {
                goBack();
            }

            @Override
            public void onEmailSent() {
                showForgotPasswordDoneFragment();
            }

            @Override
            public void showError(String message) {
                showToast(message);
            }

            @Override
            public void onDemoMode() {
                openStartGuide();
            }
        };
    }

    private void showForgotPasswordFragment() {
        VallerioForgotPasswordFragment f = findFragment(VallerioForgotPasswordFragment.class);
        if (f == null)
            f = new VallerioForgotPasswordFragment();

        if (f.getListener() == null)
            f.setHost(forgotPasswordListener);

        addFragmentToBackStack(R.id.frame, f);
    }

    private void createForgotPasswordDoneListener() {
        if (forgotPasswordDoneListener != null)
            return;

        forgotPasswordDoneListener = new VallerioForgotPasswordDoneFragment.ForgotPasswordDoneCallbacks() {
            @Override
            public void onBack() {
                goBack();
            }

            @Override
            public void onSignIn() {
                // Pops the back stack via clearFragments before pushing sign-in, rather than
                // stacking sign-in on top of the reset screens.
                clearFragments();
                showSignInFragment();
            }

            @Override
            public void onDemoMode() {
                openStartGuide();
            }
        };
    }

    private void showForgotPasswordDoneFragment() {
        VallerioForgotPasswordDoneFragment f = findFragment(VallerioForgotPasswordDoneFragment.class);
        if (f == null)
            f = new VallerioForgotPasswordDoneFragment();

        if (f.getCallbacks() == null)
            f.setHost(forgotPasswordDoneListener);

        addFragmentToBackStack(R.id.frame, f);
    }

    private void createConfirmationListener() {
        if (confirmationListener != null)
            return;

        confirmationListener = new VallerioConfirmationFragment.ConfirmationCallbacks() {
            @Override
            public void onContinue() {
                // Continue asks the server for the account so its confirmation state can be
                // checked; resend asks for another verification email.
                requestAccountInfo();
            }

            @Override
            public void onResendEmail() {
                sendConfirmationEmail();
            }
        };
    }

    private void showConfirmationFragment() {
        // Pops the back stack and adds the screen without a back-stack entry, so the confirmation
        // screen replaces the flow that led here instead of sitting on top of it.
        popBackStackIfAny();

        VallerioConfirmationFragment f = findFragment(VallerioConfirmationFragment.class);
        if (f == null)
            f = new VallerioConfirmationFragment();

        if (f.getCallbacks() == null)
            f.setHost(confirmationListener);

        addFragmentWithoutBackStack(R.id.frame, f);
    }

    private void cancelAccountRequest() {
        unsubscribeAccount();
        unsubscribeEmailVerification();
    }

    private void requestAccountInfo() {
        // Subscribes on the IO scheduler for the network call and observes on the main thread,
        // because the handlers show toasts, dialogs and fragments.
        accountSubscription = accountService.getUser()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(result -> onAccountResponse(result),
                   error -> onAccountError(error));
    }

    private void onAccountResponse(AccountResponse accountResponse) {
        // A response with ok false shows a toast and stops. The last-check timestamp and the
        // stored user are left unchanged.
        if (!accountResponse.ok) {
            showToast(R.string.error_failed_to_get_user_info);
            unsubscribeAccount();
            return;
        }

        // The timestamp is recorded for every ok response, including one whose email is still
        // unconfirmed.
        AppPrefs.UserPrefs.setAccountLastAt(this, System.currentTimeMillis());

        // An unconfirmed account shows the unverified dialog and leaves the user on the
        // confirmation screen without saving the user.
        if (accountResponse.user.isEmailConfirmed == false) {
            showUnverifiedDialog();
            unsubscribeAccount();
            return;
        }

        // The user is saved only once the server reports the email confirmed.
        AppPrefs.UserPrefs.saveUser(this, accountResponse.user);

        // sign in succeeded
        if (mode == Mode.SigningUp) {
            showSignUpDoneFragment();
        } else if (mode == Mode.SigningIn) {
            openMain();
        }

        unsubscribeAccount();
    }

    private void onAccountError(Throwable t) {
        // Errors are only logged and the subscription dropped; nothing is shown on screen.
        EventLogger.logException(TAG, t);
        unsubscribeAccount();
    }

    private void unsubscribeAccount() {
        // The null check covers the period before the first request; the isUnsubscribed check
        // avoids a second unsubscribe.
        if (accountSubscription != null && !accountSubscription.isUnsubscribed()) {
            accountSubscription.unsubscribe();
        }
    }

    private void sendConfirmationEmail() {
        emailVerificationSubscription = emailVerificationService.verifyEmail()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(result -> onEmailVerificationResponse(result),
                   error -> onEmailVerificationError(error));
    }

    private void onEmailVerificationResponse(EmailVerificationResponse emailVerificationResponse) {
        // A null body is handled the same way as ok false: a failure toast and no dialog.
        if (emailVerificationResponse == null || !emailVerificationResponse.ok) {
            showToast(R.string.error_failed_to_send_confirmation_link);
        } else {
            showEmailSentDialog();
        }
        unsubscribeEmailVerification();
    }

    private void onEmailVerificationError(Throwable t) {
        EventLogger.logException(TAG, t);
        unsubscribeEmailVerification();
    }

    private void unsubscribeEmailVerification() {
        if (emailVerificationSubscription != null && !emailVerificationSubscription.isUnsubscribed()) {
            emailVerificationSubscription.unsubscribe();
        }
    }

    private void createDialogListeners() {
        createEmailSentListener();
        createUnverifiedListener();
    }

    private void createEmailSentListener() {
        if (emailSentDialogListener != null) {
            return;
        }

        // The OK button of either dialog only dismisses it.
        emailSentDialogListener = () -> dismissEmailSentDialog();
    }

    private void createUnverifiedListener() {
        if (unverifiedDialogListener != null) {
            return;
        }

        unverifiedDialogListener = () -> dismissUnverifiedDialog();
    }

    private void createDialogs() {
        createEmailSentDialog();
        createUnverifiedDialog();
    }

    private void createEmailSentDialog() {
        if (emailSentDialog != null) {
            return;
        }

        // Creates the listener here as well, so the dialog can be built even if
        // createDialogListeners has not run.
        createEmailSentListener();
        emailSentDialog = new VallerioVerificationEmailSentDialog(this);
        emailSentDialog.setListener(emailSentDialogListener);
    }

    private void createUnverifiedDialog() {
        if (unverifiedDialog != null) {
            return;
        }

        createUnverifiedListener();
        unverifiedDialog = new VallerioUnverifiedEmailDialog(this);
        unverifiedDialog.setListener(unverifiedDialogListener);
    }

    private void releaseDialogs() {
        // Requires both dialogs to exist, which onCreate guarantees through createDialogs.
        emailSentDialog.release();
        unverifiedDialog.release();
    }

    private void dismissAllDialogs() {
        dismissUnverifiedDialog();
        dismissEmailSentDialog();
    }

    private void showUnverifiedDialog() {
        // createUnverifiedDialog does nothing when the dialog already exists; it only builds one
        // if the field is null.
        createUnverifiedDialog();
        unverifiedDialog.show();
    }

    private void dismissUnverifiedDialog() {
        unverifiedDialog.dismiss();
    }

    private void showEmailSentDialog() {
        createEmailSentDialog();
        emailSentDialog.show();
    }

    private void dismissEmailSentDialog() {
        emailSentDialog.dismiss();
    }

    private void clearFragments() {
        popBackStackIfAny();
    }

    private void openTerms() {
        openUrl("https://vendor.example/terms");
    }

    private void openPrivacy() {
        openUrl("https://vendor.example/privacy");
    }

    /**
     * Both openStartGuide and openMain finish this activity after starting the next one, so it is
     * not left behind the new screen.
     */
    private void openStartGuide() {
        startActivity(new Intent(this, VallerioStartGuideActivity.class));
        finish();
    }

    private void openMain() {
        startActivity(new Intent(this, VallerioMainActivity.class));
        finish();
    }

    private void goBack() {
        popBackStack();
    }

    /**
     * Passed in the intent under the "registration activity mode" key, and changed later as the
     * user moves through sign-up or sign-in.
     */
    public enum Mode {
        None,
        SigningUp,
        SigningIn,
        Verifying
    }
}
