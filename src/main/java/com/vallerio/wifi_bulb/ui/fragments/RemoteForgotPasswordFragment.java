/*
 * Asks the cloud account service to reset a forgotten password for the typed email. Views are
 * bound in onCreateView and themed in onViewCreated. A send click posts the email to the account
 * API off the main thread and reports the result with a toast on the main thread. Only an ok
 * response whose status is "sent_email" counts as sent and closes the screen. The request is
 * cancelled when the view is destroyed.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.web.AccountApi;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class RemoteForgotPasswordFragment extends BaseBulbFragment {

  private final AccountApi apiClient = CloudAccountClient.getApi();
  private rx.Subscription sendSubscription;

  @BindView(R.id.toolbar) protected ViewGroup toolbar;
  @BindView(R.id.img_shadow) protected ImageView shadowImageView;
  @BindView(R.id.btn_send) protected Button sendButton;
  @BindView(R.id.txt_email) protected TextView emailTextView;
  @BindView(R.id.edit_email) protected EditText emailEditText;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_remote_forgot_password, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    applyTheme();
  }

  @Override
  public void onStart() {
    super.onStart();
    logEventWithExtra("view", "screen", "Forgot Password", "");
  }

  @Override
  public void onDestroyView() {
    if (sendSubscription != null) {
      sendSubscription.unsubscribe();
      // Nulled so a later onDestroyView does not act on a finished request.
      sendSubscription = null;
    }
    super.onDestroyView();
  }

  /**
   * The theme argument is not used; ThemeManager is read again.
   */
  @Override protected void applyTheme(int theme) {
    applyTheme();
  }

  @OnClick(R.id.btn_back) protected void onBackClicked() {
    clearInputFocus();
    getActivity().onBackPressed();
  }

  /**
   * Asks the cloud to mail a new password, as the account's forgotten-password screen does.
   */
  @OnClick(R.id.btn_send) protected void onSendClicked() {
    // The text is sent as typed, even when it is empty. A transport error shows the connection
    // toast and keeps the screen open.
    sendSubscription = apiClient.forgotPassword(emailEditText.getText().toString())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(response -> {
          // For example, ok with status "sent_email" shows the success text and goes back. Ok with
          // any other status, or not ok, shows response.error instead and stays.
          boolean sent = response.ok && "sent_email".equals(response.status);
          Toast.makeText(getActivity(), sent ? getString(R.string.success) : response.error, Toast.LENGTH_SHORT).show();
          if (sent) onBackClicked();
        }, e -> Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show());
  }

  private void applyTheme() {
    // Same scheme as the other account screens: 0 is day, 1 is night, and any other value changes
    // nothing.
    if (ThemeManager.getTheme() == 0) {
      getView().setBackgroundResource(R.color.dayBackground);
      shadowImageView.setBackgroundResource(R.drawable.shadow_white);

      toolbar.setBackgroundResource(R.color.dayItemBackground);
      sendButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day));

      emailTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
    }
    if (ThemeManager.getTheme() == 1) {
      getView().setBackgroundResource(R.color.nightBackground);
      shadowImageView.setBackgroundResource(R.drawable.shadow_dark);

      toolbar.setBackgroundResource(R.color.nightItemBackground);
      sendButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night));

      emailTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
    }
  }

  /* display on statistic*/
  @Override public String getClassName() {
    // Screen label sent with analytics events.
    return "Forgot Password";
  }
}
