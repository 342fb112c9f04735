/*
 * Signs a user in to the cloud account with email and password, then moves on to a next step. The
 * step is read from the arguments in onCreate, and the views are bound and then themed. A sign-in
 * click checks the network, empty fields and email format, then calls the account API off the main
 * thread behind a wait dialog. A successful response stores the token and the user, posts login
 * events on two buses, closes this screen and opens either the account screen or a support
 * request. The register and forgot-password links push their own screens.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.app.Activity;
import android.content.Intent;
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

import com.google.firebase.iid.FirebaseInstanceId;
import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.events.AccountEvent;
import com.vallerio.wifi_bulb.events.rx_bus.LoginRxEvent;
import com.vallerio.wifi_bulb.web.AccountApi;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.model.AccountResponse;
import com.vallerio.wifi_bulb.web.FeedbackClient;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import zendesk.support.request.RequestActivity;

import javax.inject.Inject;

public class RemoteLoginFragment extends BaseBulbFragment {

  public static final String FRAGMENT_TAG = "com.vallerio.wifi_bulb.ui.fragments.RemoteLoginFragment";

  private final AccountApi apiClient = CloudAccountClient.getApi();

  /**
   * Filled by the app component in onCreate, so it is null before that call.
   */
  @Inject protected EventBus eventBus;
  @BindView(R.id.toolbar) protected ViewGroup toolbar;
  @BindView(R.id.img_shadow) protected ImageView shadowImageView;
  @BindView(R.id.btn_sign_in) protected Button signInButton;
  @BindView(R.id.btn_register) protected Button registerButton;
  @BindView(R.id.txt_password) protected TextView passwordTextView;
  @BindView(R.id.txt_email) protected TextView emailTextView;
  @BindView(R.id.txt_no_account) protected TextView noAccountTextView;
  @BindView(R.id.txt_forgot_password) protected TextView forgotPasswordTextView;
  @BindView(R.id.txt_login_info) protected TextView loginInfoTextView;
  @BindView(R.id.edit_email) protected EditText emailEditText;
  @BindView(R.id.edit_password) protected EditText passwordEditText;
  /**
   * Chooses where to go after sign-in: 1 opens a support request and any other value opens the
   * account screen. The default is 0.
   */
  private int nextStep = 0;
  private rx.Subscription signInSubscription;

  /**
   * Puts the next step in the arguments bundle, which the platform keeps when it recreates the
   * fragment.
   */
  public static RemoteLoginFragment newInstance(final int next) {
    Bundle args = new Bundle();
    args.putInt("next", next);
    RemoteLoginFragment fragment = new RemoteLoginFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ApplicationLoader.getAppComponent().inject(this);

    Bundle args = getArguments();
    if (args != null) {
      // A missing bundle or a missing key leaves the default step 0.
      nextStep = args.getInt("next", 0);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_remote_login, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Themed here because getView() is only set once onCreateView has returned.
    applyTheme();
  }

  @Override
  public void onStart() {
    super.onStart();
    logEventWithExtra("view", "screen", "Login", "");
  }

  @Override public void onDestroyView() {
    // Cancels a pending sign-in so its callbacks do not reach a view that is gone.
    if (signInSubscription != null) {
      signInSubscription.unsubscribe();
      signInSubscription = null;
    }
    super.onDestroyView();
  }

  @Override protected void applyTheme(int theme) {
    applyTheme();
  }

  @OnClick(R.id.btn_back) protected void onBackClicked() {
    getActivity().onBackPressed();
  }

  @OnClick(R.id.btn_sign_in) protected void onSignInClicked() {
    // The checks run in order, and each failure shows one toast and stops: no network, then an
    // empty field, then an address that fails the platform email pattern. For example, "user@"
    // with a password fails only the last check.
    if (!KeyboardUtils.isNetworkAvailable(getActivity())) {
      Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
      return;
    }

    String email = emailEditText.getText().toString();
    String password = passwordEditText.getText().toString();
    if (KeyboardUtils.isEmpty(emailEditText) || KeyboardUtils.isEmpty(passwordEditText)) {
      Toast.makeText(getActivity(), R.string.error_invalid_input, Toast.LENGTH_SHORT).show();
      return;
    }

    if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      Toast.makeText(getActivity(), R.string.error_invalid_email, Toast.LENGTH_SHORT).show();

      return;
    }

    hideKeyboard();
    // The wait dialog is shown before subscribing. doOnTerminate dismisses it on the main thread
    // once the request succeeds or fails.
    showWaitDialog();
    // The call runs on the IO thread and the result is handled on the main thread. A transport
    // error shows the connection toast.
    signInSubscription = apiClient.signIn(email, password)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .doOnTerminate(this::dismissWaitDialog)
        .subscribe(this::onSignInResponse, e -> Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show());
  }

  /**
   * Stores the session as the account's sign-in screen does, then goes back and on to the next
   * step: 0 the account screen, 1 the support request.
   */
  private void onSignInResponse(AccountResponse response) {
    // A refused sign-in keeps the screen open. An error of "password" gives the invalid-password
    // text, and anything else gives the user error.
    if (!response.ok) {
      Toast.makeText(getActivity(), "password".equals(response.error) ? R.string.error_invalid_password : R.string.error_user, Toast.LENGTH_SHORT).show();
      return;
    }
    // The token is stored first and the saved account details are cleared.
    AppPrefs.UserPrefs.setUserToken(getActivity(), response.token);
    AppPrefs.UserPrefs.clearAccountDetails(getActivity());
    // A user whose email is not confirmed is not saved, so only the token remains.
    if (response.user.isEmailConfirmed) AppPrefs.UserPrefs.saveUser(getActivity(), response.user);
    // Two buses are notified: the injected Rx bus gets a login event, and the greenrobot default
    // bus gets an account event.
    eventBus.post(new LoginRxEvent(false));
    org.greenrobot.eventbus.EventBus.getDefault().post(new AccountEvent());
    // This screen is left first, and then the next step opens.
    getActivity().onBackPressed();
    // A nextStep of 1 opens the support request screen; 0 or any other value adds the account
    // fragment.
    if (nextStep == 1) RequestActivity.builder().show(getActivity()); else addFragment(new RemoteAccountFragment());
  }

  /**
   * Both the register button and the no-account text lead here.
   */
  @OnClick({R.id.btn_register, R.id.txt_no_account}) protected void onRegisterAccountClicked() {
    logEventWithExtra("click", "button", "Register Button", getClassName());
    addFragment(new RemoteRegisterFragment());
  }

  @OnClick(R.id.txt_forgot_password) protected void onForgotPasswordClicked() {
    logEventWithExtra("click", "button", "Forgot Password Button", getClassName());
    addFragment(new RemoteForgotPasswordFragment());
  }

  private void applyTheme() {
    if (ThemeManager.getTheme() == 0) {
      getView().setBackgroundResource(R.color.dayBackground);
      shadowImageView.setBackgroundResource(R.drawable.shadow_white);

      toolbar.setBackgroundResource(R.color.dayItemBackground);

      emailTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
      passwordTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
      noAccountTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
      forgotPasswordTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
      loginInfoTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
    }
    if (ThemeManager.getTheme() == 1) {
      getView().setBackgroundResource(R.color.nightBackground);
      shadowImageView.setBackgroundResource(R.drawable.shadow_dark);

      toolbar.setBackgroundResource(R.color.nightItemBackground);

      emailTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
      passwordTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
      noAccountTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
      forgotPasswordTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
      loginInfoTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only request code 12 is handled here; every other code goes to the base class.
    switch (requestCode) {
      case 12:
        // Only RESULT_OK sends the push token; any other result does nothing.
        if (resultCode == Activity.RESULT_OK) {
          final String token = FirebaseInstanceId.getInstance().getToken();
          // The current push token is sent with the platform name "Android". Responses without
          // success are filtered out, so the flag is set to true only after a successful store.
          // The empty error handler ignores failures.
          FeedbackClient.getApi().storePushId(token, "Android")
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
              .filter(response -> response.success)
              .subscribe(response ->
                      ((AppPrefs.UserPrefs) null).setPushToken(getActivity(), true),
                  e -> {});
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  /* display on statistic*/
  @Override public String getClassName() {
      // Label reported with analytics events for the login screen.
      return "Login screen";
  }
}
