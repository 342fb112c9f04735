/*
 * Lists the user's bulbs and keeps their connections and on/off state current, switching between
 * two lists chosen by enableSetting(). A load reads stored bulbs of one type from the database,
 * then refresh() runs a cloud lookup when a user token exists, followed by a timed local discovery
 * pass whose hits are saved, registered remotely and connected through device objects kept in
 * bulbManager. A second flow handles setup: when the phone is joined to a bulb's own Wi-Fi, a
 * found dialog leads to NetworksActivity, rxBus events report the result, and the fragment then
 * returns the phone to the home network and rescans once a connectivity broadcast confirms Wi-Fi
 * is back. The rxBus subscriptions are made in onCreate and released in onDestroy, and only the
 * first onStart triggers loading, so the list survives stop/start cycles. Flags such as
 * dialogSuppressed, wifiConfiguring and waitingForWifiResult are shared across these callbacks and
 * decide which branch each event takes.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.device.BulbDevice;
import com.vallerio.wifi_bulb.device.listener.BulbListenerAdapter;
import com.vallerio.wifi_bulb.device.protocol.BulbCodec;
import com.vallerio.wifi_bulb.device.protocol.WifiBulbController;
import com.vallerio.wifi_bulb.device.cloud.CloudBulbDevice;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.ByteUtils;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.util.LocationTracker;
import com.vallerio.wifi_bulb.util.RxUtils;
import com.vallerio.wifi_bulb.events.BulbEvent;
import com.vallerio.wifi_bulb.events.ModeEvent;
import com.vallerio.wifi_bulb.events.RefreshBulbsEvent;
import com.vallerio.wifi_bulb.events.rx_bus.AllPermissionsGrantedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.ConfiguringDialogRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.HomeWifiNetworkConnectedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConfiguredRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConfiguringDialogCompletionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConnectionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbStateChangeRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiDeviceFragmentResultRxEvent;
import com.vallerio.wifi_bulb.ui.interfaces.Identifiable;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivity;
import com.vallerio.wifi_bulb.ui.adapters.BulbsAdapter;
import com.vallerio.wifi_bulb.ui.dialogs.CompletedDialog;
import com.vallerio.wifi_bulb.ui.dialogs.InputDialog;
import com.vallerio.wifi_bulb.ui.dialogs.SetupDialog;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.BulbsResponse;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;

/**
 * The host activity must implement Identifiable, because onAttach casts to it. It must also
 * implement AddGroupListener if the wifi add menu can show its add_group item. The fragment
 * receives row callbacks from BulbsAdapter through the OnBulbActionListener methods.
 */
public class BulbsFragment extends BaseDeviceFragment implements BulbsAdapter.OnBulbActionListener {

    public static final String TAG = "BulbsFragment";

    /**
     * Backing list for the view when enableSetting() is false. currentBulbs then refers to this
     * same object, so edits through currentBulbs land here.
     */
    private List<Bulb> bluetoothBulbs = new ArrayList<>();
    /**
     * Backing list for the view when enableSetting() is true. sortBulbs is often applied to this
     * list by name, which also reorders currentBulbs whenever the two point to the same list.
     */
    private List<Bulb> wifiBulbs = new ArrayList<>();
    /**
     * Bulbs reported by the current local discovery pass. The list is cleared at the start of
     * every startWifiScan and exposed to callers through getFoundBulbs.
     */
    private List<Bulb> foundWifiBulbs = new ArrayList<>();
    /**
     * Null until updateBulbList or refreshAdapter assigns it. After that it aliases either
     * wifiBulbs or bluetoothBulbs; it is never a separate copy.
     */
    private List<Bulb> currentBulbs;
    private BulbsAdapter bulbsAdapter;
    /**
     * Number used in placeholder names for unnamed bulbs. Each scan resets it to the list size.
     * onBulbFound uses the value and then increments it, while mergeStoredBulb increments first.
     * With 2 listed bulbs, the first unnamed bulb found locally gets number 2, but an unnamed
     * cloud match gets number 3.
     */
    private int stubCounter;
    private CloudBulbApi remoteApi = CloudBulbClient.getApi();
    private Subscription homeNetworkSubscription;
    private Subscription configuredSubscription;
    private Subscription connectionSubscription;
    private Subscription configCompletionSubscription;
    private Subscription stateChangeSubscription;
    private Subscription wifiResultSubscription;
    /**
     * Counts onStart calls since onCreate. Only the call that raises it to 1 runs the initial load
     * and scan.
     */
    private int startCount = 0;
    private Handler handler;
    private Identifiable identifiableHost;
    private LocationTracker locationHelper;
    /**
     * Together with switchingToControl, this blocks the all-on and all-off buttons in canClickAll.
     * openControl resets both to false.
     */
    private boolean actionInProgress = false;
    private boolean switchingToControl = false;
    /**
     * Set by startFoundSearch while a bulb setup is in progress. While true, showFoundDialog does
     * nothing and isConnectedToBulbWifi keeps homeNetworkId. It is cleared by a failed
     * configuration, by reconnection handling, by completion of the configuring dialog, and in
     * onDestroy.
     */
    private boolean dialogSuppressed;
    private MaterialDialog foundDialog;
    /**
     * True while rescanning after the phone has returned from a bulb's network. It makes refresh
     * drop the device objects, doubles the discovery window to 10000 ms, and is cleared by
     * onWifiScanFinished, which also posts ConfiguringDialogRxEvent(false).
     */
    private boolean wifiConfiguring = false;
    private BroadcastReceiver networkReceiver = new ConnectivityReceiver();
    /**
     * Guards against registering or unregistering networkReceiver twice. Unregistering a receiver
     * that is not registered throws IllegalArgumentException on Android.
     */
    private boolean receiverRegistered;
    private Subscription permissionsSubscription;
    /**
     * Network id that restoreWifi re-enables after setup. Values of -1 are skipped there, and the
     * same check applies to bulbNetworkId before removeNetwork.
     */
    private int homeNetworkId;
    private int bulbNetworkId;
    /**
     * Set true only by openWifiDeviceFragment. It makes onWifiDeviceResult act on one result and
     * ignore any result that arrives after it has been consumed or reset.
     */
    private boolean waitingForWifiResult;
    /**
     * Makes openNetworkSearch launch NetworksActivity only for the first bulb discovered after
     * searchWifiNetworks resets it.
     */
    private boolean networkSearchStarted;
    /**
     * Filled by the injection in onCreate. Every subscribe* method reads it, so none of them can
     * run before that injection.
     */
    @Inject protected EventBus rxBus;

    // ButterKnife
    @BindView(R.id.bulbs_swipe_refresh_layout) protected SwipeRefreshLayout bulbsSwipeRefreshLayout;
    @BindView(R.id.bulb_list_recycler_view) protected RecyclerView bulbsRecyclerView;
    @BindView(R.id.no_bulbs_remote_view_group) protected ViewGroup noBulbsRemoteViewGroup;
    @BindView(R.id.no_bulbs_remote_text_view) protected TextView noBulbsRemoteTextView;
    @BindView(R.id.no_bulbs_local_view_group) protected ViewGroup noBulbsLocalViewGroup;
    @BindView(R.id.no_bulbs_local_text_view) protected TextView noBulbsLocalTextView;
    @BindView(R.id.all_bulbs_on_off_viewgroup) protected ViewGroup allOnOffContainer;
    @BindView(R.id.all_bulbs_on_button) protected Button allBulbsOnButton;
    @BindView(R.id.all_bulbs_on_image_view) protected ImageView allBulbsOnImageView;
    @BindView(R.id.all_bulbs_off_button) protected Button allBulbsOffButton;
    @BindView(R.id.all_bulbs_off_image_view) protected ImageView allBulbsOffImageView;
    @BindView(R.id.top_bar_relative_layout) protected RelativeLayout toolbar;
    @BindView(R.id.control_toolbar_bluetooth_radio_button) protected Button bluetoothButton;
    @BindView(R.id.control_toolbar_wifi_radio_button) protected Button wifiButton;
    @BindView(R.id.control_toolbar_radio_group) protected ViewGroup radioViewGroup;
    @BindView(R.id.control_toolbar_sign_in_button) protected Button signInRemoteButton;
    @BindView(R.id.control_toolbar_register_button) protected Button registerRemoteButton;
    /**
     * Both shadow images are recolored together in applyTheme, with a white drawable for the day
     * theme and a dark drawable for the night theme.
     */
    @BindViews({
            R.id.control_toolbar_shadow_image_view,
            R.id.connect_result_toolbar_shadow_image_view
    }) protected ImageView[] shadowViews;
    /**
     * When LocationTracker reports that no location is available, the scan chain restarts. This is
     * the path back into scanning after startWifiScan has called locationHelper.connect because
     * location was off.
     */
    private LocationTracker.LocationListener locationListener = new LocationTracker.LocationListener() {
        @Override
        public void onLocationUnavailable() {
            restartScan();
        }

        @Override
        public void onLocationReceived(Location location, long timeInMillis) {

        }
    };

