/*
 * Settings screen that styles its rows for a day or night theme, shows the signed-in email, keeps
 * two quick-access checkmarks for Wi-Fi and Bluetooth, and routes row taps to account, login,
 * help, about and chat screens. onCreateView binds the view fields, and onViewCreated then applies
 * the theme and restores the sign-in label and checkmarks from AppPrefs, so the fields exist
 * before any styling runs. Theme and quick-access changes are written to AppPrefs and announced on
 * the default EventBus as ThemeEvent and ModeEvent. ThemeManager holds the current theme value, 0
 * or 1, which applyTheme reads each time it runs.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.events.ModeEvent;
import com.vallerio.wifi_bulb.events.ThemeEvent;
import com.vallerio.wifi_bulb.ui.fragments.help.HelpFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;

import zendesk.support.request.RequestActivity;

/**
 * Relies on the inherited logEvent, logEventWithExtra and addFragment helpers, and overrides the
 * applyTheme(int) and onAccountChanged hooks of WaitDialogFragment.
 */
public class PreferencesFragment extends WaitDialogFragment {

    /**
     * Holds the fully qualified name of this class as a constant string.
     */
    public static final String CLASS_NAME = "com.vallerio.wifi_bulb.ui.fragments.PreferencesFragment";
    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;
    @BindView(R.id.txt_new)
    protected TextView newMessagesTextView;
    @BindView(R.id.txt_cloud_title)
    protected TextView cloudTextView;
    @BindView(R.id.txt_cloud_desc)
    protected TextView cloudDescTextView;
    @BindView(R.id.container_account)
    protected ViewGroup signInContainer;
    @BindView(R.id.img_sign_in)
    protected ImageView signInImageView;
    @BindView(R.id.txt_sign_in)
    protected TextView signInTextView;
    @BindView(R.id.btn_sign_in_next)
    protected ImageButton signInButton;
    @BindView(R.id.container_theme)
    protected ViewGroup themeContainer;
    @BindView(R.id.img_theme)
    protected ImageView themeImageView;
    @BindView(R.id.txt_theme)
    protected TextView themeTextView;
    @BindView(R.id.img_theme_switch)
    protected ImageView themeSwitchImageView;
    @BindView(R.id.container_quick_view)
    protected ViewGroup quickAccessContainer;
    @BindView(R.id.img_quick_access)
    protected ImageView quickAccessImageView;
    @BindView(R.id.txt_quick_access)
    protected TextView quickAccessTextView;
    @BindView(R.id.container_help)
    protected ViewGroup helpContainer;
    @BindView(R.id.img_help)
    protected ImageView helpImageView;
    @BindView(R.id.txt_help)
    protected TextView helpTextView;
    @BindView(R.id.btn_help_next)
    protected ImageButton helpButton;
    @BindView(R.id.container_about)
    protected ViewGroup aboutContainer;
    @BindView(R.id.img_about)
    protected ImageView aboutImageView;
    @BindView(R.id.txt_about)
    protected TextView aboutTextView;
    @BindView(R.id.btn_about_next)
    protected ImageButton aboutButton;
    @BindView(R.id.container_chat)
    protected ViewGroup chatContainer;
    @BindView(R.id.img_chat)
    protected ImageView chatImageView;
    @BindView(R.id.txt_chat)
    protected TextView chatTextView;
    @BindView(R.id.btn_help_chat_next)
    protected ImageButton chatButton;
    @BindView(R.id.container_bluetooth)
    protected ViewGroup bluetoothContainer;
    @BindView(R.id.txt_bluetooth)
    protected TextView bluetoothTextView;
    @BindView(R.id.img_checkbox_bluetooth)
    protected ImageView bluetoothCheckboxImageView;
    @BindView(R.id.container_wifi)
    protected ViewGroup wifiContainer;
    @BindView(R.id.txt_wifi)
    protected TextView wifiTextView;
    @BindView(R.id.img_checkbox_wifi)
    protected ImageView wifiCheckboxImageView;
    @BindViews({R.id.img_shadow0, R.id.img_shadow1, R.id.img_shadow2, R.id.img_shadow3, R.id.img_shadow4, R.id.img_shadow5, R.id.img_shadow6})
    protected ImageView[] shadowImageViews;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; container is passed only so its layout params apply.
        View v = inflater.inflate(R.layout.fragment_preferences, container, false);

