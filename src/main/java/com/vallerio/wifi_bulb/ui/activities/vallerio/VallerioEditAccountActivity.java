/*
 * Shows the edit-account fragment and answers its two requests: a password change, checked locally
 * and then sent to the cloud account API, and a logout, confirmed in a dialog before the API call.
 * Both calls run on an io thread and report back on the main thread, and their subscriptions are
 * kept so onDestroy can cancel whatever is still pending. A completed logout clears the session,
 * announces it on the rx bus, empties the local bulb and scene tables, signs out of Facebook if a
 * session exists and closes the activity; failures end in a toast.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneBulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.events.rx_bus.LoginRxEvent;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioLogoutDialog;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.edit_account.VallerioEditAccountFragment;
import com.vallerio.wifi_bulb.util.AppPrefs.UserPrefs;
import com.vallerio.wifi_bulb.web.AccountApi;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.model.AccountResponse;
import com.vallerio.wifi_bulb.web.model.BaseControllerResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.ref.WeakReference;

import rx.Notification;
import rx.Subscription;

/**
 * Hosts VallerioEditAccountFragment and carries out its password-change and logout requests against
 * the cloud account API.
 */
public class VallerioEditAccountActivity extends BaseActivity {

    public static final String TAG = VallerioEditAccountActivity.class.getSimpleName();
    @BindView(R.id.text_label)
    protected TextView labelTextView;
    /**
     * The fragment is handed only the weak reference; accountListener holds the strong one, so the
     * listener is not collected while the activity keeps the field.
     */
    private WeakReference<VallerioEditAccountFragment.AccountListener> fragmentListener;
    private VallerioEditAccountFragment.AccountListener accountListener;
    private VallerioLogoutDialog logoutDialog;
    private VallerioLogoutDialog.ConfirmListener logoutConfirmListener;
    private VallerioLogoutDialog.CancelListener logoutCancelListener;
    /**
     * Kept so cancelRequests can unsubscribe a call still in flight when the activity is
     * destroyed.
     */
    private Subscription logoutSubscription;
    private Subscription changePasswordSubscription;