    public BulbsFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the hosting context does not implement
        // Identifiable. The reference is cleared again in onDetach.
        identifiableHost = (Identifiable) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the subscribe calls below, because each of them dereferences
        // rxBus.
        ApplicationLoader.getAppComponent().inject(this);

        startCount = 0;
        handler = new Handler();

        // The listener is attached to a LocationTracker obtained from getInstance. onStop
        // disconnects the tracker but does not detach the listener.
        locationHelper = LocationTracker.getInstance();
        locationHelper.setListener(locationListener);

        // These subscriptions last from here until onDestroy, so events that arrive while the
        // fragment is stopped still run their handlers. Those handlers guard with isAdded() where
        // they touch the list.
        subscribeHomeWifi();
        subscribeConnection();
        subscribeStateChange();
        subscribePermissions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bulbs, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation currentBulbs is still null when it is handed to the adapter. The first
        // refreshAdapter or updateBulbList call replaces it with a real list before data is shown.
        bulbsAdapter = new BulbsAdapter();
        bulbsAdapter.setBulbs(currentBulbs);
        bulbsAdapter.setListener(this);

        bulbsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bulbsRecyclerView.setHasFixedSize(true);
        bulbsRecyclerView.setAdapter(bulbsAdapter);

        // A pull-to-refresh keeps the current list and reruns connection reset and the
        // remote-then-local scan.
        bulbsSwipeRefreshLayout.setOnRefreshListener(() -> refresh(false));

        // applyTheme needs getView(), which exists by this callback, and it ends with
        // refreshAdapter, so the adapter created above is required first.
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();

        logEventWithExtra("view", "screen", "Search bulbs", "");

        // Later starts, such as returning from ControlActivity, only log the screen view and keep
        // the existing list and connections.
        startCount++;

        if (startCount > 1) {
            return;
        }

        updateBulbList();

