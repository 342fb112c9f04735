/*
 * Signs in with email and password: input is checked locally, then sent to the account API, and a
 * successful reply is stored as the session before the host is told. The host is a weakly held
 * SignInListener set through setHost, and the injected EventBus receives a LoginRxEvent after each
 * stored session. The request runs on the io scheduler with results on the main thread, and
 * onDestroy clears the listener before cancelling any pending request. Server failures are mapped
 * to localized messages for the known codes and otherwise passed through as sent.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.events.rx_bus.LoginRxEvent;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.web.AccountApi;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.model.AccountResponse;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A sign-in screen that offers a login via email.
 */
public class VallerioSignInFragment extends BaseFragment {

    public static final String TAG = VallerioSignInFragment.class.getSimpleName();

    /**
     * Set during onCreate by the application component; storeSession posts on it.
     */
    @Inject
    EventBus eventBus;

    @BindView(R.id.edit_text_email_sign_in)
    protected EditText editTextEmail;
    @BindView(R.id.edit_text_password_sign_in)
    protected EditText editTextPassword;
    @BindView(R.id.text_forgot_password_sign_in)
    protected TextView textSignInForgotPassword;
    @BindView(R.id.text_demo_mode_sign_in)
    protected TextView textSignInDemoMode;
    @BindView(R.id.text_incorrect_password_or_email_sign_in)
    protected TextView textSignInIncorrectEmailOrPassword;
    @BindView(R.id.image_warning_sign_in)
    protected ImageView imageSignInWarning;
    /**
     * Needed by clearPasswordFocus to suppress the hint animation; the email field has no matching
     * layout binding.
     */
    @BindView(R.id.input_layout_password_sign_in)
    protected TextInputLayout textInputLayoutPassword;

    /**
     * Latest sign-in request; each attempt overwrites it, and onDestroy cancels it.
     */
    private Subscription subscription;

    private AccountApi accountService = CloudAccountClient.getApi();