        // Fills every @BindView field and click handler through PreferencesFragment_ViewBinding;
        // this must happen before onViewCreated, which styles those fields.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // applyTheme calls getView(), which returns the view only once onCreateView has returned,
        // so styling runs here and not in onCreateView.
        applyTheme();
        updateSignInText();
        // The setters also write the flag back to AppPrefs, so this restores the checkmark icons
        // while leaving the stored values unchanged.
        if (AppPrefs.isQuickAccessWifi(view.getContext())) {
            setWifiChecked(true);
        } else {
            setWifiChecked(false);
        }
        if (AppPrefs.isQuickAccessBluetooth(view.getContext())) {
            setBluetoothChecked(true);
        } else {
            setBluetoothChecked(false);
        }
    }

    /**
     * Writes the flag and swaps the icon together so the stored preference and the checkmark
     * always agree; check means on and checkclean means off. It uses getActivity(), so it needs
     * the fragment to be attached.
     */
    private void setWifiChecked(boolean isChecked) {
        if (isChecked){
            AppPrefs.setQuickAccessWifi(getActivity(), true);
            wifiCheckboxImageView.setImageResource(R.drawable.check);
        } else {
            AppPrefs.setQuickAccessWifi(getActivity(), false);
            wifiCheckboxImageView.setImageResource(R.drawable.checkclean);
        }
    }

    /**
     * Mirror of setWifiChecked for the Bluetooth flag and icon.
     */
    private void setBluetoothChecked(boolean isChecked) {
        if (isChecked){
            AppPrefs.setQuickAccessBluetooth(getActivity(), true);
            bluetoothCheckboxImageView.setImageResource(R.drawable.check);
        } else {
            AppPrefs.setQuickAccessBluetooth(getActivity(), false);
            bluetoothCheckboxImageView.setImageResource(R.drawable.checkclean);
        }
    }

    @Override
    public String getClassName() {
        return "Settings screen";
    }

    @Override
    public void onStart() {
        super.onStart();

        // Logged in onStart rather than in onViewCreated, so it fires every time the fragment is
        // started, not only when its view is built.
        logEventWithExtra("view", "screen", "Settings", "");
    }

    @OnClick(R.id.btn_back)
    protected void onBackClick() {
        logEvent("click", "button", "Back Button");

        // Hands back navigation to the activity's own back handling instead of popping the
        // fragment here.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.container_account)
    protected void onSignInClicked() {
        // The account screen opens only when both email and token are non-empty; TextUtils.isEmpty
        // treats null as empty, so a stored email with no token still leads to the login screen,
        // created with argument 0.
        String email = ((AppPrefs.UserPrefs) null).getAccountEmail(getActivity());
        String userToken = ((AppPrefs.UserPrefs) null).getUserToken(getActivity());

        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(userToken)) {
            addFragment(new RemoteAccountFragment());
        } else {
            addFragment(RemoteLoginFragment.newInstance(0));
        }
    }

    @OnClick(R.id.container_theme)
    protected void onThemeClicked() {
        logEvent("click", "button", "Change theme");

        // Toggle rule: 0 becomes 1, and any other value becomes 0. For example, theme 1 becomes 0
        // in both ThemeManager and AppPrefs.
        if (ThemeManager.getTheme() == 0) {
            ThemeManager.setTheme(1);
            AppPrefs.setTheme(getActivity(), 1);
        } else {
            ThemeManager.setTheme(0);
            AppPrefs.setTheme(getActivity(), 0);
        }
        // Posted only after ThemeManager and AppPrefs are both updated, so subscribers that read
        // ThemeManager see the new value.
        EventBus.getDefault().post(new ThemeEvent(ThemeManager.getTheme()));
    }

    @Override
    protected void applyTheme(int theme) {
        // The argument is ignored; the no-arg version re-reads ThemeManager, so both paths style
        // the views the same way.
        applyTheme();
    }

    @Override
    protected void onAccountChanged() {
        logEvent("click", "menu", "Account");

        // Refreshes the account row label after a sign-in or sign-out, and logs it as an Account
        // menu event.
        updateSignInText();
    }

    @OnClick(R.id.container_help)
    protected void onHelpClicked() {
        logEvent("click", "menu", "Help");

        addFragment(new HelpFragment());
    }

    @OnClick(R.id.container_about)
    protected void onAboutClicked() {
        logEvent("click", "menu", "About");

        addFragment(new AboutFragment());
    }

    @OnClick(R.id.container_chat)
    protected void onChatClicked() {
        logEvent("click", "menu", "Chat");

        // Chat needs only a token, unlike the account row, which needs an email too. With no token
        // it opens login with argument 1, where the account row passes 0.
        String userToken = ((AppPrefs.UserPrefs) null).getUserToken(getActivity());

        if (TextUtils.isEmpty(userToken)) {
            addFragment(RemoteLoginFragment.newInstance(1));
        } else {
            RequestActivity.builder()
                    .show(getActivity());
        }
    }

    @OnClick(R.id.container_wifi)
    protected void onWifiContainerClicked() {
        logEventWithExtra("click", "button", "Checkmark WiFI Button", "Quick Access screen");
        // Unchecking a protocol also checks the other one, so these clicks never turn both off.
        // Trace: with both on, tapping Wi-Fi stores protocol 0, leaves only Bluetooth checked and
        // posts ModeEvent(true); tapping Wi-Fi again checks it, leaves Bluetooth checked and posts
        // ModeEvent(false).
        if (AppPrefs.isQuickAccessWifi(getActivity())) {
            AppPrefs.setProtocol(getActivity(), 0);
            setWifiChecked(false);
            setBluetoothChecked(true);
            EventBus.getDefault().post(new ModeEvent(true));
        } else {
            setWifiChecked(true);
            EventBus.getDefault().post(new ModeEvent(false));
        }
    }

    @OnClick(R.id.container_bluetooth)
    protected void onBluetoothContainerClicked() {
        logEventWithExtra("click", "button", "Checkmark Bluetooth Button", "Quick Access screen");
        // Mirror of the Wi-Fi handler: turning Bluetooth off stores protocol 1 and forces Wi-Fi on
        // before posting ModeEvent(true); turning it on posts ModeEvent(false).
        if (AppPrefs.isQuickAccessBluetooth(getActivity())) {
            AppPrefs.setProtocol(getActivity(), 1);
            setBluetoothChecked(false);
            setWifiChecked(true);
            EventBus.getDefault().post(new ModeEvent(true));
        } else {
            setBluetoothChecked(true);
            EventBus.getDefault().post(new ModeEvent(false));
        }
    }

    private void updateSignInText() {
        String email = ((AppPrefs.UserPrefs) null).getAccountEmail(getActivity());

        // A null or empty stored email falls back to the generic account title string.
        if (!TextUtils.isEmpty(email)) {
            signInTextView.setText(email);
        } else {
            signInTextView.setText(R.string.settings_account_title);
        }
    }

    private void applyTheme() {
        // The two themes are handled by separate ifs rather than if/else, so a theme value other
        // than 0 or 1 leaves every view as it was. Both branches restyle the same set of views, so
        // a new row must be added to each.
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);

            // Day theme uses the white shadow drawable on all seven strips.
            for (ImageView iv : shadowImageViews) {
                iv.setBackgroundResource(R.drawable.shadow_white);
            }

            toolbar.setBackgroundResource(R.color.dayItemBackground);

            signInContainer.setBackgroundResource(R.color.dayItemBackground);
            signInImageView.setImageResource(R.drawable.cloud_white);
            signInTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            signInButton.setImageResource(R.drawable.next_white);

            themeContainer.setBackgroundResource(R.color.dayItemBackground);
            themeImageView.setImageResource(R.drawable.theme_white);
            themeTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            // The switch icon also shows the current theme: switchsun here, switchnight in the
            // night branch.
            themeSwitchImageView.setImageResource(R.drawable.switchsun);

            quickAccessContainer.setBackgroundResource(R.color.dayItemBackground);
            quickAccessImageView.setImageResource(R.drawable.quickaccess_white);
            quickAccessTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));

            helpContainer.setBackgroundResource(R.color.dayItemBackground);
            helpImageView.setImageResource(R.drawable.help_white);
            helpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            helpButton.setImageResource(R.drawable.next_white);

            aboutContainer.setBackgroundResource(R.color.dayItemBackground);
            aboutImageView.setImageResource(R.drawable.about_white);
            aboutTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            aboutButton.setImageResource(R.drawable.next_white);

            chatContainer.setBackgroundResource(R.color.dayItemBackground);
            chatImageView.setImageResource(R.drawable.live_chat_white);
            chatTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            chatButton.setImageResource(R.drawable.next_white);

            wifiContainer.setBackgroundResource(R.color.dayItemBackground);
            wifiTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));

            bluetoothContainer.setBackgroundResource(R.color.dayItemBackground);
            bluetoothTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
        }

        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);

            // Night theme uses the dark shadow drawable on all seven strips.
            for (ImageView iv : shadowImageViews) {
                iv.setBackgroundResource(R.drawable.shadow_dark);
            }

            toolbar.setBackgroundResource(R.color.nightItemBackground);

            signInContainer.setBackgroundResource(R.color.nightItemBackground);
            signInImageView.setImageResource(R.drawable.cloud_dark);
            signInTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            signInButton.setImageResource(R.drawable.next_dark);

            themeContainer.setBackgroundResource(R.color.nightItemBackground);
            themeImageView.setImageResource(R.drawable.theme_dark);
            themeTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            themeSwitchImageView.setImageResource(R.drawable.switchnight);

            quickAccessContainer.setBackgroundResource(R.color.nightItemBackground);
            quickAccessImageView.setImageResource(R.drawable.quickaccess_dark);
            quickAccessTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));

            helpContainer.setBackgroundResource(R.color.nightItemBackground);
            helpImageView.setImageResource(R.drawable.help_dark);
            helpTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            helpButton.setImageResource(R.drawable.next_dark);

            aboutContainer.setBackgroundResource(R.color.nightItemBackground);
            aboutImageView.setImageResource(R.drawable.about_dark);
            aboutTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            aboutButton.setImageResource(R.drawable.next_dark);

            chatContainer.setBackgroundResource(R.color.nightItemBackground);
            chatImageView.setImageResource(R.drawable.live_chat_dark);
            chatTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            chatButton.setImageResource(R.drawable.next_dark);

            wifiContainer.setBackgroundResource(R.color.nightItemBackground);
            wifiTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));

            bluetoothContainer.setBackgroundResource(R.color.nightItemBackground);
            bluetoothTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
        }
    }

}