        // When enableSetting() is true, a phone already joined to a bulb's Wi-Fi gets the found
        // dialog instead of a scan, and scanForBulbs loads type 1 rows. Otherwise, if coarse
        // location is already granted (0 is PERMISSION_GRANTED), the one-shot permission
        // subscription is no longer needed and type 0 rows load at once. If it is not granted,
        // loading waits for AllPermissionsGrantedRxEvent.
        if (enableSetting()) {
            if (isConnectedToBulbWifi()) {
                showFoundDialog();
            } else {
                scanForBulbs();
            }

        } else if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            unsubscribePermissions();
            scanForRemoteBulbs();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Removing every handler callback also cancels a pending onWifiScanFinished. The discovery
        // pass therefore has to be stopped explicitly on the next line.
        locationHelper.disconnect();
        handler.removeCallbacksAndMessages(null);
        stopScan();
        dismissFoundDialog();
    }

    @Override
    public void onDestroy() {
        // Releases every rxBus subscription made in onCreate or later, plus the connectivity
        // receiver if restoreWifi registered it. The receiver must go while getActivity() is still
        // available, since unregistering uses it.
        unsubscribeHomeWifi();
        unsubscribeConnection();
        unsubscribeStateChange();
        unsubscribeConfigured();
        unsubscribeWifiDeviceResult();
        unsubscribePermissions();
        unsubscribeCompletion();
        unregisterNetworkReceiver();

        // Resetting these flags keeps a later instance of the setup flow from inheriting a
        // half-finished state.
        dialogSuppressed = false;
        waitingForWifiResult = false;

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        identifiableHost = null;
    }

    @Override
    protected void onWifiStateChanged(int state) {
        // Any Wi-Fi state change rechecks the SSID. Joining a bulb's network offers the found
        // dialog unless setup is already under way.
        if (isConnectedToBulbWifi()) {
            showFoundDialog();
        }
    }

    @Override
    protected void onSourceProtocolChanged(String source, boolean newMode) {
        // ModeEvent posts from onWifiButtonClicked carry this class's simple name. They are
        // ignored here because that method has already switched lists itself.
        if (source.equals(BulbsFragment.class.getSimpleName())) {
            return;
        }

        updateBulbList();

        // A new mode rescans. The list is cleared first only when enableSetting() is false, so for
        // example the wifi list keeps its rows while being refreshed.
        if (newMode) {
            refresh(!enableSetting());
        }
    }

    @Override
    protected void applyTheme(int theme) {
        applyTheme();
    }

    @Override
    protected void onAccountChanged() {
        if (enableSetting()) {
            refresh(false);
        }
    }

    @Override
    public void onBulbClicked(Bulb bulb) {
        // resumed comes from the base fragment. Clicks that arrive while the fragment is not
        // resumed are dropped.
        if (!resumed) {
            return;
        }

        if (!AppPrefs.isBulbClicked(getActivity())) {
            EventLogger.logEvent("BulbFirstClicked");
            AppPrefs.setBulbClicked(getActivity(), true);
        }

        // Routing depends on the row's state. An unnamed bulb must be named first, a named bulb
        // not marked on gets the router setup dialog, and a named bulb marked on opens control
        // directly.
        if (TextUtils.isEmpty(bulb.name)) {
            logEvent("click", "button", "Add bulb");
            showNameDialog(bulb);

        } else if (!bulb.on) {
            logEventWithExtra("view", "screen", "Connect To Router PopUp", "");
            showSetupDialog(bulb);

        } else {
            logEvent("click", "menu", "Connect to Bulb");
            openControl(bulb);
        }
    }

    @Override
    public void onBulbPowerClicked(Bulb bulb) {
        logEvent("click", "button", "ON/OFF bulb button");
        // The current state is captured before the request. On success the flag is inverted from
        // this captured value, not from whatever bulb.info.on holds by then.
        boolean powerOn = bulb.info.on;
        BulbDevice device = bulbManager.getDevice(bulb);
        Observable<? extends Object> rx = null;

        // A bulb with no device in bulbManager, or a device returning a null observable, makes the
        // click do nothing.
        if (device != null) {
            rx = powerOn ? device.getInfo() : device.getState();
        }

        if (rx == null) {
            return;
        }

        rx
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                result -> {
                    bulb.info.on = !powerOn;
                    refreshAdapter();
                },
                error -> {
                    // On failure the wifi list keeps the row but marks it disconnected, while the
                    // other list drops the row entirely. In both cases the device is disconnected
                    // and removed from bulbManager.
                    if (enableSetting()) {
                        bulb.connected = false;

                    } else {
                        currentBulbs.remove(bulb);
                    }

                    refreshAdapter();

                    BulbDevice device2 = bulbManager.getDevice(bulb);
                    if (device2 != null) {
                        device2.disconnect();
                    }

                    bulbManager.removeBulb(bulb);

                    EventLogger.logException(TAG, error);
                }
            );
    }

    @Override
    public void onBulbSettingsClicked(Bulb bulb) {
        // Type 0 bulbs get the inline rename/delete dialog; any other type opens
        // BulbSettingsFragment.
        if (bulb.type != 0) {
            logEvent("click", "button", "Settings Button");
            addFragment(BulbSettingsFragment.newInstance(bulb));

        } else {
            logEvent("click", "button", "Edit bulb button");
            showEditDialog(bulb);
        }
    }

    @Override
    public void onBulbAddClicked(Bulb bulb) {
        showNameDialog(bulb);
    }

    /**
     * Called through the greenrobot EventBus. It rescans with a clean list, so it also disconnects
     * and clears every local device.
     */
    @Subscribe
    public void onEvent(RefreshBulbsEvent event) {
        refresh(true);
    }

    @OnClick(R.id.bulbs_add_image_button) protected void onAddButtonClicked(ImageButton anchor) {
        ContextThemeWrapper wrapper;

        // Theme 1 uses the dark popup style; any other theme value falls back to the light one.
        if (ThemeManager.getTheme() == 1) {
            wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupThemeDark);

        } else {
            wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupThemeLight);
        }

        final PopupMenu popup = new PopupMenu(wrapper, anchor);

        // Protocol 0 inflates the bluetooth menu, and any other value inflates the wifi menu. Only
        // the add_wifi and add_group items are handled below; other items just dismiss the popup.
        if (AppPrefs.getProtocol(getActivity()) == 0) {
            popup.getMenuInflater().inflate(R.menu.menu_bluetooth, popup.getMenu());

        } else {
            popup.getMenuInflater().inflate(R.menu.menu_wifi, popup.getMenu());
        }

        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.add_wifi) {
                openWifiDeviceFragment();

            } else if (item.getItemId() == R.id.add_group) {
                ((AddGroupListener) getActivity()).onAddGroup();
            }

            popup.dismiss();
            return true;
        });

        popup.show();
    }

    @OnClick(R.id.all_bulbs_on_button) public void onAllBulbsOn() {
        logEvent("click", "button", "All Bulbs ON button");

        // The all-on and all-off buttons are ignored while a refresh spinner shows or a control
        // switch or action is pending. The click is still logged before this check.
        if (!canClickAll()) {
            return;
        }

        switchAllBulbs(true);
    }

    @OnClick(R.id.all_bulbs_off_button) public void onAllBulbsOff() {
        logEvent("click", "button", "All Bulbs OFF button");

        if (!canClickAll()) {
            return;
        }

        switchAllBulbs(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the request code that showSetupDialog uses when it starts NetworksActivity, so a
        // successful return from that setup shows the completion dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            showSetupCompleted();

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.control_toolbar_wifi_radio_button) protected void onWifiButtonClicked() {
        // Returns early when already in protocol 1, so repeated taps do not reload or rescan.
        if (AppPrefs.getProtocol(getActivity()) == 1) {
            return;
        }

        logEvent("click", "button", "WiFi button");

        AppPrefs.setProtocol(getActivity(), 1);
        updateBulbList();

        // The event is tagged with this class's name so that onSourceProtocolChanged here skips
        // it, while other listeners react to the mode change.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ModeEvent(BulbsFragment.class.getSimpleName(), true));

        if (isConnectedToBulbWifi()) {
            showFoundDialog();

        } else if (currentBulbs.size() == 0) {
            scanForBulbs();
        }
    }

    @OnClick(R.id.control_toolbar_preferences_button) protected void onPreferencesClicked() {
        addFragment(new PreferencesFragment());
    }

    @OnClick(R.id.control_toolbar_sign_in_button) protected void onRemoteSignInClicked() {
        addFragment(new RemoteLoginFragment());
    }

    @SuppressWarnings("unused") @OnClick(R.id.control_toolbar_register_button) protected void onRemoteLoginClicked() {
        addFragment(new RemoteRegisterFragment());
    }

    /**
     * Disables both protocol buttons for 1500 ms while connections reset and the scan chain
     * restarts. With clean set, the list and all local devices are discarded first. restartScan
     * cancels any pending scan timer and begins again at startRemoteScan.
     */
    public void refresh(final boolean clean) {
        Log.d(TAG, "Refresh");

        wifiButton.setClickable(false);
        bluetoothButton.setClickable(false);

        // When wifiConfiguring is true, the device objects are also dropped from bulbManager, so
        // the rescan after setup reconnects every bulb from scratch.
        resetConnections(wifiConfiguring);

        stopScan();

        if (clean) {
            clearBulbs();
            hideNoBulbsViews();
        }

        restartScan();

        wifiButton.postDelayed(
            () -> wifiButton.setClickable(true),
            1500
        );

        bluetoothButton.postDelayed(
            () -> bluetoothButton.setClickable(true),
            1500
        );
    }

    public void notifyBulbChanged(Bulb bulb) {
        // The position comes from Bulb.equals through indexOf. A bulb that is not in the current
        // list is ignored, so no adapter notification is sent for it.
        int groupPosition = currentBulbs.indexOf(bulb);

        if (groupPosition < 0) {
            return;
        }

        bulbsAdapter.notifyItemChanged(groupPosition);
    }

    public void removeBulb(Bulb bulb) {
        int groupPosition = currentBulbs.indexOf(bulb);

        if (groupPosition < 0) {
            return;
        }

        // Removes the row and its device entry, then sends an item-removed notification for that
        // position. No full data-set refresh is done here.
        currentBulbs.remove(groupPosition);
        bulbManager.removeBulb(bulb);

        bulbsAdapter.notifyItemRemoved(groupPosition);
    }

    public List<Bulb> getFoundBulbs() {
        return foundWifiBulbs;
    }

    /**
     * Only bulbs whose device exists and reports connected are sent a request. Others are skipped
     * silently. Turning on uses getState() and turning off uses getInfo(), and each success sets
     * info.on to the requested value. Failures are only logged, so one failing bulb does not
     * affect the rest.
     */
    public void setAllBulbsPower(boolean on) {
        com.annimon.stream.Stream.of(currentBulbs)
            .forEach(
                bulb -> {
                    BulbDevice device = bulbManager.getDevice(bulb);

                    if (device == null) {
                        return;
                    }

                    if (device.isConnected()) {
                        Observable<? extends Object> rx = on
                            ? device.getState()
                            : device.getInfo();

                        if (rx == null) {
                            return;
                        }

                        rx
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                result -> {
                                    bulb.info.on = on;
                                    refreshAdapter();
                                },
                                error -> {
                                    EventLogger.logException(TAG, error);
                                }
                            );
                    }
                }
            );
    }

    private void switchAllBulbs(boolean on) {
        setAllBulbsPower(on);
    }

    private void resetConnections(boolean cleanUp) {
        // Every row is marked disconnected before the rescan. Bulbs then show as connected again
        // only after a connection event or the hasAllBulbsConnected check.
        for (Bulb bulb : currentBulbs) {
            bulb.connected = false;

            if (cleanUp) {
                bulbManager.removeBulb(bulb);
            }
        }

        refreshAdapter();
    }

    private void showRefreshing() {
        // The isRefreshing checks avoid re-setting the spinner state when it is already correct.
        if (!bulbsSwipeRefreshLayout.isRefreshing()) {
            bulbsSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void hideRefreshing() {
        if (bulbsSwipeRefreshLayout.isRefreshing()) {
            bulbsSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void connectBluetoothBulb(Bulb bulb) {
        // An existing WifiBulbController is reused. A device of any other class is removed and
        // replaced, and putBulb then registers whichever device results.
        BulbDevice device = bulbManager.getDevice(bulb);
        boolean create = false;

        if (device == null) {
            create = true;

        } else if (!(device instanceof WifiBulbController)) {
            create = true;
            bulbManager.removeBulb(bulb);
        }

        if (create) {
            device = new WifiBulbController(bulb);
        }

        bulbManager.putBulb(bulb, device);

        // An already connected device just marks the row connected and re-sorts the wifi list.
        // Otherwise setPower(true, null) is sent without a listener, so this method never learns
        // the outcome itself.
        if (device.isConnected()) {
            bulb.connected = true;

            if (enableSetting()) {
                sortBulbs(wifiBulbs);
                refreshAdapter();
            }

        } else {
            device.setPower(true, null);
        }
    }

    private void connectWifiBulb(Bulb bulb) {
        // This mirrors connectBluetoothBulb, but for CloudBulbDevice. A connected device of
        // another class is kept as it is and the method returns, so a local connection is not
        // replaced by a cloud one.
        BulbDevice device = bulbManager.getDevice(bulb);
        boolean create = false;

        if (device == null) {
            create = true;

        } else if (!(device instanceof CloudBulbDevice)) {
            if (device.isConnected()) {
                return;
            }

            create = true;
            bulbManager.removeBulb(bulb);
        }

        if (create) {
            device = new CloudBulbDevice(bulb);
        }

        bulbManager.putBulb(bulb, device);

        // device is reassigned above, so an effectively final copy is needed for the anonymous
        // listener to use it.
        final BulbDevice finalizedDevice = device;

        device.setPower(
            true,
            new BulbListenerAdapter() {
                @Override
                public void onAttached(final Bulb bulb) {
                    // Each callback checks isAdded() first, because it may arrive after the
                    // fragment has left its activity.
                    if (!isAdded()) {
                        return;
                    }

                    if (enableSetting()) {
                        sortBulbs(wifiBulbs);
                        bulbsRecyclerView.post(
                            () -> refreshAdapter()
                        );
                    }

                    // Once attached, the device's schedule is requested. The result is discarded
                    // through subscribeQuietly.
                    RxUtils.subscribeQuietly(finalizedDevice.getSchedule());
                }

                @Override
                public void onDetached(Bulb bulb) {
                    if (!isAdded()) {
                        return;
                    }

                    super.onDetached(bulb);

                    if (enableSetting()) {
                        // The device can report this while its caller walks the list, so the list is
                        // re-sorted afterwards, with the adapter refresh.
                        bulbsRecyclerView.post(
                            () -> {
                                sortBulbs(wifiBulbs);
                                refreshAdapter();
                            }
                        );
                    }
                }

                @Override
                public void onDataReceived(final Bulb source, byte[] data) {
                    if (!isAdded()) {
                        return;
                    }

                    Log.d(TAG, "onInputData remote");

                    // The first byte, read unsigned, must equal 129 for the payload to be parsed.
                    // The parsed info is stored on the bulb passed to connectWifiBulb, not on the
                    // source parameter, and is then broadcast as a BulbEvent. After that the
                    // device's clock is set to the current time.
                    if (ByteUtils.unsigned(data[0]) == 129) {
                        BulbInfo bulbInfo = BulbCodec.parseBulbInfo(data);
                        bulb.info = bulbInfo;

                        org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));

                        if (enableSetting()) {
                            bulbsRecyclerView.post(
                                () -> refreshAdapter()
                            );
                        }

                        RxUtils.subscribeQuietly(finalizedDevice.setTime(Calendar.getInstance()));
                    }
                }
            }
        );
    }

    private void scanForBulbs() {
        // Stored rows of type 1 are loaded into the current list, and refresh then runs the scan
        // chain.
        loadBulbsByType(1);
    }

    private void scanForRemoteBulbs() {
        // Stored rows of type 0 are loaded into the current list, and refresh then runs the scan
        // chain.
        loadBulbsByType(0);
    }

    private void loadBulbsByType(int type) {
        // The list is cleared at once, but refilled only when the asynchronous query answers. In
        // between, the adapter may still show the old rows.
        currentBulbs.clear();

        SQLite
            .select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
            .from(Bulb.class)
            .where(
                new SQLOperator[]{BulbTable.type.eq(Integer.valueOf(type))}
            )
            .async()
            .queryListResultCallback(
                (transaction, bulbs) -> {
                    if (!isAdded()) {
                        return;
                    }

                    // With no stored rows, the local empty-state text appears. Either way the
                    // callback ends with refresh(false), so a scan always follows the load.
                    if (bulbs.isEmpty()) {
                        showEmptyState(false);

                    } else {
                        currentBulbs.addAll(bulbs);
                        refreshAdapter();
                        hideNoBulbsViews();
                    }

                    refresh(false);
                }
            )
            .execute();
    }

    private void startRemoteScan() {
        Log.d(TAG, "Start scan remote");

        // With no stored user token, the cloud call is skipped and local discovery runs at once.
        // Every outcome of the cloud call, including an error or a null bulb list, also ends in
        // startWifiScan.
        if (TextUtils.isEmpty(AppPrefs.UserPrefs.getUserToken(getActivity()))) {
            Log.d(TAG, "Empty token");
            startWifiScan();

        } else {
            showRefreshing();

            // Resetting the counter to the list size makes placeholder numbers continue after the
            // rows already shown.
            stubCounter = currentBulbs.size();

            remoteApi
                .getBulbs()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    response -> onRemoteBulbsLoaded(response),
                    error -> onRemoteScanError(error)
                );
        }
    }

    private void onRemoteBulbsLoaded(BulbsResponse response) {
        if (!isAdded()) {
            return;
        }

        // The adapter's new-bulbs mode is turned off for the cloud phase. startWifiScan turns it
        // back on.
        bulbsAdapter.setShowNewBulbs(false);

        if (response.bulbs == null) {
            startWifiScan();
            return;
        }

        for (RemoteBulb remote : response.bulbs) {

            // Only entries with status "enabled" and online "yes" are used, and only if they match
            // a row already listed. Remote bulbs without a matching row are not added. Any
            // qualifying entry reveals the all-on/off bar.
            if ("enabled".equals(remote.status) && "yes".equals(remote.online)) {
                showAllOnOff();

                int index = currentBulbs.indexOf(remote.convert());

                if (index > -1) {
                    Bulb bulb = currentBulbs.get(index);
                    mergeStoredBulb(bulb);
                }
            }
        }

        startWifiScan();
    }

    private void mergeStoredBulb(Bulb bulb) {
        SQLite
            .select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
            .from(Bulb.class)
            .where(
                new SQLOperator[]{BulbTable.mac.eq(bulb.mac)}
            )
            .async()
            .queryListResultCallback(
                (transaction, existing) -> {
                    if (!isAdded()) {
                        return;
                    }

                    if (!existing.isEmpty()) {
                        Bulb localBulb = existing.get(0);

                        if (!TextUtils.isEmpty(localBulb.name)) {
                            bulb.name = localBulb.name;
                        }

                        if (!TextUtils.isEmpty(localBulb.ip)) {
                            bulb.ip = localBulb.ip;
                        }
                    }

                    // dateSaved sets the sort order, so a bulb that has never been saved gets the
                    // current time before it is stored.
                    if (bulb.dateSaved <= 0) {
                        bulb.dateSaved = System.currentTimeMillis();
                    }

                    bulb.save();

                    if (TextUtils.isEmpty(bulb.name)) {
                        // With stubCounter at 2, the pre-increment stores 3, so the pending name
                        // uses 3. This pendingName seeds the name dialog.
                        bulb.pendingName = getString(R.string.bulbs_stub_item, ++stubCounter);
                    }

                    // The bulb is marked on and connected through the cloud device path. The row
                    // then counts as set up, and a click opens control instead of the setup
                    // dialog.
                    bulb.on = true;


                    connectWifiBulb(bulb);

                    hideNoBulbsViews();
                }
            )
            .execute();
    }

    private void onRemoteScanError(Throwable error) {
        Log.e(TAG, "Error: " + error.toString());

        startWifiScan();
    }

    private void startWifiScan() {
        Log.d(TAG, "Start scan wifi");

        if (!isAdded()) {
            return;
        }

        // With location off, the tracker is connected and this pass ends. The tracker's
        // onLocationUnavailable callback later calls restartScan.
        if (!isLocationEnabled()) {
            locationHelper.connect(getActivity());
            return;
        }

        stubCounter = currentBulbs.size();

        showRefreshing();

        // Discovery is stopped by a timer of 5000 ms, or 10000 ms while wifiConfiguring is set.
        // restartScan and onStop cancel this timer by clearing the handler.
        handler.postDelayed(
            this::onWifiScanFinished,
            (wifiConfiguring ? 2 : 1) * 5000
        );

        bulbsAdapter.setShowNewBulbs(true);

        Log.d(TAG, "LocalBulbs clear");

        // Clearing here makes foundWifiBulbs describe only the current pass.
        foundWifiBulbs.clear();

        Log.d("BulbTagSdw", "start scan wifi in bulb");
        bulbDiscovery.start(
            bulb -> onBulbFound(bulb),
            0
        );
    }

    private void onWifiScanFinished() {
        if (!isAdded()) {
            return;
        }

        // When the window closes, the spinner is hidden and the post-setup state ends. The
        // configuring dialog is told to close through ConfiguringDialogRxEvent(false).
        bulbDiscovery.stop();

        hideRefreshing();

        if (wifiConfiguring) {
            wifiConfiguring = false;
            rxBus.post(new ConfiguringDialogRxEvent(false));
        }

        // An empty list shows the local empty state. Otherwise the list is re-sorted only when
        // hasAllBulbsConnected finds a newly connected bulb.
        if (currentBulbs.isEmpty()) {
            showEmptyState(false);

        } else if (hasAllBulbsConnected()) {
            sortBulbs(currentBulbs);
            refreshAdapter();
        }
    }

    // true when a bulb not yet marked as connected turns out to be connected
    private boolean hasAllBulbsConnected() {
        // Rows already marked connected are skipped. Example: A is already connected, B's device
        // is connected and C has no device. A is skipped, B is marked connected, and C's device
        // entry is removed, so the method returns true.
        boolean hasAnyConnected = false;

        for (Bulb bulb : currentBulbs) {
            if (bulb.connected) {
                continue;
            }

            BulbDevice device = bulbManager.getDevice(bulb);
            bulb.connected = device != null && device.isConnected();

            if (!bulb.connected) {
                bulbManager.removeBulb(bulb);
            }

            if (bulb.connected) {
                hasAnyConnected = true;
            }
        }

        return hasAnyConnected;
    }

    private synchronized void onBulbFound(Bulb bulb) {
        if (!isAdded()) {
            return;
        }

        // Any hit reveals the all-on/off bar, even before the bulb is persisted.
        showAllOnOff();

        Log.d(TAG, "Found bulb wifi: " + bulb.mac);

        int index = currentBulbs.indexOf(bulb);

        // A listed entry with the same identity but a type other than 1 is dropped, together with
        // its device. The scanned object then takes its place as a new row below.
        if (index > -1) {
            Bulb item = currentBulbs.get(index);

            if (item.type != 1) {
                currentBulbs.remove(index);
                bulbManager.removeBulb(bulb);
            }
        }

        if (!foundWifiBulbs.contains(bulb)) {
            foundWifiBulbs.add(bulb);
        }

        // The placeholder uses the counter's current value, and the counter advances only when the
        // found bulb had no name. With the counter at 2, an unnamed bulb becomes number 2 and the
        // counter moves to 3.
        String stubName = getString(R.string.bulbs_stub_item, stubCounter);

        if (TextUtils.isEmpty(bulb.name)) {
            bulb.pendingName = stubName;
            bulb.name = stubName;
            stubCounter++;
        }

        if (!currentBulbs.contains(bulb)) {
            // When load() or update() throws, the bulb is abandoned entirely: it is not added, registered
            // remotely, or connected.
            if (bulb.exists()) {
                // keep the freshly scanned ip and type
                String ip = bulb.ip;
                int type = bulb.type;

                try {
                    bulb.load();

                } catch (Exception error) {
                    EventLogger.logException(TAG, error);
                    return;
                }

                bulb.ip = ip;
                bulb.type = type;

                // load() can bring back a stored row without a name, so the placeholder is applied
                // again after loading.
                if (TextUtils.isEmpty(bulb.name)) {
                    bulb.name = stubName;
                }

                if (bulb.dateSaved <= 0) {
                    bulb.dateSaved = System.currentTimeMillis();
                }

                try {
                    bulb.update();

                } catch (Exception error) {
                    EventLogger.logException(TAG, error);
                    return;
                }

                Log.d(TAG, "Bulb exists update");

            } else {
                Log.d(TAG, "Bulb else save");

                if (bulb.dateSaved <= 0) {
                    bulb.dateSaved = System.currentTimeMillis();
                }

                try {
                    bulb.save();

                } catch (Exception error) {
                    EventLogger.logException(TAG, error);
                    return;
                }
            }

            // Only a bulb that persisted without an exception reaches the list. It is then
            // registered remotely and connected below.
            currentBulbs.add(bulb);
            refreshAdapter();
            hideNoBulbsViews();

        } else {
            // For a bulb already listed, the listed instance is used from here on, so registration
            // and connection act on the object the adapter shows.
            bulb = currentBulbs.get(currentBulbs.indexOf(bulb));
            bulb.on = true;
        }

        // registerRemoteBulb returns at once when no user is logged in.
        registerRemoteBulb(bulb);

        connectBluetoothBulb(bulb);
    }

    public void stopScan() {
        // Public so other components can end a discovery pass. It does not cancel the pending scan
        // timer.
        hideRefreshing();
        bulbDiscovery.stop();
    }

    private void restartScan() {
        // Clearing the handler cancels a pending onWifiScanFinished from an earlier pass before a
        // new chain starts.
        handler.removeCallbacksAndMessages(null);
        startRemoteScan();
    }

    private boolean isLocationEnabled() {
        // From KitKat on, the LOCATION_MODE setting decides, and a missing setting counts as
        // disabled. On older versions, any non-empty list of allowed providers counts as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;

            try {
                locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    private void clearBulbs() {
        Log.d(TAG, "Clean bulbs");

        // Local devices are disconnected and cleared in bulbManager before the rows go, so no
        // device is left for a removed row.
        bulbManager.disconnect();
        bulbManager.clearLocalDevices();
        currentBulbs.clear();
        refreshAdapter();

        hideAllOnOff();
    }

    private void sortBulbs(List<Bulb> bulbs) {
        // Connected bulbs come first, then newer dateSaved first, then named before unnamed, then
        // names by case-sensitive String.compareTo. Example: two connected bulbs with dateSaved
        // 100 and 200 sort as 200 then 100. Names are compared only when both flags and dates are
        // equal.
        Collections.sort(
            bulbs,
            (b1, b2) -> {
                if (b1.connected && !b2.connected) {
                    return -1;
                }

                if (!b1.connected && b2.connected) {
                    return 1;
                }

                if (b1.dateSaved > b2.dateSaved) {
                    return -1;
                }

                if (b1.dateSaved < b2.dateSaved) {
                    return 1;
                }

                if (TextUtils.isEmpty(b1.name) && TextUtils.isEmpty(b2.name)) {
                    return 0;

                } else if (!TextUtils.isEmpty(b1.name) && TextUtils.isEmpty(b2.name)) {
                    return -1;

                } else if (TextUtils.isEmpty(b1.name) && !TextUtils.isEmpty(b2.name)) {
                    return 1;

                } else {
                    return b1.name.compareTo(b2.name);
                }
            }
        );
    }

    protected void applyTheme() {
        // Theme 0 applies the day resources and theme 1 the night ones. Any other value leaves the
        // views as they are, but the adapter is still refreshed at the end.
        if (ThemeManager.getTheme() == 0) {
            //day theme
            getView().setBackgroundResource(R.color.dayBackground);

            //change shadow
            for (ImageView shadowView : shadowViews) {
                shadowView.setBackgroundResource(R.drawable.shadow_white);
            }

            //change toolbar
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            bluetoothButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day));
            wifiButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day));
            noBulbsRemoteTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            noBulbsLocalTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            signInRemoteButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day));
            registerRemoteButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day));

            allBulbsOnImageView.setImageResource(R.drawable.onallbulbs_white);
            allBulbsOffImageView.setImageResource(R.drawable.offallbulbs_white);
            allBulbsOnButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            allBulbsOffButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            bulbsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.dayItemBackground));
            bulbsSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.selector_button_day));
        }

        if (ThemeManager.getTheme() ==1) {
            //night theme
            getView().setBackgroundResource(R.color.nightBackground);

            //change shadow
            for (ImageView shadowView : shadowViews) {
                shadowView.setBackgroundResource(R.drawable.shadow_dark);
            }

            //change toolbar
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            bluetoothButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night));
            wifiButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night));
            noBulbsRemoteTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            noBulbsLocalTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            signInRemoteButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night));
            registerRemoteButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night));

            allBulbsOnImageView.setImageResource(R.drawable.onallbulbs);
            allBulbsOffImageView.setImageResource(R.drawable.offallbulbs);
            allBulbsOnButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            allBulbsOffButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            bulbsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.nightItemBackground));
            bulbsSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.selector_button_night));
        }

        // Refreshing the adapter lets the rows rebind in the new theme.
        refreshAdapter();
    }

    private boolean isConnectedToBulbWifi() {
        WifiInfo info = wifiManager.getConnectionInfo();

        // Only the SSID text is checked. As a side effect, every positive check records the bulb
        // network id, and sets homeNetworkId to -1 unless a found-bulb search or configuration is
        // running. A home id stored by onWifiDeviceResult is therefore kept for restoreWifi.
        if (info != null && (info.getSSID().contains("LEDnet") || info.getSSID().contains("Vallerio"))) {
            if (!dialogSuppressed) {
                homeNetworkId = -1;
            }
            bulbNetworkId = info.getNetworkId();

            return true;
        }

        return false;
    }

    private void saveBulb(Bulb bulb) {
        // An unsaved bulb gets the current time so that it sorts as newest. The adapter refreshes
        // once the asynchronous save has finished.
        if (bulb.dateSaved <= 0) {
            bulb.dateSaved = System.currentTimeMillis();
        }

        bulb
            .async()
            .withListener(
                model -> refreshAdapter()
            )
            .save();
    }

    private void syncRemoteBulbs() {
        showWaitDialog();

        // Uploads every listed bulb as a RemoteBulb in one createBulbs call. The wait dialog is
        // dismissed on both success and failure. Success reruns refresh(false), and an error shows
        // its message in a toast.
        remoteApi
            .createBulbs(
                com.annimon.stream.Stream
                    .of(currentBulbs)
                    .map(
                        (com.annimon.stream.function.Function<Bulb, RemoteBulb>) bulb -> new RemoteBulb(bulb)
                    )
                    .toList()
            )
            .doOnNext(
                response -> {
                    dismissWaitDialog();
                }
            )
            .doOnError(
                (Action1<Throwable>) error -> {
                    dismissWaitDialog();
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe(
                response -> {
                    refresh(false);
                },
                error -> {
                    showError(error);
                }
            );
    }

    private void registerRemoteBulb(Bulb bulb) {
        // Does nothing unless a user is logged in. Otherwise it uploads this one bulb with status
        // "enabled", ignores the response, and shows a toast on error.
        if (!AppPrefs.UserPrefs.isLoggedIn(getContext())) {
            return;
        }

        RemoteBulb remoteBulb = new RemoteBulb(bulb);
        remoteBulb.status = "enabled";

        remoteApi
            .createBulbs(
                Collections.singletonList(remoteBulb)
            )
            .doOnNext(
                response -> {
                    dismissWaitDialog();
                }
            )
            .doOnError(
                (Action1<Throwable>) error -> {
                    dismissWaitDialog();
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe(
                response -> {

                },
                error -> {
                    showError(error);
                }
            );
    }

    private void deleteBulb(Bulb bulb) {
        // The row and its device are removed only after the asynchronous delete completes. A
        // failed delete therefore leaves the list unchanged.
        bulb
            .async()
            .withListener(
                model -> {
                    currentBulbs.remove(bulb);
                    bulbManager.removeBulb(bulb);
                    refreshAdapter();
                }
            )
            .delete();
    }

    private void updateRemoteStatus(Bulb disableBulb) {
        showWaitDialog();

        // Every listed bulb is sent, with the given bulb marked "disabled" and all others
        // "enabled". The server then receives the whole current set in one call.
        final List<RemoteBulb> bulbs = new ArrayList<>();

        for (int index = 0; index < currentBulbs.size(); index++) {
            Bulb current = currentBulbs.get(index);
            RemoteBulb remoteBulb = new RemoteBulb(current);

            if (current.equals(disableBulb)) {
                remoteBulb.status = "disabled";

            } else {
                remoteBulb.status = "enabled";
            }

            bulbs.add(remoteBulb);
        }

        remoteApi
            .createBulbs(bulbs)
            .doOnError(
                (Action1<Throwable>) error -> {
                    dismissWaitDialog();
                }
            )
            .doOnNext(
                response -> {
                    dismissWaitDialog();
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe(
                response -> {
                    // The row is removed only if it is still present. deleteBulb's own completion
                    // may already have removed it, in which case remove returns false and nothing
                    // more happens.
                    if (currentBulbs.remove(disableBulb)) {
                        bulbManager.removeBulb(disableBulb);
                        refreshAdapter();
                    }
                },
                error -> {
                    showError(error);
                }
            );
    }

    private void openControl(Bulb... bulbs) {
        Log.d(TAG, "Switch to control");

        // Both click-guard flags are reset before leaving. The selected bulbs travel to
        // ControlActivity as an ArrayList extra named "bulbs".
        switchingToControl = false;
        actionInProgress = false;

        Intent intent = new Intent(getActivity(), ControlActivity.class)
            .putExtra("bulbs", new ArrayList<>(Arrays.asList(bulbs)));

        startActivity(intent);
    }

    private void showAllOnOff() {
        if (allOnOffContainer.getVisibility() != View.VISIBLE) {
            allOnOffContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllOnOff() {
        if (allOnOffContainer.getVisibility() != View.GONE) {
            allOnOffContainer.setVisibility(View.GONE);
        }
    }

    private void showEmptyState(boolean remote) {
        // true shows the remote empty view. false shows the local one, with text chosen by
        // protocol: 1 gives the wifi message and anything else the bluetooth message. Every call
        // here passes false.
        if (remote) {
            noBulbsLocalViewGroup.setVisibility(View.INVISIBLE);
            noBulbsRemoteViewGroup.setVisibility(View.VISIBLE);

        } else {
            int protocol = AppPrefs.getProtocol(getActivity());

            if (protocol == 1) {
                noBulbsLocalTextView.setText(R.string.bulbs_empty_wifi);

            } else {
                noBulbsLocalTextView.setText(R.string.bulbs_empty_bluetooth);
            }

            noBulbsLocalViewGroup.setVisibility(View.VISIBLE);
            noBulbsRemoteViewGroup.setVisibility(View.INVISIBLE);
        }
    }

    private void hideNoBulbsViews() {
        noBulbsLocalViewGroup.setVisibility(View.INVISIBLE);
        noBulbsRemoteViewGroup.setVisibility(View.INVISIBLE);
    }

    private void showError(Throwable error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void updateBulbList() {
        // Selects the list by enableSetting() without reloading it. An empty list leaves the
        // empty-state views as they were.
        if (enableSetting()) {
            currentBulbs = wifiBulbs;

        } else {
            currentBulbs = bluetoothBulbs;
        }

        if (currentBulbs.size() > 0) {
            hideNoBulbsViews();
        }

        refreshAdapter();
    }

    private void refreshAdapter() {
        // If no list has been chosen yet, one is picked the same way updateBulbList does. Then the
        // whole adapter is rebound, with no per-item diff.
        if (currentBulbs == null) {
            if (enableSetting()) {
                currentBulbs = wifiBulbs;

            } else {
                currentBulbs = bluetoothBulbs;
            }
        }

        bulbsAdapter.setBulbs(currentBulbs);
        bulbsAdapter.notifyDataSetChanged();
    }

    private boolean canClickAll() {
        // Returns true only when no control switch or action is pending and no refresh spinner is
        // showing.
        return !switchingToControl && !actionInProgress && !bulbsSwipeRefreshLayout.isRefreshing();
    }

    @Override
    public String getClassName() {
        return "Search bulb";
    }

    private void openWifiDeviceFragment() {
        // The one-shot result subscription is made before WifiDeviceFragment is added, so it
        // already exists when that fragment reports back.
        waitingForWifiResult = true;
        subscribeWifiDeviceResult();
        addFragment(new WifiDeviceFragment());
    }

    private void startFoundSearch() {
        // Discovery starts first, and then dialogSuppressed is set. That keeps the found dialog
        // away and keeps homeNetworkId intact while the phone stays on the bulb network.
        searchWifiNetworks();
        dialogSuppressed = true;
    }

    private void searchWifiNetworks() {
        // Resetting the flag lets this search open NetworksActivity once. Its callback goes to
        // openNetworkSearch rather than onBulbFound.
        networkSearchStarted = false;

        bulbDiscovery.start(
            bulb -> openNetworkSearch(bulb)
        );
    }

    private void openNetworkSearch(Bulb bulb) {
        // Every callback stops discovery, but only the first one after searchWifiNetworks goes on.
        // It opens NetworksActivity as single-top for that bulb and starts listening for
        // WifiBulbConfiguredRxEvent.
        if (bulbDiscovery != null) {
            bulbDiscovery.stop();
        }

        if (networkSearchStarted) {
            return;
        }

        networkSearchStarted = true;

        Intent intent = new Intent(getActivity(), NetworksActivity.class)
            .putExtra("bulb", bulb);

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        logEventWithExtra("view", "screen", "Search WiFi network", "");

        startActivity(intent);

        subscribeWifiBulbConfigured();
    }

    /**
     * The add_group menu item casts the host activity to this interface and calls it.
     */
    public interface AddGroupListener {
        void onAddGroup();

    }

    private void showSetupDialog(final Bulb bulb) {
        final SetupDialog dialog = new SetupDialog(getActivity());

        // Direct opens control for this bulb as it is. Setup opens NetworksActivity for result
        // code 123, and onActivityResult turns an OK result into the completion dialog.
        dialog.setCallback(
            new SetupDialog.SetupCallback() {
                @Override
                public void onDirect() {
                    logEventWithExtra("click", "button", "Direct connection Button", "Connect To Router PopUp");
                    dialog.dismiss();
                    openControl(bulb);
                }

                @Override
                public void onSetup() {
                    logEventWithExtra("click", "button", "Setup Button", "Connect To Router PopUp");
                    dialog.dismiss();

                    Intent intent = new Intent(getActivity(), NetworksActivity.class)
                        .putExtra("bulb", bulb);

                    logEventWithExtra("view", "screen", "Search WiFi network", "");

                    startActivityForResult(intent, 123);
                }
            }
        );

        dialog.show();
    }

    private void showEditDialog(final Bulb bulb) {
        // OK renames and saves the bulb, and the cancel button, labeled delete, deletes it. The
        // server is updated only while the adapter shows new bulbs: a rename uploads the whole
        // list, and a delete marks this bulb disabled. The neutral button just closes.
        new InputDialog.InputDialogBuilder(getActivity())
            .setHeaderRes(R.string.bulbs_edit_dialog_title)
            .setInitialText(bulb.name)
            .setOkTextRes(R.string.bulbs_change)
            .setOkListener(
                dialog -> {
                    String newName = dialog.getInputText();
                    dialog.dismiss();
                    bulb.name = newName;
                    saveBulb(bulb);

                    if (bulbsAdapter.isShowNewBulbs()) {
                        syncRemoteBulbs();
                    }
                }
            )
            .setNeutralTextRes(android.R.string.cancel)
            .setNeutralListener(
                dialog -> dialog.dismiss()
            )
            .setCancelTextRes(R.string.bulbs_delete)
            .setCancelListener(
                dialog -> {
                    dialog.dismiss();
                    deleteBulb(bulb);

                    if (bulbsAdapter.isShowNewBulbs()) {
                        updateRemoteStatus(bulb);
                    }
                }
            )
            .build()
            .show();
    }

    private void showNameDialog(final Bulb bulb) {
        new InputDialog.InputDialogBuilder(getActivity())
            .setInitialText(bulb.pendingName)
            .setHeaderRes(R.string.bulbs_choose_dialog_title)
            .setOkListener(
                dialog -> {
                    String name = dialog.getInputText();
                    dialog.dismiss();
                    bulb.name = name;

                    if (bulb.dateSaved <= 0) {
                        bulb.dateSaved = System.currentTimeMillis();
                    }

                    bulb
                        .async()
                        .withListener(
                            model -> {
                                // After the save succeeds, discovery stops and every other listed
                                // bulb loses its device entry. Those that had a device are
                                // disconnected, so only the chosen bulb stays connected before
                                // setup or control opens.
                                stopScan();

                                com.annimon.stream.Stream.of(currentBulbs).filter(
                                    (com.annimon.stream.function.Predicate<Bulb>) item -> !item.equals(bulb)
                                ).map(
                                    (com.annimon.stream.function.Function<Bulb, BulbDevice>) item -> {
                                        BulbDevice device = bulbManager.getDevice(item);
                                        bulbManager.removeBulb(item);
                                        return device;
                                    }
                                ).filter(
                                    (com.annimon.stream.function.Predicate<BulbDevice>) device -> device != null
                                ).forEach(
                                    device -> {
                                        device.disconnect();
                                    }
                                );

                                if (!bulb.on) {
                                    showSetupDialog(bulb);

                                } else {
                                    openControl(bulb);
                                }
                            }
                        )
                        .save();
                }
            )
            .setCancelListener(
                dialog -> dialog.dismiss()
            )
            .build()
            .show();
    }

    private void showFoundDialog() {
        // While a setup is running, the dialog never appears. It is built once and reused, cannot
        // be cancelled, and its only button starts the found search and then dismisses it.
        if (dialogSuppressed) {
            return;
        }

        if (foundDialog == null) {
            foundDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.bulb_found_title)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .positiveText(R.string.bulb_found_button)
                .onPositive(
                    (dialog, which) -> {
                        startFoundSearch();
                        dismissFoundDialog();
                    }
                )
                .build();
        }

        foundDialog.show();
    }

    private void dismissFoundDialog() {
        // Safe to call when the dialog was never built; it is dismissed only while it is showing.
        if (foundDialog != null && foundDialog.isShowing()) {
            foundDialog.dismiss();
        }
    }

    private void showSetupCompleted() {
        logEventWithExtra("view", "screen", "Setup WiFi Completed", "");

        final CompletedDialog dialog = new CompletedDialog(getActivity());

        dialog.setListener(
            () -> {
                logEventWithExtra("click", "menu", "OK Button", "Setup WiFi Completed PopUp");
                dialog.dismiss();
            }
        );

        dialog.show();
    }

    private void onNetworkReconnected() {
        // Called by ConnectivityReceiver after restoreWifi. The pending completion listener is
        // dropped first, so a later configuring-dialog completion does not run
        // onConfiguringDialogCompleted as well.
        unsubscribeCompletion();

        // Still on a bulb network: the configuring dialog is closed, suppression is lifted and the
        // found dialog returns. Otherwise, after 5000 ms, a configuring rescan runs, and
        // dialogSuppressed is cleared only after that refresh has started.
        if (isConnectedToBulbWifi()) {
            rxBus.post(new ConfiguringDialogRxEvent(false));
            dialogSuppressed = false;
            showFoundDialog();
            return;
        }

        bulbsSwipeRefreshLayout.postDelayed(
            () -> {
                wifiConfiguring = true;
                refresh(false);
                dialogSuppressed = false;
            },
            5000
        );
    }

    private void subscribeWifiDeviceResult() {
        // take(1) makes this a one-shot listener. A new subscription is made by each
        // openWifiDeviceFragment and after each error.
        wifiResultSubscription = rxBus
            .observe(WifiDeviceFragmentResultRxEvent.class)
            .take(1)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                event -> onWifiDeviceResult(event),
                error -> onWifiDeviceError(error)
            );
    }

    private void onWifiDeviceResult(WifiDeviceFragmentResultRxEvent event) {
        // A result that arrives when no request is pending is discarded. The same happens to a
        // result reporting failure.
        if (!waitingForWifiResult) {
            unsubscribeWifiDeviceResult();
            return;
        }

        waitingForWifiResult = false;

        if (!event.isSuccess) {
            unsubscribeWifiDeviceResult();
            return;
        }

        // The network the phone left becomes the one to restore, and the newly joined one is the
        // bulb network. Because startFoundSearch then sets dialogSuppressed, later
        // isConnectedToBulbWifi calls keep homeNetworkId.
        homeNetworkId = event.oldNetworkId;
        bulbNetworkId = event.newNetworkId;

        startFoundSearch();
    }

    private void onWifiDeviceError(Throwable error) {
        // An error ends an Rx subscription, so listening resumes by subscribing again. The other
        // error handlers here repeat this pattern, except the one for configuration completion.
        EventLogger.logException(TAG, error);
        unsubscribeWifiDeviceResult();
        subscribeWifiDeviceResult();
    }

    private void unsubscribeWifiDeviceResult() {
        if (wifiResultSubscription != null && !wifiResultSubscription.isUnsubscribed())
            wifiResultSubscription.unsubscribe();
    }

    private void subscribeHomeWifi() {
        // Unlike the one-shot listeners, this one stays active for every
        // HomeWifiNetworkConnectedRxEvent until onDestroy.
        homeNetworkSubscription = rxBus
            .observe(HomeWifiNetworkConnectedRxEvent.class)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                event -> onHomeWifiConnected(event),
                error -> onHomeWifiError(error)
            );
    }

    private void onHomeWifiConnected(HomeWifiNetworkConnectedRxEvent event) {
        // Same branching as onNetworkReconnected, except that the pending completion listener is
        // left in place and dialogSuppressed is not cleared before the found dialog is requested.
        if (isConnectedToBulbWifi()) {
            rxBus.post(new ConfiguringDialogRxEvent(false));
            showFoundDialog();
            return;
        }

        bulbsSwipeRefreshLayout.postDelayed(
            () -> {
                wifiConfiguring = true;
                refresh(false);
                dialogSuppressed = false;
            },
            5000
        );
    }

    private void onHomeWifiError(Throwable error) {
        EventLogger.logException(TAG, error);

        unsubscribeHomeWifi();
        subscribeHomeWifi();
    }

    private void unsubscribeHomeWifi() {
        if (homeNetworkSubscription != null && !homeNetworkSubscription.isUnsubscribed())
            homeNetworkSubscription.unsubscribe();
    }

    private void subscribeWifiBulbConfigured() {
        // Any earlier listener is released first, so repeated network searches do not stack
        // several handlers for the same event.
        unsubscribeConfigured();
        configuredSubscription = rxBus
            .observe(WifiBulbConfiguredRxEvent.class)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                event -> onWifiBulbConfigured(event),
                error -> onWifiBulbConfigError(error)
            );
    }

    private void onWifiBulbConfigured(WifiBulbConfiguredRxEvent event) {
        // A null bulb in the event means configuration failed.
        if (event.bulb != null) {
            onBulbConfigured();

        } else {
            onBulbConfigFailed();
        }
    }

    private void onBulbConfigured() {
        // The completion listener is set up before ConfiguringDialogRxEvent(true) is posted. Then
        // the bulb network is forgotten and the home network restored, which leads to
        // onNetworkReconnected through the receiver.
        subscribeConfigCompletion();
        rxBus.post(new ConfiguringDialogRxEvent(true));

        if (bulbNetworkId > -1) {
            removeWifiNetwork(bulbNetworkId);
        }

        restoreWifi(homeNetworkId);
    }

    private void onBulbConfigFailed() {
        // Failure clears the setup flags so the found dialog can return, then performs the same
        // network teardown without waiting for the configuring dialog.
        wifiConfiguring = false;
        waitingForWifiResult = false;
        dialogSuppressed = false;

        if (bulbNetworkId > -1) {
            removeWifiNetwork(bulbNetworkId);
        }

        restoreWifi(homeNetworkId);
    }

    private void removeWifiNetwork(int id) {
        wifiManager.removeNetwork(id);
    }

    private void restoreWifi(int id) {
        // The receiver is registered before disconnecting, so the broadcast for the coming
        // reconnection is caught. With id -1, no network is enabled explicitly; the configuration
        // is saved and reconnect() is still called.
        registerNetworkReceiver();
        wifiManager.disconnect();

        if (id > -1) {
            wifiManager.enableNetwork(id, true);
        }

        wifiManager.saveConfiguration();
        wifiManager.reconnect();
    }

    private void onWifiBulbConfigError(Throwable error) {
        EventLogger.logException(TAG, error);

        unsubscribeConfigured();
        subscribeWifiBulbConfigured();
    }

    private void unsubscribeConfigured() {
        if (configuredSubscription != null && !configuredSubscription.isUnsubscribed())
            configuredSubscription.unsubscribe();
    }

    private void subscribeConnection() {
        connectionSubscription = rxBus
            .observe(WifiBulbConnectionRxEvent.class)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                event -> onWifiBulbConnection(event),
                error -> onWifiBulbConnectionError(error)
            );
    }

    private void onWifiBulbConnection(WifiBulbConnectionRxEvent event) {
        if (!isAdded()) {
            return;
        }

        // Connection events are handled only when enableSetting() is true. Events for bulbs not in
        // the list are ignored.
        if (!enableSetting()) {
            return;
        }

        final Bulb bulb = event.bulb;
        WifiBulbController controller = event.controller;
        int bulbIndex = currentBulbs.indexOf(bulb);

        if (bulbIndex < 0) {
            return;
        }

        Bulb currentBulb = currentBulbs.get(bulbIndex);
        // The flag is set on the listed instance, which may differ from the event's object even
        // when the two are equal.
        currentBulb.connected = event.isConnected;

        // On connect, the wifi list is re-sorted, a refresh is queued on the RecyclerView, and the
        // controller's schedule is fetched. On disconnect, an attached throwable also drops the
        // device from bulbManager before the re-sort.
        if (event.isConnected) {
            sortBulbs(wifiBulbs);
            bulbsRecyclerView.post(
                () -> refreshAdapter()
            );

            RxUtils.subscribeQuietly(controller.getSchedule());

        } else  {
            if (event.throwable != null) {
                bulbManager.removeBulb(currentBulb);
                sortBulbs(wifiBulbs);
                bulbsRecyclerView.post(
                    () -> refreshAdapter()
                );

            } else {
                sortBulbs(wifiBulbs);
                bulbsRecyclerView.post(
                    () -> refreshAdapter()
                );
            }
        }
    }

    private void onWifiBulbConnectionError(Throwable error) {
        Log.e(TAG, error.toString());

        unsubscribeConnection();
        subscribeConnection();
    }

    private void unsubscribeConnection() {
        if (connectionSubscription != null && !connectionSubscription.isUnsubscribed())
            connectionSubscription.unsubscribe();
    }

    private void subscribeStateChange() {
        stateChangeSubscription = rxBus
            .observe(WifiBulbStateChangeRxEvent.class)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                event -> onWifiBulbStateChanged(event),
                error -> onWifiBulbStateError(error)
            );
    }

    private void onWifiBulbStateChanged(WifiBulbStateChangeRxEvent event) {
        if (!isAdded()) {
            return;
        }

        final byte[] data = event.data;
        BulbInfo bulbInfo = event.bulbInfo;
        final Bulb bulb = event.bulb;
        final BulbDevice controller = event.controller;

        // An event with neither raw data nor parsed info carries nothing to apply.
        if (data == null && bulbInfo == null) {
            return;
        }

        int bulbIndex = currentBulbs.indexOf(bulb);

        if (bulbIndex < 0) {
            return;
        }

        Bulb currentBulb = currentBulbs.get(bulbIndex);

        // Supplied info is used as is. Raw data is parsed only when its first byte, read unsigned,
        // is 129. Any other data leaves info unchanged, but the BulbEvent and the time update
        // below still happen.
        if (data == null) {
            currentBulb.info = bulbInfo;

        } else if (ByteUtils.unsigned(data[0]) == 129) {
            bulbInfo = BulbCodec.parseBulbInfo(data);
            currentBulb.info = bulbInfo;
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(currentBulb));

        // List.equals compares elements in order. The refresh therefore runs when currentBulbs is
        // wifiBulbs, or when it holds the same bulbs in the same order.
        if (currentBulbs.equals(wifiBulbs)) {
            bulbsRecyclerView.post(
                () -> refreshAdapter()
            );
        }

        subscribeBytes(controller.setTime(Calendar.getInstance()));
    }

    private void onWifiBulbStateError(Throwable error) {
        Log.e(TAG, error.toString());

        unsubscribeStateChange();
        subscribeStateChange();
    }

    private void unsubscribeStateChange() {
        if (stateChangeSubscription != null && !stateChangeSubscription.isUnsubscribed())
            stateChangeSubscription.unsubscribe();
    }

    public void subscribePermissions() {
        // One-shot listener for the permissions grant. onStart releases it when coarse location is
        // already granted.
        permissionsSubscription = rxBus
            .observe(AllPermissionsGrantedRxEvent.class)
            .take(1)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                event -> onAllPermissionsGranted(event),
                error -> onPermissionsError(error)
            );
    }

    private void onAllPermissionsGranted(AllPermissionsGrantedRxEvent event) {
        // Loads type 0 rows only when enableSettingIfUnset() returns true. The subscription is
        // released in every case.
        if (enableSettingIfUnset()) {
            scanForRemoteBulbs();
        }

        unsubscribePermissions();
    }

    private void onPermissionsError(Throwable error) {
        EventLogger.logException(TAG, error);

        unsubscribePermissions();
        subscribePermissions();
    }

    public void unsubscribePermissions() {
        if (permissionsSubscription != null && !permissionsSubscription.isUnsubscribed())
            permissionsSubscription.unsubscribe();
    }

    private void subscribeConfigCompletion() {
        // One-shot listener created by onBulbConfigured. Errors are only logged and not
        // resubscribed, unlike the other listeners here.
        configCompletionSubscription = rxBus
            .observe(WifiBulbConfiguringDialogCompletionRxEvent.class)
            .take(1)
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                event -> onConfiguringDialogCompleted(event),
                error -> EventLogger.logException(TAG, error)
            );
    }

    private void onConfiguringDialogCompleted(WifiBulbConfiguringDialogCompletionRxEvent event) {
        // If the phone is still on a bulb network, suppression is lifted and the found dialog
        // returns. Otherwise an empty list shows the local empty state.
        if (isConnectedToBulbWifi()) {
            dialogSuppressed = false;
            showFoundDialog();
            return;
        }

        if (currentBulbs.size() == 0) {
            showEmptyState(false);
        }
    }

    private void unsubscribeCompletion() {
        if (configCompletionSubscription != null && !configCompletionSubscription.isUnsubscribed())
            configCompletionSubscription.unsubscribe();
    }

    private void registerNetworkReceiver() {
        if (!receiverRegistered) {
            // Listens for CONNECTIVITY_ACTION through the activity. The flag prevents double
            // registration, and unregisterNetworkReceiver relies on it.
            getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    private void unregisterNetworkReceiver() {
        if (receiverRegistered) {
            getActivity().unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * One-shot listener used after restoreWifi. It reacts to the first connected Wi-Fi broadcast
     * after registration and then unregisters itself.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        private int retryLimit = 15;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky copy delivered on registration tells of the network left behind.
            if (isInitialStickyBroadcast()) return;
            // A null active network, a mobile network, any other non-Wi-Fi type, or a Wi-Fi
            // network that is not yet connected are all ignored, and the receiver keeps waiting.
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

            if (networkInfo == null) {
                return;
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return;
            }

            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                return;
            }

            if (!networkInfo.isConnected()) {
                return;
            }

            // The receiver is unregistered before handling, so later connectivity changes cannot
            // call onNetworkReconnected again for the same setup.
            unregisterNetworkReceiver();
            onNetworkReconnected();
        }
    }
}
