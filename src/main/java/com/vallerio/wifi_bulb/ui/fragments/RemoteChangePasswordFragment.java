/*
 * Lets a signed-in user change the cloud account password. Butter Knife binds the views in
 * onCreateView, and onViewCreated then colors them for the current day or night theme. A change
 * click checks the three fields and sends the old and new password to the account API off the main
 * thread. The result comes back on the main thread as a toast, and on success the screen closes
 * through the back action. A pending request is cancelled when the fragment is destroyed.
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
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.web.AccountApi;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class RemoteChangePasswordFragment extends BaseBulbFragment {

  private final AccountApi apiClient = CloudAccountClient.getApi();
  /**
   * Holds the in-flight password request so onDestroy can cancel it; it stays null until the first
   * valid change click.
   */
  private rx.Subscription changeSubscription;

  @BindView(R.id.toolbar) protected ViewGroup toolbar;
  @BindView(R.id.img_shadow) protected ImageView shadowImageView;
  @BindView(R.id.txt_password) protected TextView passwordTextView;
  @BindView(R.id.txt_old_password) protected TextView oldPasswordTextView;
  @BindView(R.id.edit_password_old) protected EditText oldPasswordEditText;
  @BindView(R.id.edit_password) protected EditText passwordEditText;
  @BindView(R.id.edit_password_confirm) protected EditText passwordConfirmEditText;
  @BindView(R.id.btn_change) protected Button changeButton;

  @Override
  public View onCreateView(
      final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_remote_change_password, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after binding, so the bound views and getView() are already non-null when the theme is
    // applied.
    applyTheme();
  }

  @Override
  public void onStart() {
    super.onStart();
    logEventWithExtra("view", "screen", "Change Password", "");
  }

  @Override
  public void onDestroy() {
    // Unsubscribing stops the result callback from showing toasts or navigating for a fragment
    // that is gone.
    if (changeSubscription != null) {
      changeSubscription.unsubscribe();
    }
    super.onDestroy();
  }

  /**
   * The theme argument is not used; the colors are read again from ThemeManager.
   */
  @Override protected void applyTheme(int theme) {
    applyTheme();
  }

  @OnClick(R.id.btn_back) protected void onBackClicked() {
    getActivity().onBackPressed();
  }

  @OnClick(R.id.btn_change) protected void onChangeClicked() {
    logEventWithExtra("click", "button", "Change Password Button", getClassName());
    hideKeyboard();
    // All three fields must be non-empty before the new password is compared with its
    // confirmation. For example, old "a", new "b" and confirm "c" gives the different-password
    // toast and sends nothing.
    if (!KeyboardUtils.isEmpty(oldPasswordEditText) && !KeyboardUtils.isEmpty(passwordEditText) &&
        !KeyboardUtils.isEmpty(passwordConfirmEditText)) {
      String password = passwordEditText.getText().toString();
      if (password.equals(passwordConfirmEditText.getText().toString())) {
        changePassword(oldPasswordEditText.getText().toString(), password);
      } else {
        Toast.makeText(getActivity(), R.string.error_different_password, Toast.LENGTH_SHORT)
            .show();
      }
    } else {
      Toast.makeText(getActivity(), R.string.error_cant_empty, Toast.LENGTH_SHORT).show();
    }
  }

  private void applyTheme() {
    // Theme 0 selects day colors and theme 1 night colors. Because these are two separate checks,
    // any other value leaves the current colors as they are.
    if (ThemeManager.getTheme() == 0) {
      getView().setBackgroundResource(R.color.dayBackground);
      shadowImageView.setBackgroundResource(R.drawable.shadow_white);

      toolbar.setBackgroundResource(R.color.dayItemBackground);
      changeButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day));

      passwordTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
      oldPasswordTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
    }
    if (ThemeManager.getTheme() == 1) {
      getView().setBackgroundResource(R.color.nightBackground);
      shadowImageView.setBackgroundResource(R.drawable.shadow_dark);

      toolbar.setBackgroundResource(R.color.nightItemBackground);
      changeButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night));

      passwordTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
      oldPasswordTextView
          .setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
    }
  }

  /**
   * Sends the change as the account screen does; on success the screen closes.
   */
  private void changePassword(String oldPassword, String newPassword) {
    // The call runs on the IO scheduler and its result is delivered on the main thread, where
    // toasts and navigation are allowed. A transport error shows the generic failure toast and
    // leaves the screen open.
    changeSubscription = apiClient.updatePassword(oldPassword, newPassword)
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(response -> {
          // The message is picked in this order: success when ok, else the invalid-password text
          // when the server error is "password", else the generic failure.
          Toast.makeText(getActivity(), response.ok ? R.string.change_pass_remote_success : "password".equals(response.error) ? R.string.error_invalid_password : R.string.change_pass_remote_error, Toast.LENGTH_SHORT).show();
          if (response.ok) onBackClicked();
        }, e -> Toast.makeText(getActivity(), R.string.change_pass_remote_error, Toast.LENGTH_SHORT).show());
  }

  /* display on statistic*/
  @Override public String getClassName() {
    // Label reported with analytics events for this screen.
    return "Change Password screen";
  }
}