    //region Life cycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection before the view exists ensures eventBus is set by the time a response arrives.
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in_vallerio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Underlines the links and sets the field icons on every resume, so a recreated view gets
        // them again.
        refreshViews();
    }

    @Override
    public void onDestroy() {
        clearListener();
        // The listener is cleared before cancelling so a result delivered during teardown reaches
        // no host.
        unsubscribeAll();

        super.onDestroy();
    }
    //endregion

    @SuppressWarnings("unused")
    @OnClick(R.id.button_back_sign_in)
    protected void onBackClick() {
        if (listener.get() == null)
            return;

        listener.get().onBack();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_sign_in_sign_in)
    protected void onSignInClick() {
        attemptSignIn();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.text_forgot_password_sign_in)
    protected void onForgotPasswordClick() {
        if (listener.get() == null)
            return;

        listener.get().onForgotPassword();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.text_demo_mode_sign_in)
    protected void onDemoModeClick() {
        if (listener.get() == null)
            return;

        listener.get().onDemoMode();
    }

    @SuppressWarnings("unused")
    @OnEditorAction(R.id.edit_text_password_sign_in)
    protected boolean onPasswordEditorAction(TextView view, int actionId, KeyEvent event) {
        // All editor actions are consumed by returning true; Done also clears focus from the
        // password field.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                clearPasswordFocus();
                return true;
        }

        return true;
    }

    @SuppressWarnings("unused")
    @OnFocusChange(R.id.constraint_layout_root_sign_in)
    protected void onRootFocusChange(View view, boolean hasFocus) {
        // Focus arriving at the root layout hides the keyboard; losing it does nothing.
        if (hasFocus)
            hideKeyboard();
    }

    //region Listener
    public interface SignInListener extends Host {
        void onBack();

        void showError(String error);

        void onSignedIn();

        void onForgotPassword();

        void onDemoMode();
    }

    private WeakReference<SignInListener> listener;

    @Override
    public void setHost(Host host) {
        // Hosts that are not SignInListener are ignored and any earlier listener is kept.
        if (!(host instanceof SignInListener)) {
            return;
        }

        this.listener = new WeakReference<>((SignInListener) host);
    }

    /**
     * Null before setHost succeeds and after the host is cleared or collected.
     */
    public SignInListener getListener() {
        if (listener == null)
            return null;

        return listener.get();
    }

    public void clearListener() {
        if (listener != null) {
            listener.clear();
        }
    }
    //endregion

    //region Private methods
    private void refreshViews() {
        updateLinkVisibility();
        updateDrawables();
    }

    private void updateLinkVisibility() {
        underlineText(textSignInForgotPassword);
        underlineText(textSignInDemoMode);
    }

    private void updateDrawables() {
        // Icons go in the left slot only; the zeros leave the top, right and bottom slots empty.
        editTextEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mail_vallerio, 0, 0, 0);
        editTextPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password_vallerio, 0, 0, 0);
    }

    private void clearPasswordFocus() {
        // Posted so focus clears after the current editor event; hint animation is off only for
        // the clearFocus call and then restored.
        editTextPassword.post(() -> {
            textInputLayoutPassword.setHintAnimationEnabled(false);
            editTextPassword.clearFocus();
            textInputLayoutPassword.setHintAnimationEnabled(true);
        });
    }

    /**
     * One error text covers both fields, so the user is not told which one failed; these views are
     * only ever made visible here.
     */
    private boolean validateCredentials(String email, String password) {
        boolean isCredentialsValid = isCredentialsValid(email, password);

        if (!isCredentialsValid) {
            textSignInIncorrectEmailOrPassword.setVisibility(View.VISIBLE);
            imageSignInWarning.setVisibility(View.VISIBLE);
        } else {
            return true;
        }

        return false;
    }

    private boolean isCredentialsValid(String email, String password) {
        // Short-circuits, so a bad email skips the password check.
        return isEmailValid(email) && isPasswordValid(password);
    }

    private boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isPasswordValid(String password) {
        // Checks length only: "12345" fails and "123456" passes, and spaces count as characters.
        return password.length() >= 6;
    }

    private void unsubscribeAll() {
        unsubscribeRequest();
    }

    private void unsubscribeRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
    //endregion

    //region Private methods. Sign in
    private void attemptSignIn() {
        // Values are read as typed, without trimming, so a trailing space makes the email pattern
        // fail.
        String email = editTextEmail.getText().toString();
        String password = editTextPassword.getText().toString();

        boolean validationSuccess = validateCredentials(email, password);

        if (!validationSuccess) {
            return;
        }

        // The network call runs on io and its callbacks on the main thread, where views,
        // preferences and the host are touched.
        subscription =
                accountService.signIn(email, password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleSignInResponse, this::handleSignInError);
    }

    private void handleSignInResponse(AccountResponse accountResponse) {
        // A reply with ok false is shown as an error and stores no session.
        if (!accountResponse.ok) {
            showSignInError(accountResponse);
            return;
        }

        // The session is stored before the host check, so the token is saved and the event posted
        // even when the host is gone.
        storeSession(accountResponse);
        if (listener.get() == null)
            return;

        listener.get().onSignedIn();
    }

    private void storeSession(AccountResponse accountResponse) {
        FragmentActivity activity = getActivity();

        AppPrefs.UserPrefs.setUserToken(activity, accountResponse.token);
        // Earlier account details are cleared before saving, so a user whose email is unconfirmed
        // leaves no stored user record but keeps the token.
        AppPrefs.UserPrefs.clearAccountDetails(activity);

        if (accountResponse.user.isEmailConfirmed) {
            AppPrefs.UserPrefs.saveUser(activity, accountResponse.user);
        }

        // Posts false here, whereas the Facebook path posts true.
        LoginRxEvent event = new LoginRxEvent(false);
        eventBus.post(event);
    }

    private void handleSignInError(Throwable error) {
        // Transport failures are logged and replaced with a generic localized message for the
        // host.
        EventLogger.logException(TAG, error);

        if (listener.get() == null)
            return;

        listener.get().showError(getString(R.string.error_sign_in_inner_problem_vallerio));
    }

    private void showSignInError(AccountResponse accountResponse) {
        String error = accountResponse.error;

        // Maps the "password" and "user" codes to localized strings; any other code reaches the
        // host verbatim.
        if (accountResponse.error.equals("password")) {
            error = getString(R.string.error_invalid_password);
        } else if (accountResponse.error.equals("user")) {
            error = getString(R.string.error_user);
        }

        if (listener.get() == null)
            return;

        listener.get().showError(error);
    }
    //endregion
}