    private AccountApi webService = CloudAccountClient.getApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectDependencies();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_edit_account_vallerio);
        ButterKnife.bind(this);

        // Must come before showEditAccountFragment, which calls fragmentListener.get(); before
        // this call fragmentListener is still null.
        initFragmentListener();
        showEditAccountFragment();
    }

    @Override
    protected void onDestroy() {
        // Listeners and dialog are released first, then pending calls are unsubscribed, so no
        // result reaches a handler that would toast or finish an activity being destroyed.
        releaseFragmentListener();
        releaseLogoutDialog();

        cancelRequests();
        super.onDestroy();
    }

    @OnClick(R.id.btn_toolbar_back)
    protected void onBackClicked() {
        finish();
    }

    private void showEditAccountFragment() {
        openFragment(R.id.container, createEditAccountFragment(), fragmentListener.get(),
                VallerioEditAccountFragment.class.getCanonicalName(),
                VallerioEditAccountFragment.class.getSimpleName(), null);
    }

    private VallerioEditAccountFragment createEditAccountFragment() {
        return findFragment(VallerioEditAccountFragment.class);
    }

    private void releaseLogoutDialog() {
        hideLogoutDialog();
    }

    private void showLogoutDialog() {
        initLogoutDialog();
        logoutDialog.show();
    }

    /**
     * Reuses one dialog for the activity's lifetime. A listener is installed only when the dialog
     * reports none, so the ones removed by hideLogoutDialog are set again on the next show, while
     * a repeated show with listeners still present installs nothing new.
     */
    private void initLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new VallerioLogoutDialog(this);
        }
        if (logoutDialog.getConfirmListener() == null) {
            logoutConfirmListener = () -> onLogoutConfirmed();
            logoutDialog.setConfirmListener(logoutConfirmListener);
        }
        if (logoutDialog.getCancelListener() == null) {
            logoutCancelListener = () -> hideLogoutDialog();
            logoutDialog.setCancelListener(logoutCancelListener);
        }
    }

    private void hideLogoutDialog() {
        // if dialog is already null, do nothing
        if (logoutDialog == null) return;
        // otherwise clear listeners and dismiss dialog if it is shown
        logoutDialog.clearConfirmListener();
        logoutDialog.clearCancelListener();

        if (logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }

    private void onLogoutConfirmed() {
        // The dialog is dismissed before the request starts, so a slow or failed logout leaves no
        // dialog open.
        hideLogoutDialog();
        requestLogout();
    }

    private void requestLogout() {
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        // The request runs on an io thread and its outcome is handled on the main thread, where
        // the toasts and database deletes below run.
        logoutSubscription = webService.logout(fcmToken)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(logoutResponse -> onLogoutSuccess(logoutResponse),
                        this::onLogoutError);
    }

    /**
     * Any response the logout call emits is treated as success. The session is cleared and
     * LoginRxEvent(false) posted before the bulb, scene, scene-behavior and scene-bulb rows are
     * deleted, then the Facebook session and supportHelper data are cleared and the activity
     * closes.
     */
    private void onLogoutSuccess(AccountResponse logoutResponse) {
        UserPrefs.clearSession(this);
        rxBus.post(new LoginRxEvent(false));
        SQLite.delete().from(Bulb.class).execute();
        SQLite.delete().from(SceneDataModel.class).execute();
        SQLite.delete().from(SceneBehaviorModel.class).execute();
        SQLite.delete().from(SceneBulb.class).execute();
        logOutFacebook();

        clearLocalData();
        finish();
    }

    /**
     * The session and local data are left as they were, so the user stays logged in.
     */
    private void onLogoutError(Throwable error) {
        EventLogger.logException(TAG, error);
        showToast(R.string.error_logout_try_later);
    }

    /**
     * Returns early when no request was made or it has already ended, so repeated calls do
     * nothing.
     */
    private void cancelLogoutRequest() {
        if (logoutSubscription == null || logoutSubscription.isUnsubscribed()) {
            return;
        }
        logoutSubscription.unsubscribe();
    }

    private void logOutFacebook() {
        // without an active facebook session there is nothing to log out from
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }
        LoginManager.getInstance().logOut();
    }

    private void clearLocalData() {
        supportHelper.clearAll();
    }

    private void initFragmentListener() {
        createFragmentListener();
    }

    private void createFragmentListener() {
        accountListener = new VallerioEditAccountFragment.AccountListener() {
            @Override
            public void changePassword(String oldPassword, String newPassword, String repeatePassword) {
                // The old password is passed through unchecked; only the new one is validated
                // here.
                validateNewPassword(oldPassword, newPassword, repeatePassword);
            }

            @Override
            public void logout() {
                showLogoutDialog();
            }
        };
        fragmentListener = new WeakReference<>(accountListener);
    }

    private void releaseFragmentListener() {
        clearFragmentListener();
    }

    private void clearFragmentListener() {
        if (fragmentListener != null) {
            fragmentListener.clear();
        }
    }

    private void injectDependencies() {
        UserPrefs.getAccountEmail(this);
        UserPrefs.getAccountUserId(this);
        UserPrefs.getUserToken(this);
    }

    private void cancelRequests() {
        cancelLogoutRequest();
        cancelPasswordChange();
    }

    /**
     * The new password must be non-null, at least 6 characters long and equal to the repeat:
     * "abc12" fails on length, "abc123" with repeat "abc124" fails on equality, and both show the
     * same toast; "abc123" twice goes on to changePassword.
     */
    private void validateNewPassword(String oldPassword, String newPassword, String repeatePassword) {
        final boolean isPasswordLengthValid = newPassword.length() >= 6;
        final boolean isPasswordsEqual = newPassword.equals(repeatePassword);
        if (!isPasswordLengthValid || !isPasswordsEqual) {
            showToast(R.string.error_sign_up_invalid_password);
            return;
        }

        changePassword(oldPassword, newPassword);
    }

    private void changePassword(String oldPassword, String newPassword) {
        showProgress();
        // The progress shown above is hidden by doOnEach, which runs for the response, the error
        // and the completion alike, so it disappears however the call ends; after a response it is
        // hidden twice.
        changePasswordSubscription = webService.updatePassword(oldPassword, newPassword)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnEach((rx.functions.Action1<Notification<? super BaseControllerResponse>>) notification -> hideProgress())
                .subscribe(
                        response -> onChangePasswordResponse(response),
                        this::onChangePasswordError
                );
    }

    private void onChangePasswordResponse(BaseControllerResponse response) {
        // A reply whose ok flag is false goes to showChangePasswordError; only an ok reply shows
        // success and closes the activity.
        if (!response.ok) {
            showChangePasswordError(response);
            return;
        }

        showToast(R.string.change_pass_remote_success);
        finish();
    }

    /**
     * Maps the reply's error code to a message: "password" gives error_invalid_password, "user"
     * gives error_user, and a null reply, a null code or any other code gives the generic
     * change_pass_remote_error. Comparing constant-first keeps a null code from throwing.
     */
    protected void showChangePasswordError(BaseControllerResponse response) {
        if (response == null) {
            showToast(R.string.change_pass_remote_error);
            return;
        }

        int errorStringId = R.string.change_pass_remote_error;
        String error = response.error;
        if ("password".equals(error)) {
            errorStringId = R.string.error_invalid_password;
        } else if ("user".equals(error)) {
            errorStringId = R.string.error_user;
        }

        showToast(errorStringId);
    }

    /**
     * Reached when the call fails without a reply; the cause is logged and the generic message
     * shown.
     */
    protected void onChangePasswordError(Throwable error) {
        EventLogger.logException(TAG, error);
        showToast(R.string.change_pass_remote_error);
    }

    private void cancelPasswordChange() {
        if (changePasswordSubscription == null || changePasswordSubscription.isUnsubscribed()) {
            return;
        }
        changePasswordSubscription.unsubscribe();
    }
}
