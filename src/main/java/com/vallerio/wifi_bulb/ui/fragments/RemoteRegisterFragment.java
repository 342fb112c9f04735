/*
 * Lets a user create a cloud account from an email address and a password typed twice. A click on
 * the create button runs local checks. If they pass, the account API's sign-up runs on an IO
 * thread while a wait dialog shows. The reply comes back on the main thread. On success the
 * returned token is stored, login and account events are posted and the screen closes; on a
 * rejection a toast explains why. Colours follow ThemeManager's day or night value once the view
 * exists.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.events.AccountEvent;
import com.vallerio.wifi_bulb.events.rx_bus.LoginRxEvent;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.AccountApi;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.model.AccountResponse;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class RemoteRegisterFragment extends WaitDialogFragment {
    public static final String TAG = RemoteRegisterFragment.class.getName();

    protected EventBus eventBus;

    @BindView(R.id.toolbar) protected ViewGroup toolbar;
    @BindView(R.id.edit_email) protected EditText emailEditText;
    @BindView(R.id.edit_password) protected EditText passwordEditText;
    @BindView(R.id.edit_password_confirm) protected EditText passwordConfirmEditText;
    @BindView(R.id.btn_create_account) protected Button createAccountButton;
    @BindView(R.id.img_shadow) protected ImageView shadowImageView;
    @BindView(R.id.txt_email) protected TextView emailTextView;
    @BindView(R.id.txt_password) protected TextView passwordTextView;

    /**
     * The client is fetched once, when the field is initialised, and every sign-up request from
     * this screen goes through it.
     */
    private AccountApi apiClient = CloudAccountClient.getApi();
    /**
     * Handle to the latest sign-up request. Each click that passes validation overwrites it, and
     * onDestroy unsubscribes it so the result handlers don't run against a destroyed fragment.
     */
    private rx.Subscription signUpSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection into this fragment runs in onCreate, before the view and its click handlers
        // exist.
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_remote_register, container, false);
        // Binding fills the @BindView fields from the inflated layout and hooks up the @OnClick
        // handlers; every view field is null until this runs.
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Colours are applied here rather than in onCreateView because applyTheme reads getView(),
        // which is only set after onCreateView has returned.
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // The null check covers a screen closed before any sign-up was started.
        if (signUpSubscription != null) {
            signUpSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public String getClassName() {
        return "Register Account screen";
    }

    @OnClick(R.id.btn_create_account)
    protected void onCreateAccountClicked() {
        // Checks run in a fixed order and stop at the first failure with one short toast: any
        // empty field first, then the email format, then matching passwords.
        if (KeyboardUtils.isEmpty(emailEditText) ||
                KeyboardUtils.isEmpty(passwordEditText) ||
                KeyboardUtils.isEmpty(passwordConfirmEditText)) {
            Toast.makeText(getActivity(), R.string.error_cant_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // Android's EMAIL_ADDRESS pattern needs at least one dot-separated part after the @ sign,
        // so text with no dot after the @ is rejected below.
        String tmpEmail = emailEditText.getText().toString();
        // Validate if email address is correct.
        if (!Patterns.EMAIL_ADDRESS.matcher(tmpEmail).matches()) {
            Toast.makeText(getActivity(), R.string.error_invalid_email, Toast.LENGTH_SHORT).show();
            return;
        }

        String tmpPassword = passwordEditText.getText().toString();
        String tmpPasswordConfirm = passwordConfirmEditText.getText().toString();
        // The comparison is exact and case-sensitive with no trimming, so a trailing space in only
        // one of the two fields counts as a mismatch.
        if (!tmpPassword.equals(tmpPasswordConfirm)) {
            Toast.makeText(getActivity(), R.string.error_different_password, Toast.LENGTH_SHORT).show();
            return;
        }

        registerAccount(tmpEmail, tmpPassword);
    }

    private void registerAccount(String email, String password) {
        // The dialog is shown before subscribing, and doOnTerminate dismisses it on both
        // completion and error, so neither outcome leaves it on screen.
        showWaitDialog();
        // The network call runs on the IO scheduler and both handlers run on the main thread,
        // where toasts and view changes are allowed. Any error the stream signals ends in the same
        // connection-error toast.
        signUpSubscription = apiClient.signUp(email, password, "")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(this::dismissWaitDialog)
                .subscribe(this::onSignUpResponse, e -> Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show());
    }

    /**
     * Stores the new session as the account's sign-up screen does and goes back.
     */
    private void onSignUpResponse(AccountResponse response) {
        // A reply with ok false is a rejection by the server. An error value of exactly "password"
        // picks the invalid-password message; any other value, null included, picks the
        // invalid-user message.
        if (!response.ok) {
            Toast.makeText(getActivity(), "password".equals(response.error) ? R.string.error_sign_up_invalid_password : R.string.error_sign_up_invalid_user, Toast.LENGTH_SHORT).show();
            return;
        }
        // The token is stored before either event is posted, so anything reacting to those events
        // finds the new token already saved.
        AppPrefs.UserPrefs.setUserToken(getActivity(), response.token);
        AppPrefs.UserPrefs.clearAccountDetails(getActivity());
        // Two separate buses are notified: this fragment's rx bus gets a LoginRxEvent and the
        // greenrobot default bus gets an AccountEvent, so subscribers on either one hear of the
        // new account.
        eventBus.post(new LoginRxEvent(false));
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountEvent());
        Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
        // Leaving through onBackPressed closes this screen the same way the back button does.
        getActivity().onBackPressed();
    }

    @Override
    protected void applyTheme(int theme) {
        applyTheme();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        getActivity().onBackPressed();
    }

    private void applyTheme() {
        // Theme 0 selects the day colours and theme 1 the night colours. Any other value leaves
        // the current colours unchanged. The edit texts are not restyled in either branch.
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            emailTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            passwordTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            createAccountButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day));
        }
        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            emailTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            passwordTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            createAccountButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night));
        }
    }
}
