/*
 * Collects an email address, checks it against Android's email pattern, and asks the account API
 * to send a password reset message. Clicks reach the handlers through the generated binding, and
 * outcomes go back to the host through a weakly held ForgotPasswordListener set by setHost. The
 * request runs on the io scheduler and its result is handled on the main thread. The subscription
 * is kept so onDestroy can cancel it after dropping the listener. Host callbacks are skipped
 * whenever the listener reference has been cleared or collected.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.registratioin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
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

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.web.AccountApi;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.model.ForgotPasswordResponse;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VallerioForgotPasswordFragment extends BaseFragment {

    /**
     * Used as the log tag when request failures are reported to EventLogger.
     */
    public static final String TAG = VallerioForgotPasswordFragment.class.getSimpleName();

    @BindView(R.id.text_demo_mode_forgot_request)
    protected TextView textForgotPasswordDemoMode;
    @BindView(R.id.edit_text_email_forgot_password)
    protected EditText editTextEmail;
    @BindView(R.id.text_incorrect_password_or_email_forgot_password)
    protected TextView textForgotPasswordIncorrectEmail;
    @BindView(R.id.image_warning_forgot_password)
    protected ImageView imageForgotPasswordWarning;
    @BindView(R.id.input_layout_email_forgot_password)
    protected TextInputLayout textInputLayoutEmail;

    /**
     * Holds the latest password request so onDestroy can cancel it; each new send replaces the
     * reference.
     */
    private Subscription subscription;

    /**
     * API client obtained once, when the fragment instance is constructed.
     */
    private AccountApi accountService
            = CloudAccountClient.getApi();

    //region Life cycle
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password_vallerio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding after super and before any handler runs fills the annotated view fields that the
        // click, editor and validation code below read.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so the demo mode link is underlined again after the view is
        // recreated.
        refreshDemoMode();
    }

    @Override
    public void onDestroy() {
        // The listener is cleared first so a response landing during teardown finds no host, then
        // the pending request is unsubscribed so handleResponse and handleError stop being called.
        clearListener();
        unsubscribeAll();

        super.onDestroy();
    }
    //endregion

    @SuppressWarnings("unused")
    @OnClick(R.id.button_back_forgot_request)
    protected void onBackClick() {
        if (listener.get() == null)
            return;

        listener.get().onBack();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_send_request_forgot_request)
    protected void onSendRequestClick() {
        logEventWithExtra("click", "button", "Ok Button", "Forgot Password");
        sendPasswordRequest();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.text_demo_mode_forgot_request)
    protected void onDemoModeClick() {
        if (listener.get() == null)
            return;

        listener.get().onDemoMode();
    }

    @SuppressWarnings("unused")
    @OnEditorAction(R.id.edit_text_email_forgot_password)
    protected boolean onEmailEditorAction(TextView view, int actionId, KeyEvent event) {
        // Every editor action is reported as handled by returning true; only the Done action also
        // drops focus from the email field.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                clearEmailFocus();
                return true;
        }

        return true;
    }

    @SuppressWarnings("unused")
    @OnFocusChange(R.id.constraint_layout_root_forgot_password)
    protected void onRootFocusChange(View view, boolean hasFocus) {
        // Focus reaching the root layout means the user left the field, so the soft keyboard is
        // hidden; losing focus does nothing.
        if (hasFocus)
            hideKeyboard();
    }

    //region Listener
    public interface ForgotPasswordListener extends Host {
        void onBack();

        void showError(String error);

        void onEmailSent();

        void onDemoMode();
    }

    /**
     * Weak so the fragment does not keep its host alive; stays null if setHost never received a
     * ForgotPasswordListener.
     */
    private WeakReference<ForgotPasswordListener> listener;

    @Override
    public void setHost(Host host) {
        // Hosts that do not implement ForgotPasswordListener are ignored, leaving any earlier
        // listener in place.
        if (!(host instanceof ForgotPasswordListener)) {
            return;
        }

        this.listener = new WeakReference<>((ForgotPasswordListener) host);
    }

    /**
     * Returns null both before a listener is set and after the host has been cleared or collected.
     */
    public ForgotPasswordListener getListener() {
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
    private void refreshDemoMode() {
        showDemoMode();
    }

    private void showDemoMode() {
        underlineText(textForgotPasswordDemoMode);
    }

    private void clearEmailFocus() {
        // Posted to the field's queue so focus is cleared after the current editor event finishes;
        // hint animation is off only around clearFocus so the floating hint does not animate, then
        // restored for later focus changes.
        editTextEmail.post(() -> {
            textInputLayoutEmail.setHintAnimationEnabled(false);
            editTextEmail.clearFocus();
            textInputLayoutEmail.setHintAnimationEnabled(true);
        });
    }

    /**
     * Returns true for a matching address; on failure it only shows the error text and warning
     * icon, which nothing here hides again, and returns false.
     */
    private boolean validateEmail(String email) {
        boolean isEmailValid = isEmailValid(email);

        if (!isEmailValid) {
            textForgotPasswordIncorrectEmail.setVisibility(View.VISIBLE);
            imageForgotPasswordWarning.setVisibility(View.VISIBLE);
        } else {
            return true;
        }

        return false;
    }

    private boolean isEmailValid(String email) {
        return matchesEmailPattern(email);
    }

    private boolean matchesEmailPattern(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void unsubscribeAll() {
        unsubscribeRequest();
    }

    private void unsubscribeRequest() {
        // Skips a null subscription, meaning no request was sent yet, and one that already
        // finished or was cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
    //endregion

    //region Private methods. Password request
    private void sendPasswordRequest() {
        String email = editTextEmail.getText().toString();

        // Invalid input stops here, so no network call is made and the error views are the only
        // feedback.
        boolean validationSuccess = validateEmail(email);

        if (!validationSuccess) {
            return;
        }

        // Network work runs on the io scheduler and results come back on the main thread, where
        // the handlers touch views and the host.
        subscription =
                accountService.forgotPassword(email)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleResponse, this::handleError);
    }

    private void handleResponse(ForgotPasswordResponse response) {
        // Success needs both ok and a status of exactly "sent_email"; any other combination, such
        // as ok with a different status, is passed to the host as an error carrying the server's
        // error text.
        if (response.ok && response.status.equals("sent_email")) {
            if (listener.get() == null)
                return;

            listener.get().onEmailSent();
        } else {
            if (listener.get() != null) {
                listener.get().showError(response.error);
            }
        }
    }

    private void handleError(Throwable error) {
        // Transport failures are logged, then the host gets a generic localized message instead of
        // the exception.
        EventLogger.logException(TAG, error);

        if (listener.get() == null)
            return;

        listener.get().showError(getString(R.string.error_sign_in_inner_problem_vallerio));
    }
    //endregion
}
