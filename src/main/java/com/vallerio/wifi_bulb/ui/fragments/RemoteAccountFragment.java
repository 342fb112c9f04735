/*
 * Account menu for the cloud login. It shows the stored account email in the toolbar and offers
 * three rows: one opens the add-bulbs screen, one opens the change-password screen, and one logs
 * out. Views are bound in onCreateView so they exist by onViewCreated, where the theme is applied.
 * Logout calls CloudAccountClient on an IO thread with the Firebase instance token and handles the
 * reply on the main thread. The resulting subscription is kept in a field so onDestroyView can
 * cancel it. The overridden applyTheme(int) ignores its argument and repaints from ThemeManager's
 * current value.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.events.AccountEvent;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudAccountClient;

import rx.Subscription;

public class RemoteAccountFragment extends WaitDialogFragment {

    /**
     * Set during ButterKnife.bind in onCreateView; applyTheme reads them, so it can run only after
     * binding.
     */
    @BindView(R.id.toolbar) protected ViewGroup toolbar;
    @BindView(R.id.txt_cloud_title) protected TextView cloudTextView;
    @BindView(R.id.container_add_bulbs) protected ViewGroup addBulbsContainer;
    @BindView(R.id.img_add_bulbs) protected ImageView addBulbsImageView;
    @BindView(R.id.txt_add_bulbs) protected TextView addBulbsTextView;
    @BindView(R.id.btn_add_bulbs_next) protected ImageButton addBulbsButton;
    @BindView(R.id.container_change_password) protected ViewGroup changePasswordContainer;
    @BindView(R.id.img_change_password) protected ImageView changePasswordImageView;
    @BindView(R.id.txt_change_password) protected TextView changePasswordTextView;
    @BindView(R.id.btn_change_password_next) protected ImageButton changePasswordButton;
    @BindView(R.id.container_logout) protected ViewGroup logoutContainer;
    @BindView(R.id.img_logout) protected ImageView logoutImageView;
    @BindView(R.id.txt_logout) protected TextView logoutTextView;
    @BindView(R.id.btn_logout_next) protected ImageButton logoutButton;
    /**
     * The four shadow views are bound as one array so that applyTheme can recolour them in a loop;
     * index 0 to 3 follows img_shadow0 to img_shadow3.
     */
    @BindViews({R.id.img_shadow0, R.id.img_shadow1, R.id.img_shadow2, R.id.img_shadow3}) protected ImageView[] shadowImageViews;
    @BindView(R.id.txt_toolbar) protected TextView toolbarTextView;

    /**
     * Holds the running logout request so onDestroyView can cancel it; it stays null until logout
     * is first clicked.
     */
    private Subscription logoutSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_account, container, false);
        // Binding here, before the view is returned, means the fields are ready when onViewCreated
        // runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyTheme();

        AppPrefs.UserPrefs prefs = null;
        toolbarTextView.setText(prefs.getAccountEmail(getActivity()));
    }

    @Override
    public void onStart() {
        super.onStart();
        logEventWithExtra("view", "screen", "Account", "");
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps the result handlers from running against a fragment whose views are
        // gone; the null check covers the case where logout was never clicked.
        if (logoutSubscription != null) {
            logoutSubscription.unsubscribe();
            logoutSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void applyTheme(int theme) {
        // The theme number passed in is not used; the private applyTheme reads ThemeManager
        // itself.
        applyTheme();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClick(){
        getActivity().onBackPressed();
    }

    @OnClick(R.id.container_add_bulbs)
    protected void onAddBulbsClicked(){
        logEventWithExtra("click", "menu", "Add bulbs to cloud", "Account screen");
        // addFragment is inherited from the base class, and each click creates a fresh
        // RemoteAddBulbsFragment.
        addFragment(new RemoteAddBulbsFragment());
    }

    @OnClick(R.id.container_change_password)
    protected void onChangePasswordClicked(){
        logEventWithExtra("click", "menu", "Change Password", "Account screen");
        addFragment(new RemoteChangePasswordFragment());
    }

    @OnClick(R.id.container_logout)
    protected void onLogoutClicked(){
        // Any error, whether from the network or the server, only shows a try-later toast, leaves
        // the stored session in place and keeps the screen open.
        logEventWithExtra("click", "menu", "LogOut", "Account screen");
        // Logs out in the cloud as the account screen does, then forgets the session here.
        logoutSubscription = CloudAccountClient.getApi().logout(FirebaseInstanceId.getInstance().getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The session is cleared before AccountEvent is posted, so AppPrefs no longer
                    // holds it by the time subscribers receive the event.
                    AppPrefs.UserPrefs.clearSession(getActivity());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new AccountEvent());
                    // Leaves the account screen after logout by reusing the back-button handling.
                    onBackClick();
                }, e -> Toast.makeText(getActivity(), R.string.error_logout_try_later, Toast.LENGTH_SHORT).show());
    }

    private void applyTheme() {
        // The theme is read once here, but the night branch calls getTheme again; values other
        // than 0 and 1 leave every view unchanged.
        int theme = ThemeManager.getTheme();

        if(theme == 0){
            getView().setBackgroundResource(R.color.dayBackground);

            // Every shadow view in the array gets the same drawable.
            for (ImageView shadowImageView : shadowImageViews) {
                shadowImageView.setBackgroundResource(R.drawable.shadow_white);
            }

            toolbar.setBackgroundResource(R.color.dayItemBackground);

            addBulbsContainer.setBackgroundResource(R.color.dayItemBackground);
            // Each row swaps its icon and arrow images, not just its background, so all three rows
            // must be updated together when a theme is added.
            addBulbsImageView.setImageResource(R.drawable.cloud_white);
            // ContextCompat.getColor turns the color resource into a color value, because
            // setTextColor takes a color, not a resource id.
            addBulbsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            addBulbsButton.setImageResource(R.drawable.next_white);

            changePasswordContainer.setBackgroundResource(R.color.dayItemBackground);
            changePasswordImageView.setImageResource(R.drawable.quickaccess_white);
            changePasswordTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            changePasswordButton.setImageResource(R.drawable.next_white);

            logoutContainer.setBackgroundResource(R.color.dayItemBackground);
            logoutImageView.setImageResource(R.drawable.help_white);
            logoutTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            logoutButton.setImageResource(R.drawable.next_white);
        }

        if(ThemeManager.getTheme() == 1){
            getView().setBackgroundResource(R.color.nightBackground);

            // Mirrors the day branch with the dark shadow drawable.
            for (ImageView shadowImageView : shadowImageViews) {
                shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
            }
            toolbar.setBackgroundResource(R.color.nightItemBackground);

            addBulbsContainer.setBackgroundResource(R.color.nightItemBackground);
            addBulbsImageView.setImageResource(R.drawable.cloud_dark);
            addBulbsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            addBulbsButton.setImageResource(R.drawable.next_dark);

            changePasswordContainer.setBackgroundResource(R.color.nightItemBackground);
            changePasswordImageView.setImageResource(R.drawable.quickaccess_dark);
            changePasswordTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            changePasswordButton.setImageResource(R.drawable.next_dark);

            logoutContainer.setBackgroundResource(R.color.nightItemBackground);
            logoutImageView.setImageResource(R.drawable.help_dark);
            logoutTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            logoutButton.setImageResource(R.drawable.next_dark);
        }
    }
}
