/*
 * Runs the app's main screen: a bottom bar that switches among four tab fragments sharing one
 * container, a side drawer whose menu depends on the stored login state, and toolbar buttons that
 * open add or edit screens for the current tab. onCreate binds the views, builds the drawer and
 * tabs, loads the account from the cloud and starts rx-bus subscriptions. Those subscriptions feed
 * account changes, configuring-dialog requests, logins and lamp additions back into the drawer
 * menu, the support widget and the bulb list on the main thread. Launch counters and a rate-mark
 * time kept in AppPrefs decide when the rating dialog appears, and its positive callback sends
 * feedback and opens a review page. Push token registration is retried from onStart until a
 * successful upload is recorded.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.events.AccountEvent;
import com.vallerio.wifi_bulb.events.rx_bus.AccountInfoChangedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.ConfiguringDialogRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.LampAddedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.LoginRxEvent;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioWifiBulbConfiguringDialog;
import com.vallerio.wifi_bulb.ui.fragments.ChatFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioBulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioBuyFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioGroupsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.VallerioScenesFragment;
import com.vallerio.wifi_bulb.ui.interfaces.Identifiable;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.AccountApi;
import com.vallerio.wifi_bulb.web.BoosterApi;
import com.vallerio.wifi_bulb.web.BoosterClient;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.FeedbackClient;
import com.vallerio.wifi_bulb.web.model.AccountResponse;
import com.stepstone.apprating.AppRatingDialog;

import java.util.Date;

import rx.Subscription;

public class VallerioMainActivity extends WifiActivity implements Identifiable, com.stepstone.apprating.listener.RatingDialogListener {

    public static final String TAG = VallerioMainActivity.class.getSimpleName();

    @BindView(R.id.btn_toolbar_add)
    ImageButton addButton;
    @BindView(R.id.navigation_drawer_top_part)
    NavigationView navigationDrawerTopPart;
    @BindView(R.id.bottom_navigation_view)
    protected BottomNavigationView bottomNavigationView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mainDrawerLayout;
    @BindView(R.id.text_navigation_drawer_app_info)
    protected TextView mainDrawerAppInfoText;

    /**
     * Id of the bottom item whose tab is showing, or 0 before any is known; the toolbar add button
     * and onRestart branch on it.
     */
    private int selectedTabId;
    private NavigationView.OnNavigationItemSelectedListener drawerItemListener;

    /**
     * Holds only the most recently built dialog, so hideProgress can dismiss only that one.
     */
    private MaterialDialog progressDialog;

    private VallerioWifiBulbConfiguringDialog configuringDialog;
    private Subscription lampAddedSubscription;
    private Subscription loginSubscription;

    private CloudBulbApi bulbApi = CloudBulbClient.getApi();
    private AccountApi accountService = CloudAccountClient.getApi();
    private BoosterApi feedbackService = BoosterClient.getApi();

    /**
     * Collects the subscriptions released together in onDestroy; after unsubscribe, a
     * CompositeSubscription unsubscribes anything later added to it at once.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    /**
     * ButterKnife.bind must come before loadInitialState, which uses the bound views. The support
     * widget starts anonymous through updateSupportWidget(""). loadAccount can run before
     * subscribeAccountInfoChanged because its result is delivered through the main-thread
     * scheduler, which cannot run until onCreate returns, so the listener is already registered
     * when the event is posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_vallerio);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        ButterKnife.bind(this);

        loadInitialState();
        loadAccount();
        incrementLaunchCount();
        initConfiguringDialog();
        initSupportWidget();
        updateSupportWidget("");
        subscribeConfiguringDialog();
        subscribeAccountInfoChanged();
        subscribeLogin();

        // A launch intent whose boolean extra "chat" is true is routed to the support chat.
        if (getIntent() != null && getIntent().getBooleanExtra("chat", false)) {
            openChatIfNeeded();
        }

        checkAppRating(this);
    }

    /**
     * Applies the same "chat" routing to intents delivered to an instance that is already running.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("chat", false)) {
            openChatIfNeeded();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only while no push token has been recorded, so every start retries until an upload
        // succeeds.
        if (!AppPrefs.UserPrefs.hasPushToken(this)) {
            checkPlayServices();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The support item opens chat or registration instead of a fragment, so on return the
        // screen falls back to the lamps tab rather than leaving support selected.
        if (selectedTabId == R.id.action_support) {
            bottomNavigationView.setSelectedItemId(R.id.action_lamps);
            selectTab(R.id.action_lamps);
        }
    }

    @Override
    protected void onStop() {
        AppPrefs.UserPrefs.setAccountLastAt(this, new Date().getTime());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases every bus subscription, then detaches the drawer and bottom bar listeners so
        // the views stop calling into this activity.
        unsubscribeAll();
        bulbManager.reset();

        navigationDrawerTopPart.setNavigationItemSelectedListener(null);
        drawerItemListener = null;

        bottomNavigationView.setOnNavigationItemSelectedListener(null);

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request 12: Play Services are available, register the push token
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                // The token is uploaded on the io thread. Only a response with success set to true
                // records the token, and errors are swallowed, so onStart will try again.
                String instanceId = FirebaseInstanceId.getInstance().getToken();
                FeedbackClient.getApi()
                        .storePushId(instanceId, "Android")
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .filter(response -> response.success)
                        .subscribe(o -> AppPrefs.UserPrefs.setPushToken(this, true), e -> { });
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onWifiStateChanged(int state) {
        // The bulbs tab is added only when the container is still empty, so a state change never
        // replaces a tab the user already chose.
        if (state == 0) {
            if (getSupportFragmentManager().findFragmentById(R.id.container_tabs) == null) {
                showBulbsTab();
            }
        }
    }

    @OnClick(R.id.btn_toolbar_add)
    protected void onToolbarAddClicked() {
        // On the lamps tab the lamp-added listener is armed before the add screen opens, so the
        // event posted while adding is not missed.
        if (selectedTabId == R.id.action_lamps) {
            subscribeLampAdded();
            openAddLamp();
        } else if (selectedTabId == R.id.action_groups) {
            openEditGroup();
        } else if (selectedTabId == R.id.action_scenes) {
            findScenesFragment().openSceneEditor();
        }
    }

    @OnClick(R.id.btn_toolbar_menu)
    protected void onToolbarMenuClicked() {
        mainDrawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Wrapped in runOnUiThread so any thread may call it. The default title is replaced by the
     * message when the message is non-empty, and each call builds a new dialog.
     */
    @Override
    protected void showProgressDialog(String message) {
        runOnUiThread(() -> {
            MaterialDialog.Builder builder = ThemeManager.centeredDialogBuilder(this).title(R.string.default_progress_dialog_title_vallerio);
            if (!TextUtils.isEmpty(message)) {
                builder.title(message);
            }
            progressDialog = builder.build();
            progressDialog.show();
        });
    }

    // Shows the rating dialog after more than three launches and two days since the stored mark
    public boolean checkAppRating(Activity activity) {
        // Example: a stored count of 3 becomes 4, and with a mark three days old both 4 > 3 and
        // the elapsed time exceeds 172,800,000 ms, so the dialog shows. A count of 3 or a mark of
        // -1 returns false. The first launch also records the warranty time.
        int launch_count = AppPrefs.getLaunchTime(activity) + 1;
        AppPrefs.setLaunchTime(activity, launch_count);
        if(launch_count == 1) {
            AppPrefs.setWarrantyTime(activity, System.currentTimeMillis());
        }
        long date_mark = AppPrefs.getRateMarkTime(activity);
        if (date_mark == -1 ||
            (System.currentTimeMillis() - date_mark <= 48*60*60*1000) ||
            (launch_count <= 3)) {
            return false;
        }
        // The mark moves to now before showing, so a dismissed dialog stays away for at least
        // another 48 hours.
        AppPrefs.setRateMarkTime(activity, System.currentTimeMillis());

        showRatingDialog();
        return true;
    }

    /**
     * Five stars, no preselected rating and no comment box, so the positive callback carries only
     * the star count.
     */
    private void showRatingDialog() {
        new AppRatingDialog.Builder()
                .setTitle(R.string.rating_dialog_title)
                .setDescription(R.string.rating_dialog_description)
                .setPositiveButtonText(R.string.rating_dialog_positive)
                .setNegativeButtonText(R.string.rating_dialog_negative)
                .setNumberOfStars(5)
                .setDefaultRating(0)
                .setCommentInputEnabled(false)
                .setTitleTextColor(R.color.messageTextColor)
                .setDescriptionTextColor(R.color.messageTextColor)
                .create(this)
                .show();
    }

    @Override
    protected void hideProgress() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        });
    }

    private void loadInitialState() {
        setupNavigationDrawer();
        setupBottomNavigation();

        refreshDrawerMenu();
    }

    /**
     * This counter is separate from the one kept by checkAppRating; onCreate increases both on
     * every launch.
     */
    private void incrementLaunchCount() {
        int launchCount = AppPrefs.getLaunchCount(this);
        AppPrefs.setLaunchCount(this, launchCount + 1);
    }

    private void refreshDrawerMenu() {
        // The menu is cleared first because inflateMenu adds items to whatever is already there.
        navigationDrawerTopPart.getMenu().clear();

        String accountToken = AppPrefs.UserPrefs.getUserToken(this);
        // The logged-in menu needs both a non-empty token and a confirmed email; a token with an
        // unconfirmed email still gets the logged-out menu.
        boolean hasAccount = !TextUtils.isEmpty(accountToken) && AppPrefs.UserPrefs.isAccountEmailConfirmed(this);

        if (hasAccount) {

            navigationDrawerTopPart.inflateMenu(R.menu.menu_main_drawer_logged_in);
            updateAccountMenuTitle();

        } else {

            navigationDrawerTopPart.inflateMenu(R.menu.menu_main_drawer_logged_out);

        }
    }

    private void updateAccountMenuTitle() {
        String userName = AppPrefs.UserPrefs.getAccountName(this);
        String userEmail = AppPrefs.UserPrefs.getAccountEmail(this);

        // Example: an empty name with a stored email sets the title to the email. If both are
        // empty, the title from the menu resource stays.
        if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(userEmail)) return;

        navigationDrawerTopPart.getMenu()
                .findItem(R.id.action_main_drawer_account)
                .setTitle(TextUtils.isEmpty(userName) ? userEmail : userName);
    }

    private void setupNavigationDrawer() {
        // Each drawer pick is handled and then the drawer closes; returning true marks the item as
        // selected.
        drawerItemListener = item -> {
            onDrawerItemSelected(item.getItemId());
            mainDrawerLayout.closeDrawer(Gravity.START);
            return true;
        };
        navigationDrawerTopPart.setNavigationItemSelectedListener(drawerItemListener);

        mainDrawerAppInfoText.setText(getString(R.string.app_info_vallerio, getAppVersionName()));
    }

    /**
     * Returns "" when the lookup fails, so the app info text still formats.
     */
    private String getAppVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            EventLogger.logException(TAG, e);
            return "";
        }
    }

    private void onDrawerItemSelected(int itemId) {
        if (itemId == R.id.action_main_drawer_my_lamps) {
            showBulbsTab();
            // Shows the bulbs fragment first, then syncs the bottom bar to the lamps item.
            selectLampsTab();
        } else if (itemId == R.id.action_main_drawer_account) {
            openEditAccount();
        } else if (itemId == R.id.action_main_drawer_login) {
            openRegistration();
        } else if (itemId == R.id.action_main_drawer_help) {
            openHelp();
        } else if (itemId == R.id.action_main_drawer_alexa_help) {
            openAlexaHelp();
        } else if (itemId == R.id.action_main_drawer_ga_help) {
            openGaHelp();
        } else if (itemId == R.id.action_main_drawer_support) {
            openSupport();
        }
    }

    private void setupBottomNavigation() {
        bottomNavigationView.setLabelVisibilityMode(1);

        // The bar's initial selection becomes the current tab and is shown at once when it is
        // non-zero.
        selectedTabId = bottomNavigationView.getSelectedItemId();

        // The listener records and disables the tapped item before switching fragments.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            onBottomItemSelected(item);
            selectTab(item.getItemId());
            return true;
        });

        if (selectedTabId != 0) {
            selectTab(selectedTabId);
        }
    }

    /**
     * Re-enables the previous item and disables the new one, so only the current tab cannot be
     * tapped again. With selectedTabId still 0 there is nothing to re-enable.
     */
    private void onBottomItemSelected(MenuItem item) {
        if (selectedTabId != 0) {
            bottomNavigationView.getMenu().findItem(selectedTabId).setEnabled(true);
        }

        selectedTabId = item.getItemId();

        item.setEnabled(false);
    }

    /**
     * The buy item logs its view to two loggers, and the support item opens chat instead of a
     * fragment. The add button is visible only for lamps, groups and scenes; INVISIBLE keeps its
     * layout space.
     */
    private void selectTab(int itemId) {
        if (itemId == R.id.action_lamps) {
            showBulbsTab();
        } else if (itemId == R.id.action_groups) {
            showGroupsTab();
        } else if (itemId == R.id.action_scenes) {
            showScenesTab();
        } else if (itemId == R.id.action_buy) {
            logEventWithExtra("view", "screen", "Show Buy Bulbs screen", TAG);
            EventLogger.logEvent("Show Buy Bulbs screen");
            showBuyTab();
        } else if (itemId == R.id.action_support) {
            openSupport();
        }

        setAddButtonVisible(itemId == R.id.action_lamps || itemId == R.id.action_groups || itemId == R.id.action_scenes);
    }

    private void selectLampsTab() {
        // Does nothing when lamps is already selected; otherwise selectedTabId is read back from
        // the bar to stay in step with it.
        if (bottomNavigationView.getSelectedItemId() == R.id.action_lamps) return;

        bottomNavigationView.setSelectedItemId(R.id.action_lamps);
        selectedTabId = bottomNavigationView.getSelectedItemId();
    }

    private void setAddButtonVisible(boolean visible) {
        addButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void openRegistration() {
        // Finishes the main screen, so going back from registration does not return here.
        startActivity(new Intent(this, VallerioRegistrationActivity.class));
        finish();
    }

    private void openEditAccount() {
        startActivity(new Intent(this, VallerioEditAccountActivity.class));
    }

    private void openAddLamp() {
        startActivity(new Intent(this, VallerioAddLampActivity.class));
    }

    private void openEditGroup() {
        startActivity(new Intent(this, VallerioEditGroupActivity.class));
    }

    /**
     * The target fragment is added under its simple class name as tag if the manager lacks it,
     * otherwise shown. The other three are hidden when present, all in one commit, so exactly one
     * tab is visible and hidden tabs keep their state.
     */
    private void showBulbsTab() {
        VallerioBulbsFragment bulbsFragment = findBulbsFragment();
        VallerioGroupsFragment groupsFragment = findGroupsFragment();
        VallerioBuyFragment buyFragment = findBuyFragment();
        VallerioScenesFragment scenesFragment = findScenesFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (bulbsFragment == null) {
            transaction.add(R.id.container_tabs, new VallerioBulbsFragment(), VallerioBulbsFragment.class.getSimpleName());
        } else {
            transaction.show(bulbsFragment);
        }

        if (groupsFragment != null) transaction.hide(groupsFragment);
        if (buyFragment != null) transaction.hide(buyFragment);
        if (scenesFragment != null) transaction.hide(scenesFragment);

        transaction.commit();
    }

    /**
     * Same add-or-show and hide pattern, with scenes as the visible tab.
     */
    private void showScenesTab() {
        VallerioScenesFragment scenesFragment = findScenesFragment();
        VallerioBulbsFragment bulbsFragment = findBulbsFragment();
        VallerioGroupsFragment groupsFragment = findGroupsFragment();
        VallerioBuyFragment buyFragment = findBuyFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (scenesFragment == null) {
            transaction.add(R.id.container_tabs, new VallerioScenesFragment(), VallerioScenesFragment.class.getSimpleName());
        } else {
            transaction.show(scenesFragment);
        }

        if (groupsFragment != null) transaction.hide(groupsFragment);
        if (buyFragment != null) transaction.hide(buyFragment);
        if (bulbsFragment != null) transaction.hide(bulbsFragment);

        transaction.commit();
    }

    /**
     * Same pattern, with groups as the visible tab.
     */
    private void showGroupsTab() {
        VallerioScenesFragment scenesFragment = findScenesFragment();
        VallerioBulbsFragment bulbsFragment = findBulbsFragment();
        VallerioGroupsFragment groupsFragment = findGroupsFragment();
        VallerioBuyFragment buyFragment = findBuyFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (groupsFragment == null) {
            transaction.add(R.id.container_tabs, new VallerioGroupsFragment(), VallerioGroupsFragment.class.getSimpleName());
        } else {
            transaction.show(groupsFragment);
        }

        if (scenesFragment != null) transaction.hide(scenesFragment);
        if (bulbsFragment != null) transaction.hide(bulbsFragment);
        if (buyFragment != null) transaction.hide(buyFragment);

        transaction.commit();
    }

    /**
     * Same pattern, with buy as the visible tab.
     */
    private void showBuyTab() {
        VallerioScenesFragment scenesFragment = findScenesFragment();
        VallerioBulbsFragment bulbsFragment = findBulbsFragment();
        VallerioGroupsFragment groupsFragment = findGroupsFragment();
        VallerioBuyFragment buyFragment = findBuyFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (buyFragment == null) {
            transaction.add(R.id.container_tabs, new VallerioBuyFragment(), VallerioBuyFragment.class.getSimpleName());
        } else {
            transaction.show(buyFragment);
        }

        if (bulbsFragment != null) transaction.hide(bulbsFragment);
        if (groupsFragment != null) transaction.hide(groupsFragment);
        if (scenesFragment != null) transaction.hide(scenesFragment);

        transaction.commit();
    }

    /**
     * Looks up by fragment class through findFragment; null means the tab has not been added yet.
     */
    private VallerioBulbsFragment findBulbsFragment() {
        return findFragment(VallerioBulbsFragment.class);
    }

    private VallerioScenesFragment findScenesFragment() {
        return findFragment(VallerioScenesFragment.class);
    }

    private VallerioGroupsFragment findGroupsFragment() {
        return findFragment(VallerioGroupsFragment.class);
    }

    private VallerioBuyFragment findBuyFragment() {
        return findFragment(VallerioBuyFragment.class);
    }

    private void openAlexaHelp() {
        // The web screen reads the "activity label" and "url" extras set here.
        Intent intent = new Intent(this, VallerioWebActivity.class);
        intent.putExtra("activity label", getString(R.string.main_drawer_menu_alexa_help));
        intent.putExtra("url", "https://docs.example/help/alexa.html");

        startActivity(intent);
    }

    private void openGaHelp() {
        Intent intent = new Intent(this, VallerioWebActivity.class);
        intent.putExtra("activity label", getString(R.string.main_drawer_menu_ga_help));
        intent.putExtra("url", "https://docs.example/help/ga.html");

        startActivity(intent);
    }

    private void checkPlayServices() {
        com.google.android.gms.common.GoogleApiAvailability googleAPI = com.google.android.gms.common.GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // On result 0 the token branch runs directly through onActivityResult with request 12 and
        // RESULT_OK, so both routes share one registration path.
        if (result == 0) {
            onActivityResult(12, Activity.RESULT_OK, null);
        } else {
            if (googleAPI.isUserResolvableError(result)) {
                // For a resolvable error a dialog is shown with request 12, and its outcome
                // arrives later in onActivityResult; returning here skips the toast.
                if (googleAPI.showErrorDialogFragment(this, result, 12)) {
                    return;
                }
            }

            // Reached when the error cannot be resolved or the dialog could not be shown.
            Toast.makeText(this, googleAPI.getErrorString(result), Toast.LENGTH_LONG).show();
        }
    }

    private void openChatIfNeeded() {
        Fragment fragment = getCurrentFragment();
        // Class names are compared; nothing opens when there is no current fragment or chat is
        // already on screen.
        if (fragment == null || fragment.getClass().getName().equals(ChatFragment.class.getName())) {
            return;
        }
        openSupport();
    }

    private void initConfiguringDialog() {
        configuringDialog = new VallerioWifiBulbConfiguringDialog(this);
        // Not cancelable, so it closes only through stop().
        configuringDialog.setCancelable(false);
    }

    /**
     * The lamp-added and login subscriptions live outside the composite, so they are released
     * separately.
     */
    private void unsubscribeAll() {
        unsubscribeLampAdded();
        unsubscribeLogin();
        subscriptions.unsubscribe();
    }

    private void loadAccount() {
        subscriptions.add(accountService.getUser()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(this::onAccountLoaded, this::logError)
        );
    }

    private void onAccountLoaded(AccountResponse response) {
        // A response with ok false leaves the stored user and all listeners untouched.
        if (!response.ok) return;

        AppPrefs.UserPrefs.saveUser(this, response.user);

        // The rx event reaches onAccountInfoChanged in this activity; the EventBus post serves
        // other listeners.
        rxBus.post(new AccountInfoChangedRxEvent());
        org.greenrobot.eventbus.EventBus.getDefault().post(new AccountEvent());
    }

    private void logError(Throwable t) {
        EventLogger.logException(TAG, t);
    }

    private void subscribeAccountInfoChanged() {
        subscriptions.add(rxBus.observe(AccountInfoChangedRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onAccountInfoChanged, this::onAccountInfoError)
        );
    }

    private void onAccountInfoChanged(AccountInfoChangedRxEvent event) {
        // Reads the user id that onAccountLoaded saved before posting the event.
        updateSupportWidget(AppPrefs.UserPrefs.getAccountUserId(this));

        refreshDrawerMenu();
    }

    private void initSupportWidget() {
        DataManager.setDebugMode(false);
        DataManager.init(this);
    }

    private void updateSupportWidget(String userId) {
        boolean emailVerified = AppPrefs.UserPrefs.isAccountEmailConfirmed(this);

        // The support user is identified only with a non-empty id and a confirmed email; otherwise
        // it is reset to anonymous.
        if (TextUtils.isEmpty(userId) || !emailVerified) {
            DataManager.resetUser();
        } else {
            DataManager.identifyUser(userId);
        }
    }

    private void onAccountInfoError(Throwable t) {
        EventLogger.logException(TAG, t);

        // An error ends the rx stream, and the widget falls back to anonymous.
        updateSupportWidget("");
    }

    private void subscribeConfiguringDialog() {
        subscriptions.add(rxBus.observe(ConfiguringDialogRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onConfiguringDialogEvent, this::onConfiguringError)
        );
    }

    private void onConfiguringDialogEvent(ConfiguringDialogRxEvent event) {
        // A show request while the dialog is already up is ignored, so the running timer is not
        // restarted.
        if (event.isShow) {
            if (configuringDialog.isShowing()) {
                return;
            }
            configuringDialog.setTimeout(event.lastingTime);
            configuringDialog.start();
        } else {
            configuringDialog.stop();
        }
    }

    private void onConfiguringError(Throwable t) {
        EventLogger.logException(TAG, t);

        // Stopping here keeps a bus error from leaving the non-cancelable dialog on screen.
        configuringDialog.stop();
    }

    /**
     * One-shot listener: any earlier subscription is dropped first, so repeated add taps never
     * stack listeners.
     */
    public void subscribeLampAdded() {
        unsubscribeLampAdded();
        lampAddedSubscription = rxBus.observe(LampAddedRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLampAddedEvent, this::onLampAddedError);
    }

    private void onLampAddedEvent(LampAddedRxEvent event) {
        // Refreshes and then unsubscribes, so only the first lamp-added event after each add tap
        // is handled.
        refreshBulbsAfterAdd();

        unsubscribeLampAdded();
    }

    private void refreshBulbsAfterAdd() {
        VallerioBulbsFragment fragment = findBulbsFragment();
        if (fragment == null) return;

        // The refresh is posted to the view's handler 5000 ms later and uses the fragment found at
        // scheduling time.
        mainDrawerAppInfoText.postDelayed(() -> fragment.refreshWithConfiguring(true, true), 5000);
    }

    /**
     * An error ends the rx stream, so it resubscribes to keep waiting for the lamp.
     */
    private void onLampAddedError(Throwable t) {
        EventLogger.logException(TAG, t);

        unsubscribeLampAdded();
        subscribeLampAdded();
    }

    private void unsubscribeLampAdded() {
        if (lampAddedSubscription != null && !lampAddedSubscription.isUnsubscribed()) lampAddedSubscription.unsubscribe();
    }

    private void subscribeLogin() {
        // Unlike the lamp listener, this one stays for the activity's whole life.
        loginSubscription = rxBus.observe(LoginRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onLoginEvent, this::onLoginError);
    }

    private void onLoginEvent(LoginRxEvent event) {
        refreshDrawerMenu();
    }

    private void onLoginError(Throwable t) {
        EventLogger.logException(TAG, t);

        // Resubscribes after the stream-ending error so login events keep refreshing the drawer.
        unsubscribeLogin();
        subscribeLogin();
    }

    private void unsubscribeLogin() {
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) loginSubscription.unsubscribe();
    }

    private void openSupport() {
        String token = AppPrefs.UserPrefs.getUserToken(this);
        boolean emailVerified = AppPrefs.UserPrefs.isAccountEmailConfirmed(this);

        // Without a token or a confirmed email the user goes to registration, which also finishes
        // this screen; with both, chat opens.
        if (TextUtils.isEmpty(token) || !emailVerified) {
            openRegistration();
            finish();
        } else {
            DataManager.openChat(this);
        }
    }

    private void openHelp() {
        // Help opens as an anonymous user when none has been identified.
        if (!DataManager.isUserIdentified()) DataManager.resetUser();
        DataManager.openHelp(this);
    }

    //rating callbacks
    @Override
    public void onPositiveButtonClicked(int rating, String comment) {
        // Feedback is sent before the review page opens.
        sendRatingFeedback(rating);
        openReviewPage(rating);
    }

    private void openReviewPage(int rating) {
        String url;
        // Example: a rating of 4 goes to the survey page and 5 to the review page. Setting the
        // mark to -1 makes checkAppRating never show the dialog again.
        if(rating < 5){
            url = "https://www.research.net/r/smart_bulb_survey";
        } else {
            url = "https://www.amazon.com/review/create-review?asin=B07BQSYMGB";
        }
        AppPrefs.setRateMarkTime(this, -1);
        openUrl(url);
    }

    private void sendRatingFeedback(int rating) {
        String email = AppPrefs.UserPrefs.getAccountEmail(this);
        // The response is ignored and a failure is only logged; adding to the composite ends the
        // call in onDestroy.
        subscriptions.add(feedbackService.sendFeedback(email, rating)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> { }, t -> EventLogger.logException(TAG, t))
        );
    }

    /**
     * The mark keeps the time the dialog was shown, so after a negative answer the dialog can
     * return once 48 hours pass.
     */
    @Override
    public void onNegativeButtonClicked() {

    }

    @Override
    public void onNeutralButtonClicked() {

    }
}
