/*
 * Runs the sign-up screen: it reads name, email, password and confirmation, checks them locally,
 * sends valid ones to the account API and reports the outcome to a host Listener. A sign-up tap
 * goes through attemptSignUp and validateInputs. The request then runs on the io scheduler, and
 * its result returns on the main thread to handleSignUpResponse or handleSignUpError. onDestroy
 * clears the weak listener and unsubscribes the pending request.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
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

public class VallerioSignUpFragment extends BaseFragment {

    public static final String TAG = "VallerioSignUpFragment";

    private AccountApi accountService = CloudAccountClient.getApi();
    /**
     * Each attemptSignUp replaces this field, so onDestroy can unsubscribe only the most recent
     * request.
     */
    private Subscription subscription;

    /**
     * Filled by the inject call in onCreate; saveSession posts a login event to it.
     */
    @Inject EventBus eventBus;

    @BindView(R.id.edit_text_name_sign_up) protected EditText editTextName;
    @BindView(R.id.edit_text_email_sign_up) protected EditText editTextEmail;
    @BindView(R.id.edit_text_password_sign_up) protected EditText editTextPassword;
    @BindView(R.id.edit_text_password_confirm_sign_up) protected EditText editTextPasswordConfirm;
    @BindView(R.id.text_incorrect_password_or_email_sign_up) protected TextView textSignUpIncorrectEmailOrPassword;
    @BindView(R.id.image_warning_sign_up) protected ImageView imageSignUpWarning;
    @BindView(R.id.input_layout_password_confirm_sign_up) protected TextInputLayout textInputLayoutPasswordConfirm;
    @BindView(R.id.text_demo_mode_sign_up) protected TextView textSignUpDemoMode;

    private WeakReference<Listener> listener;



    public interface Listener extends Host {

        void onBackClicked();

        void showError(String message);

        void onSignUpSucceeded();

        void onDemoModeClicked();
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before any view exists, so eventBus is set by the time a response can
        // arrive.
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_vallerio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    @Override
    public void onDestroy() {
        clearListener();
        disposeSubscription();
        super.onDestroy();
    }



    @OnClick(R.id.button_back_sign_up)
    protected void onBackClick() {
        if (listener.get() == null) return;
        listener.get().onBackClicked();
    }

    @OnClick(R.id.button_sign_up_sign_up)
    protected void onSignUpClick() {
        attemptSignUp();
    }

    @OnClick(R.id.text_demo_mode_sign_up)
    protected void onDemoModeClick() {
        if (listener.get() == null) return;
        listener.get().onDemoModeClicked();
    }

    @OnEditorAction(R.id.edit_text_password_confirm_sign_up)
    protected boolean onPasswordConfirmEditorAction(TextView view, int actionId, KeyEvent event) {
        // Every action id is reported as handled. IME_ACTION_DONE first clears the confirmation
        // field's focus and then falls through to the same return.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                clearConfirmFocus();
            default:
                return true;
        }
    }

    @OnFocusChange(R.id.constraint_layout_root_sign_up)
    protected void onRootFocusChange(View view, boolean hasFocus) {
        // Only gaining focus hides the keyboard; losing focus does nothing.
        if (!hasFocus) return;
        hideKeyboard();
    }



    @Override
    public void setHost(Host listener) {
        if (!(listener instanceof Listener)) return;
        this.listener = new WeakReference<>((Listener) listener);
    }

    public Listener getListener() {
        if (listener == null) return null;
        return listener.get();
    }

    public void clearListener() {
        if (listener == null) return;
        listener.clear();
    }



    /**
     * Runs on every onResume. It underlines the demo-mode text with the inherited underlineText
     * and puts the start icons back on the four input fields.
     */
    private void updateUi() {
        updateDemoModeVisibility();
        applyIconDrawables();
    }

    private void updateDemoModeVisibility() {
            underlineText(textSignUpDemoMode);
    }

    private void applyIconDrawables() {
        editTextName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_person_vallerio, 0, 0, 0);
        editTextEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mail_vallerio, 0, 0, 0);
        editTextPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password_vallerio, 0, 0, 0);
        editTextPasswordConfirm.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password_vallerio, 0, 0, 0);
    }

    private void clearConfirmFocus() {
        // Posting defers the work until the view's message queue runs it. Hint animation is
        // switched off around clearFocus so the floating hint moves without animating, and then
        // switched back on.
        editTextPasswordConfirm.post(() -> {
            textInputLayoutPasswordConfirm.setHintAnimationEnabled(false);
            editTextPasswordConfirm.clearFocus();
            textInputLayoutPasswordConfirm.setHintAnimationEnabled(true);
        });
    }

    /**
     * When any check fails, the warning text and icon are made visible, and the sign-up stops
     * before a request is sent.
     */
    private boolean validateInputs(String name, String email, String password, String passwordConfirm) {
        if (isInputValid(name, email, password, passwordConfirm)) return true;
        textSignUpIncorrectEmailOrPassword.setVisibility(View.VISIBLE);
        imageSignUpWarning.setVisibility(View.VISIBLE);
        return false;
    }

    private boolean isInputValid (String name, String email, String password, String passwordConfirm) {
        // The checks short-circuit left to right. For example, name "x", a valid email and
        // password "abc12" stop at the length check because 5 < 6, so passwordsMatch never runs.
        return isNotEmpty(name) && isValidEmail(email) && isPasswordLongEnough(password)
                && passwordsMatch(password, passwordConfirm);
    }

    private boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    private boolean isValidEmail(String email) {
        // matches() requires the whole string to fit Android's EMAIL_ADDRESS pattern, so a
        // trailing space makes the check fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isPasswordLongEnough(String password) {
        // Six characters is the shortest accepted length: "abcdef" passes and "abcde" fails.
        return password.length() >= 6;
    }

    private boolean passwordsMatch(String password, String passwordConfirm) {
        // The comparison is exact and case-sensitive, and surrounding spaces count.
        return password.equals(passwordConfirm);
    }

    private void disposeSubscription() {
        // A null subscription means no request was started, and an already unsubscribed one needs
        // nothing more.
        if (subscription == null || subscription.isUnsubscribed()) return;
        subscription.unsubscribe();
    }

    private void attemptSignUp() {
        // The text is read straight from the fields with no trimming.
        String name = editTextName.getText().toString();
        String email = editTextEmail.getText().toString();
        String password = editTextPassword.getText().toString();
        String passwordConfirm = editTextPasswordConfirm.getText().toString();
        if (!validateInputs(name, email, password, passwordConfirm)) return;

        // The arguments go in the order email, password, name. Results are observed on the main
        // thread, so both handlers can touch views and the Listener.
        subscription = accountService.signUp(email, password, name)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> handleSignUpResponse(response), throwable -> handleSignUpError(throwable));
    }

    private void handleSignUpResponse(AccountResponse response) {
        // An ok value of false is an error reported in the response. Only an ok response saves the
        // session and notifies the host.
        if (!response.ok) {
            showResponseError(response);
            return;
        }
        saveSession(response);
        if (listener.get() == null) return;
        listener.get().onSignUpSucceeded();
    }

    private void saveSession(AccountResponse response) {
        ((AppPrefs.UserPrefs) null).setUserToken(getActivity(), response.token);
        ((AppPrefs.UserPrefs) null).clearAccountDetails(getActivity());
        // After the token is stored, a LoginRxEvent built with false is posted to the bus's other
        // subscribers.
        eventBus.post(new LoginRxEvent(false));
    }

    private void handleSignUpError(Throwable throwable) {
        // Any error signalled by the request's observable ends here. It is logged, and the host is
        // shown a generic sign-up error string.
        EventLogger.logException(TAG, throwable);
        if (listener.get() == null) return;
        listener.get().showError(getString(R.string.error_sign_up_inner_problem_vallerio));
    }

    private void showResponseError(AccountResponse response) {
        // The error text from the response is shown unchanged unless it is exactly "password" or
        // "user", which are replaced with localized messages.
        String error = response.error;
        if (response.error.equals("password")) {
            error = getString(R.string.error_sign_up_invalid_password);
        } else if (response.error.equals("user")) {
            error = getString(R.string.error_sign_up_invalid_user);
        }
        if (listener.get() == null) return;
        listener.get().showError(error);
    }

}
