/*
 * Shows the entry screen offering Facebook login plus links to sign up, sign in, terms, privacy,
 * password reset and demo mode, each forwarded to a weakly held RegistrationListener host.
 * Facebook login runs through the SDK LoginButton: its result returns via onActivityResult into
 * the CallbackManager created in onCreate, and the access token is exchanged with the backend. The
 * returned token is saved in preferences, a LoginRxEvent is posted and the host is told
 * onSignedIn. Failed exchanges are retried with the last token until a retry counter runs out, and
 * onDestroy drops the listener and cancels the request.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.events.rx_bus.LoginRxEvent;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.web.FacebookAuthApi;
import com.vallerio.wifi_bulb.web.FacebookAuthClient;
import com.vallerio.wifi_bulb.web.model.AccountResponse;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VallerioRegistrationFragment extends BaseFragment {

    public static final String TAG = VallerioRegistrationFragment.class.getSimpleName();

    /**
     * Filled by the application component in onCreate, so it is set before any login response can
     * arrive.
     */
    @Inject
    EventBus eventBus;

    @BindView(R.id.text_agreement_2_registration)
    protected TextView textRegistrationAgreement2;
    @BindView(R.id.text_agreement_4_registration)
    protected TextView textRegistrationAgreement4;
    @BindView(R.id.text_forgot_password_registration)
    protected TextView textRegistrationForgotPassword;
    @BindView(R.id.text_demo_mode_registration)
    protected TextView textRegistrationDemoMode;

    @BindView(R.id.login_button)
    protected LoginButton facebookLoginButton;

    /**
     * Created in onCreate; onActivityResult and registerFacebookCallback both rely on it existing
     * first.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * Latest exchange request, replaced on each attempt including retries, so onDestroy can cancel
     * it.
     */
    private Subscription subscription;
    /**
     * Token that handleLoginError resends on each retry.
     */
    private String lastToken;

    private FacebookAuthApi socialAuthService =
            FacebookAuthClient.getApi();
    /**
     * Allows five exchange attempts for the fragment's lifetime: each failure decrements first and
     * retries only while the count stays positive, so failures one to four retry (leaving 4, 3, 2,
     * 1) and the fifth stops at 0. Nothing here resets it.
     */
    private int retriesLeft = 5;

    //region Life cycle
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the Facebook login activity result to the SDK, which then invokes the callback
        // from registerFacebookCallback; without this forward, onSuccess never fires.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before initFacebook and before any view exists.
        ApplicationLoader.getAppComponent().inject(this);

        initFacebook();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_vallerio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Must follow ButterKnife.bind because it configures facebookLoginButton, which the
        // binding assigns.
        registerFacebookCallback();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshViews();
    }

    @Override
    public void onDestroy() {
        clearListener();
        unsubscribeAll();

        super.onDestroy();
    }
    //endregion

    @SuppressWarnings("unused")
    @OnClick(R.id.button_facebook_registration)
    protected void onFacebookClick() {
        // The visible Facebook button delegates to the SDK LoginButton, so login starts through
        // the SDK's own flow.
        facebookLoginButton.performClick();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_sign_up_registration)
    protected void onSignUpClick() {
        if (listener.get() == null)
            return;

        listener.get().onSignUp();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_sign_in_registration)
    protected void onSignInClick() {
        if (listener.get() == null)
            return;

        listener.get().onSignIn();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.text_agreement_2_registration)
    protected void onAgreement2Click() {
        if (listener.get() == null)
            return;

        listener.get().onTerms();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.text_agreement_4_registration)
    protected void onAgreement4Click() {
        if (listener.get() == null)
            return;

        listener.get().onPrivacy();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.text_forgot_password_registration)
    protected void onForgotPasswordClick() {
        if (listener.get() == null)
            return;

        listener.get().onForgotPassword();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.text_demo_mode_registration)
    protected void onDemoModeClick() {
        if (listener.get() == null)
            return;

        listener.get().onDemoMode();
    }

    //region Listener
    public interface RegistrationListener extends Host {
        void onSignedIn();

        void onSignUp();

        void onSignIn();

        void onTerms();

        void onPrivacy();

        void onForgotPassword();

        void onDemoMode();
    }

    /**
     * Weak reference to the host; null until setHost receives a RegistrationListener.
     */
    private WeakReference<RegistrationListener> listener;

    @Override
    public void setHost(Host host) {
        // Hosts of any other type are silently ignored, keeping any earlier listener.
        if (!(host instanceof RegistrationListener)) {
            return;
        }

        this.listener = new WeakReference<>((RegistrationListener) host);
    }

    public void clearListener() {
        if (listener != null) {
            listener.clear();
        }
    }
    //endregion

    //region Private methods
    private void initFacebook() {
        facebookCallbackManager = CallbackManager.Factory.create();
    }

    private void refreshViews() {
        updateTextVisibility();
    }

    private void updateTextVisibility() {
        underlineText(textRegistrationAgreement2);
        underlineText(textRegistrationAgreement4);
        underlineText(textRegistrationForgotPassword);
        underlineText(textRegistrationDemoMode);
    }

    private void registerFacebookCallback() {
        // Asks only for the email read permission; setFragment routes the login activity result to
        // this fragment's onActivityResult rather than the activity's.
        facebookLoginButton.setReadPermissions("email");
        facebookLoginButton.setFragment(this);
        facebookLoginButton.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Only the raw access token string is sent on to the backend.
                String s = loginResult.getAccessToken().getToken();
                requestLogin(s);
            }

            // A cancelled Facebook login leaves the screen unchanged with no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                // Facebook errors are only logged; the host is not notified.
                EventLogger.logException(TAG, error);
            }
        });
    }

    private void requestLogin(String token) {
        // Stores a copy of the token when none is saved yet or it differs; retries pass the same
        // token, so it stays unchanged.
        if (TextUtils.isEmpty(lastToken) || !lastToken.equals(token)) {
            lastToken = new String(token);
        }

        // The exchange runs on io with results on the main thread; the error handler may start
        // another request through this same method.
        subscription =
                socialAuthService.facebookAuth(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleLoginResponse, this::handleLoginError);
    }

    private void handleLoginResponse(AccountResponse response) {
        // Saves the backend token and marks the email confirmed unconditionally; unlike sign-in,
        // no ok flag or user record is checked here.
        AppPrefs.UserPrefs.setUserToken(getActivity(), response.token);
        AppPrefs.UserPrefs.setAccountEmailConfirmed(getActivity(), true);

        // Posted before the host check, so subscribers learn of the login even when the host is
        // gone.
        LoginRxEvent event = new LoginRxEvent(true);
        eventBus.post(event);

        if (listener.get() == null)
            return;

        listener.get().onSignedIn();
    }

    private void handleLoginError(Throwable error) {
        EventLogger.logException(TAG, error);

        // With retriesLeft at 1, a failure drops it to 0 and no further request is sent; errors on
        // this path are only logged and never shown to the host.
        --retriesLeft;
        if (retriesLeft > 0) {
            requestLogin(lastToken);
        }
    }

    private void unsubscribeAll() {
        // Skips a subscription that is null or already finished.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
    //endregion
}
