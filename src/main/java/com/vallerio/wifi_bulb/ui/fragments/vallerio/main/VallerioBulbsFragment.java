/*
 * Shows the user's lamps in a swipe-refreshable list and drives their discovery, connection and
 * cloud sync. On the first onStart stored rows are read from the database, and the query callback
 * calls refreshBulbs. refreshBulbs marks bulbs disconnected, stops any scan and calls
 * syncRemoteBulbs: with a user token the cloud list is fetched and merged by addOrUpdateBulb, and
 * startLampScan then runs local discovery whose hits go through onBulbScanned and connectBulb
 * until a delayed onScanFinished sorts, uploads and hides the spinner. currentBulbs points at
 * either remoteBulbs or localBulbs, chosen by ensureBluetoothOn(), and most edits to it happen
 * under the lock object. Rx bus subscriptions opened in onCreate and closed in onDestroy feed
 * connection, state, rename and delete events back into the list, and a lamp-setup flow moves the
 * phone off a lamp's Wi-Fi network and back while watching connectivity broadcasts.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment.Host;
import com.vallerio.wifi_bulb.util.ByteUtils;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.util.RxUtils;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.events.BulbEvent;
import com.vallerio.wifi_bulb.events.RefreshBulbsEvent;
import com.vallerio.wifi_bulb.events.rx_bus.AllPermissionsGrantedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BulbChangedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BulbDeletedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.ConfiguringDialogRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.HomeWifiNetworkConnectedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConfiguredRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConfiguringDialogCompletionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConnectionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbStateChangeRxEvent;
import com.vallerio.wifi_bulb.ui.interfaces.Identifiable;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioAddLampActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioEditLampActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioMainActivity;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioBulbsAdapter;
import com.vallerio.wifi_bulb.ui.dialogs.CompletedDialog;
import com.vallerio.wifi_bulb.ui.dialogs.InputDialog;
import com.vallerio.wifi_bulb.ui.dialogs.SetupDialog;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioWarrantyDialog;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioWifiLampFoundDialog;
import com.vallerio.wifi_bulb.ui.fragments.RemoteLoginFragment;
import com.vallerio.wifi_bulb.ui.fragments.RemoteRegisterFragment;
import com.vallerio.wifi_bulb.ui.views.vallerio.TouchyRecyclerView;
import com.vallerio.wifi_bulb.web.BoosterClient;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.BaseResponse;
import com.vallerio.wifi_bulb.web.model.BulbsResponse;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;

/**
 * Acts as the list adapter's BulbActionListener; bulbManager, bulbDiscovery, wifiManager, resumed,
 * sendCommand and ensureBluetoothOn come from the base classes.
 */
public class VallerioBulbsFragment extends DeviceFragment implements VallerioBulbsAdapter.BulbActionListener {

    /**
     * Used as the log and exception tag and as the extra value of the connect-milestone screen
     * event.
     */
    public static final String TAG = "VallerioBulbsFragment";

    @BindView(R.id.list_bulbs) protected TouchyRecyclerView bulbsRecyclerView;
    @BindView(R.id.swipe_refresh_bulbs) protected SwipeRefreshLayout bulbsSwipeRefreshLayout;

    @BindView(R.id.btn_all_on) protected Button allBulbsOnButton;
    @BindView(R.id.btn_all_off) protected Button allBulbsOffButton;

    @BindView(R.id.txt_no_lamps_local) protected TextView noLampsLocalText;
    @BindView(R.id.txt_no_lamps_remote) protected TextView noLampsRemoteText;

    @BindView(R.id.btn_register) protected Button registerRemoteButton;
    @BindView(R.id.btn_sign_in) protected Button signInRemoteButton;

    /**
     * Injected in onCreate by the app component; each subscribe method listens on it, and the
     * setup flow posts ConfiguringDialogRxEvent through it.
     */
    @Inject protected EventBus rxBus;

    /**
     * Hosting activity viewed as Identifiable; set in onAttach and cleared in onDetach.
     */
    private Identifiable host;

    /**
     * Guards the adding, removing and merging edits of currentBulbs; onBulbScanned also holds the
     * fragment's own monitor while it takes this one.
     */
    private final Object lock = new Object();
    private List<Bulb> localBulbs = new ArrayList<>();
    private List<Bulb> remoteBulbs = new ArrayList<>();
    /**
     * Bulbs seen in the current discovery round, cleared by each startLampScan; onBulbScanned adds
     * each bulb once, judged by contains().
     */
    private List<Bulb> scannedBulbs = new ArrayList<>();
    /**
     * Alias of remoteBulbs or localBulbs, not a copy, so edits land in that list. It is null until
     * selectBulbList runs in onStart, and refreshAdapter makes the same choice if it is still
     * null.
     */
    private List<Bulb> currentBulbs;

    private CloudBulbApi remoteApi = CloudBulbClient.getApi();

    /**
     * wifiNetworkId is passed to reconnectNetwork, where -1 skips enableNetwork. isConnectedToLamp
     * sets it to -1 and saves the lamp network's id in previousNetworkId, which the configured
     * handlers remove when it is above -1.
     */
    private int wifiNetworkId;
    private int previousNetworkId;
    private BroadcastReceiver networkReceiver = new NetworkChangeReceiver();
    /**
     * Lets registerNetworkReceiver avoid a second registration and unregisterNetworkReceiver avoid
     * unregistering a receiver that is not registered, which Context.unregisterReceiver rejects
     * with IllegalArgumentException.
     */
    private boolean receiverRegistered;

    /**
     * Numbering base for the placeholder names of unnamed bulbs; it is reset to the current list
     * size before each cloud sync and each scan.
     */
    private int stubNameCounter;
    private VallerioBulbsAdapter bulbsAdapter;
    /**
     * Runs the delayed scan-finish and scan-timeout callbacks; removeCallbacksAndMessages(null) on
     * it cancels both at once.
     */
    private Handler handler;
    private VallerioWifiLampFoundDialog lampFoundDialog;

    /**
     * Counts onStart calls since onCreate so that only the first one loads the list; later returns
     * from other screens keep what is shown.
     */
    private int startCount = 0;
    /**
     * addLampOpened lets only the first bulb discovered during setup open the add screen;
     * searchingForLamp keeps showLampFoundDialog from reopening while a setup is under way.
     */
    private boolean addLampOpened;
    private boolean searchingForLamp;
    private boolean bulbConfiguring;

    /**
     * Both flags are read by canSwitchAll and cleared by openControl.
     */
    private boolean controlsBusy = false;
    private boolean singleBulbBusy = false;

    /**
     * Set during the Wi-Fi configuring flow. While it is true, refreshBulbs also drops every
     * device from bulbManager and both scan windows double from 5000 to 10000 ms; onScanFinished
     * clears it.
     */
    private boolean configuringMode = false;

    private Subscription homeNetworkSubscription;
    private Subscription searchSubscription;
    private Subscription configuredSubscription;
    private Subscription connectionSubscription;
    private Subscription stateChangeSubscription;
    private Subscription permissionsSubscription;
    private Subscription dialogCompletionSubscription;
    private Subscription bulbChangedSubscription;
    private Subscription bulbDeletedSubscription;

    /**
     * Left empty; the host is taken from the context in onAttach instead.
     */
    @Override
    public void setHost(Host host) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the hosting activity does not implement
        // Identifiable.
        host = (Identifiable) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the subscribe calls below, since each of them reads rxBus.
        ApplicationLoader.getAppComponent().inject(this);

        // Resetting here means a recreated fragment loads again on its first onStart.
        startCount = 0;
        handler = new Handler();

        // These subscriptions live from creation to onDestroy, so bus events are handled even
        // while the fragment is stopped; several handlers check isAdded first for that reason.
        subscribeHomeWifi();
        subscribeConnection();
        subscribeStateChange();
        subscribePermissions();
        subscribeBulbChanged();
        subscribeBulbDeleted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_bulbs_vallerio, container, false);
        // Binds the BindView fields, which are used from onActivityCreated on.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter exist from here, before onStart first touches them.
        setupSwipeRefresh();
        setupRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        startCount++;
        // Any later onStart, such as a return from the control screen, leaves the list and scan as
        // they are.
        if (startCount > 1) {
            return;
        }
        // The list must be chosen before loading, since the database callback fills currentBulbs.
        selectBulbList();
        // With ensureBluetoothOn() true the phone is first checked for a lamp network: if it has
        // joined one, setup is offered instead of loading; otherwise rows of type 1 are read.
        if (ensureBluetoothOn()) {
            if (isConnectedToLamp()) {
                showLampFoundDialog();
            } else {
                loadRemoteBulbs();
            }
        } else {
            // Otherwise local loading waits for coarse location permission. If it is already
            // granted, the pending permissions subscription is dropped and rows of type 0 load
            // now; if not, onPermissionsGranted loads them when the permission event arrives.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                unsubscribePermissions();
                loadLocalBulbs();
            }
        }
    }

    @Override
    protected void onThemeChanged(final int theme) {
    }

    @Override
    public String getClassName() {
        return getString(R.string.screen_name_bulbs_fragment_vallerio);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the pending scan-finish and timeout callbacks before stopping discovery, so
        // neither runs against a stopped screen; startCount is kept, so the next onStart does not
        // reload.
        handler.removeCallbacksAndMessages(null);
        stopScanning();
        dismissLampFoundDialog();
    }

    @Override
    public void onDestroy() {
        // Each bus subscription and the network receiver end here, matching their start in
        // onCreate, onLampSetupBulb and reconnectNetwork.
        unsubscribeHomeWifi();
        unsubscribeConnection();
        unsubscribeStateChange();
        unsubscribeConfigured();
        unsubscribeSearch();
        unsubscribePermissions();
        unsubscribeDialogCompletion();
        unsubscribeBulbChanged();
        unsubscribeBulbDeleted();
        unregisterNetworkReceiver();

        searchingForLamp = false;
        bulbConfiguring = false;

        // Detaches the adapter's row callbacks from this fragment, so late row events no longer
        // reach it.
        bulbsAdapter.setActionListener(null);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    protected void handleWifiState(final int wifiState) {
        // Any Wi-Fi state report while the phone is joined to a lamp network offers setup again;
        // the dialog is reused and stays closed while searchingForLamp is set.
        if (isConnectedToLamp()) {
            showLampFoundDialog();
        }
    }

    @Override
    protected void onSourceChanged(String source, boolean online) {
        // A report tagged with this class's own name is skipped. For any other, the list is
        // reselected and, if online, refreshed; devices and the list are cleared only when
        // ensureBluetoothOn() is false.
        if (source.equals(VallerioBulbsFragment.class.getSimpleName())) {
            return;
        }
        selectBulbList();
        if (online) {
            refreshBulbs(!ensureBluetoothOn());
        }
    }

    @Override
    protected void onAccountChanged() {
        // An account change reloads only the list shown when ensureBluetoothOn() is true, and
        // refreshBulbs gets false, so existing entries stay.
        if (ensureBluetoothOn()) {
            refreshBulbs(false);
        }
    }

    @Override
    public void onBulbClick(final Bulb bulb) {
        // Taps while the fragment is not resumed are dropped.
        if (!resumed) {
            return;
        }

        if (!AppPrefs.isBulbClicked(getActivity())) {
            AppPrefs.setBulbClicked(getActivity(), true);
        }

        // An open swipe row is closed before any navigation or dialog.
        bulbsAdapter.closeOpenSwipe();

        // Order matters: an unnamed bulb is named first, a bulb whose on flag is false goes
        // through the setup choice, and only then is the control screen opened.
        if (TextUtils.isEmpty(bulb.name)) {
            showRenameDialog(bulb);
        } else if (!bulb.on) {
            showSetupDialog(bulb);
        } else {
            openControl(bulb);
        }
    }

    @Override
    public void onBulbEdit(final Bulb bulb) {
        openEditLamp(bulb);
    }

    @Override
    public void onBulbPowerToggle(final Bulb bulb) {
        // turnOn holds the state read from bulb.info before the command, and the success handler
        // stores its negation, so a bulb reported on shows as off once the call succeeds.
        final boolean turnOn = bulb.info.on;
        final BulbDevice controller = bulbManager.getDevice(bulb);
        Observable observable = null;
        if (controller != null) {
            if (turnOn) {
                observable = controller.getInfo();
            } else {
                observable = controller.getState();
            }
        }
        // With no registered device there is no command, and nothing changes.
        if (observable == null) {
            return;
        }
        observable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    bulb.info.on = !turnOn;
                    refreshAdapter();
                }, throwable -> {
                    // A failed command counts as a lost link. With ensureBluetoothOn() true the
                    // bulb stays listed but marked disconnected; otherwise it leaves the list. In
                    // both cases its device is disconnected and dropped from bulbManager, so the
                    // next connect starts fresh.
                    synchronized (lock) {
                        if (ensureBluetoothOn()) {
                            bulb.connected = false;
                        } else {
                            currentBulbs.remove(bulb);
                        }
                        refreshAdapter();
                    }
                    final BulbDevice device = bulbManager.getDevice(bulb);
                    if (device != null) {
                        device.disconnect();
                    }
                    bulbManager.removeBulb(bulb);
                    EventLogger.logException(TAG, (Throwable) throwable);
                });
    }

    @Subscribe
    public void onEvent(RefreshBulbsEvent event) {
        // The bus event refreshes with isOnline true, so devices and the shown list are cleared
        // before loading again.
        refreshBulbs(true);
    }

    @OnClick(R.id.btn_all_on)
    public void onAllBulbsOn() {
        // Refused while either busy flag is set or the swipe spinner shows, that is while a load
        // or scan runs.
        if (!canSwitchAll()) {
            return;
        }
        bulbsAdapter.closeOpenSwipe();
        switchAllBulbs(true);
    }

    @OnClick(R.id.btn_all_off)
    public void onAllBulbsOff() {
        if (!canSwitchAll()) {
            return;
        }
        bulbsAdapter.closeOpenSwipe();
        switchAllBulbs(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 123 is the one showSetupDialog uses to open the networks screen; all other
        // results go to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 123) {
            showCompletedDialog();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.btn_sign_in)
    protected void onRemoteSignInClicked() {
        // The login and registration screens are pushed over this list through the base class's
        // addFragment.
        addFragment(new RemoteLoginFragment());
    }

    @OnClick(R.id.btn_register)
    protected void onRemoteLoginClicked() {
        addFragment(new RemoteRegisterFragment());
    }

    public void refreshWithConfiguring(final boolean isOnline, final boolean configuring) {
        // The flag is set before refreshing because refreshBulbs passes it to resetBulbStates, and
        // syncRemoteBulbs and startLampScan read it for their delays.
        configuringMode = configuring;
        refreshBulbs(isOnline);
    }

    public void refreshBulbs(boolean isOnline) {
        // A refresh posted 5 s ahead may come after the screen has closed; the shared scan and
        // devices then belong to a newer screen.
        if (!isAdded()) return;
        // Order under the lock: mark bulbs disconnected, stop discovery, clear devices and list if
        // online, then restartLoading, which cancels pending timers and starts the cloud sync or
        // scan.
        synchronized (lock) {
            resetBulbStates(configuringMode);
            stopScanning();
            if (isOnline) {
                resetLocalBulbs();
                hideNoLamps();
            }
            restartLoading();
        }
    }

    public boolean addBulb(final Bulb bulb) {
        // The mac is recorded before the duplicate check, so even a bulb already listed counts
        // toward the connect milestones.
        rememberBulbId(bulb.mac);
        synchronized (lock) {
            // Duplicates are judged by Bulb.equals through indexOf; a new bulb is appended, and
            // only its row is inserted in the adapter.
            if (currentBulbs.indexOf(bulb) >= 0) {
                return false;
            }

            currentBulbs.add(bulb);
            bulbsAdapter.notifyItemInserted(currentBulbs.size() - 1);
            return true;
        }
    }

    public boolean updateBulb(final Bulb bulb) {
        // Runs without the lock. Only the name is copied into the listed instance, and false tells
        // the caller the bulb is not listed, which onBulbChanged uses to add it instead.
        final int pos = currentBulbs.indexOf(bulb);
        if (pos < 0) {
            return false;
        }

        currentBulbs.get(pos).name = bulb.name;
        bulbsAdapter.notifyItemChanged(pos);
        return true;
    }

    public boolean removeBulb(final Bulb bulb) {
        synchronized (lock) {
            // Removes the row and forgets its device; returns false with no side effects when the
            // bulb is not listed.
            final int pos = currentBulbs.indexOf(bulb);
            if (pos < 0) {
                return false;
            }

            currentBulbs.remove(pos);
            bulbManager.removeBulb(bulb);
            bulbsAdapter.notifyItemRemoved(pos);
            return true;
        }
    }

    public void setAllBulbsPower(final boolean isOn) {
        // Bulbs whose device is missing or not connected are skipped silently. The others get the
        // command picked by isOn and have info.on set to isOn only after it succeeds; failures are
        // just logged.
        com.annimon.stream.Stream.of(currentBulbs).forEach(bulb -> {
            final BulbDevice controller = bulbManager.getDevice(bulb);

            if (controller == null) {
                return;
            }

            if (controller.isConnected()) {
                Observable observable = null;
                if (isOn) {
                    observable = controller.getState();
                } else {
                    observable = controller.getInfo();
                }
                if (observable != null) {
                    observable.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
                        bulb.info.on = isOn;
                        refreshAdapter();
                    }, throwable -> EventLogger.logException(TAG, (Throwable) throwable));
                }
            }
        });
    }

    private void setupRecyclerView() {
        // Rows are separated by the divider drawable set here.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.lamps_list_item_divider));

        bulbsAdapter = new VallerioBulbsAdapter();
        // currentBulbs may still be null at this point; refreshAdapter hands the adapter the
        // chosen list later.
        bulbsAdapter.setBulbs(currentBulbs);
        bulbsAdapter.setActionListener(this);

        bulbsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bulbsRecyclerView.addItemDecoration(itemDecoration);
        bulbsRecyclerView.setHasFixedSize(true);
        bulbsRecyclerView.setAdapter(bulbsAdapter);
        // Taps outside any row close an open swipe.
        bulbsRecyclerView.setOutClickListener(() -> bulbsAdapter.closeOpenSwipe());
    }

    private void setupSwipeRefresh() {
        // Pulling refreshes with isOnline false, which keeps the list but marks every bulb
        // disconnected first.
        bulbsSwipeRefreshLayout.setOnRefreshListener(() -> refreshBulbs(false));

        // Below API 21 a different color resource is used for the progress circle's background.
        if (Build.VERSION.SDK_INT < 21) {
            bulbsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorSwipeLayoutBackgroundVallerio));
        } else {
            bulbsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshBackgroundVallerio));
        }

        bulbsSwipeRefreshLayout.setColorSchemeColors(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshProgressVallerio));
    }

    private void switchAllBulbs(final boolean isOn) {
        setAllBulbsPower(isOn);
    }

    /**
     * Every bulb is marked disconnected so anyBulbConnected checks it again; with disconnectAll
     * its device is also dropped from bulbManager, forcing a new controller on the next connect.
     */
    private void resetBulbStates(final boolean disconnectAll) {
        for (final Bulb bulb : currentBulbs) {
            bulb.connected = false;
            if (disconnectAll) {
                bulbManager.removeBulb(bulb);
            }
        }
        refreshAdapter();
    }

    private void showSwipeRefresh() {
        if (!bulbsSwipeRefreshLayout.isRefreshing()) {
            bulbsSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void hideSwipeRefresh() {
        if (bulbsSwipeRefreshLayout.isRefreshing()) {
            bulbsSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void connectBulb(final Bulb bulb) {
        // A bulb here must be driven by a WifiBulbController: a missing device is created, a
        // device of another kind is dropped and replaced, and a matching one is reused.
        BulbDevice controller = bulbManager.getDevice(bulb);
        if (controller == null) {
            controller = new WifiBulbController(bulb);
        } else if (!(controller instanceof WifiBulbController)) {
            bulbManager.removeBulb(bulb);
            controller = new WifiBulbController(bulb);
        }
        bulbManager.putBulb(bulb, controller);
        // An already connected controller only needs the flag and a re-sort of remoteBulbs.
        // Otherwise setPower(true, null) is issued with no listener, so this method learns nothing
        // of the result.
        if (controller.isConnected()) {
            bulb.connected = true;
            if (ensureBluetoothOn()) {
                sortBulbs(remoteBulbs);
                refreshAdapter();
            }
        } else {
            controller.setPower(true, null);
        }
    }

    private void connectLocalBulb(final Bulb bulb) {
        // Mirrors connectBulb for CloudBulbDevice, except that a connected device of another kind
        // is kept and the method returns without touching it.
        BulbDevice controller = bulbManager.getDevice(bulb);
        if (controller == null) {
            controller = new CloudBulbDevice(bulb);
        } else if (!(controller instanceof CloudBulbDevice)) {
            if (controller.isConnected()) {
                return;
            }
            bulbManager.removeBulb(bulb);
            controller = new CloudBulbDevice(bulb);
        }
        bulbManager.putBulb(bulb, controller);
        // Copied into a final local so the anonymous listener can use the device chosen above.
        BulbDevice finalController = controller;
        controller.setPower(true, new BulbListenerAdapter() {
            @Override
            public void onAttached(Bulb bulb) {
                // Callbacks can come after the screen has closed, so each one first checks
                // isAdded.
                if (!isAdded()) {
                    return;
                }
                if (ensureBluetoothOn()) {
                    bulb.connected = true;
                    // Setting type 2 makes addOrUpdateBulb route this bulb to connectLocalBulb on
                    // later merges.
                    bulb.type = 2;
                    // Listener callbacks may not arrive on the view's thread, so the sort and the
                    // adapter refresh are posted to the recycler view.
                    bulbsRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            sortBulbs(remoteBulbs);
                            refreshAdapter();
                        }
                    });
                }
                // The schedule request is started through RxUtils.subscribeQuietly whether or not
                // the list was updated.
                RxUtils.subscribeQuietly(finalController.getSchedule());
            }

            @Override
            public void onDetached(Bulb bulb) {
                if (!isAdded()) {
                    return;
                }
                super.onDetached(bulb);
                if (ensureBluetoothOn()) {
                    bulb.connected = false;
                    // The device can report this while its caller walks the list, so the list is
                    // re-sorted afterwards, with the adapter refresh.
                    bulbsRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            sortBulbs(remoteBulbs);
                            refreshAdapter();
                        }
                    });
                }
            }

            @Override
            public void onDataReceived(Bulb bulb, byte[] data) {
                if (!isAdded()) {
                    return;
                }
                // Only frames whose first byte, read unsigned, is 129 are parsed into bulb.info;
                // any other frame is ignored. A parsed frame is posted as a BulbEvent, refreshes
                // the list when ensureBluetoothOn() is true, and is answered with the phone's
                // current time.
                if (ByteUtils.unsigned(data[0]) == 129) {
                    bulb.info = BulbCodec.parseBulbInfo(data);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));

                    if (ensureBluetoothOn()) {
                        bulbsRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshAdapter();
                            }
                        });
                    }

                    RxUtils.subscribeQuietly(finalController.setTime(Calendar.getInstance()));
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }
        });
    }

    private void loadRemoteBulbs() {
        loadBulbsFromDb(1);
    }

    private void loadLocalBulbs() {
        loadBulbsFromDb(0);
    }

    private void loadBulbsFromDb(final int bulbsType) {
        synchronized (lock) {
            // Emptied before the query starts, so the result replaces the old entries rather than
            // adding to them.
            currentBulbs.clear();
        }
        // The query runs asynchronously and reports through queryListResultCallback; the screen
        // may be gone by then, hence the isAdded check.
        SQLite.select().from(Bulb.class)
                .where(BulbTable.BulbTypeCondition.eq(bulbsType)).async()
                .queryListResultCallback((transaction, result) -> {
                    if (!isAdded()) {
                        return;
                    }

                    if (result.isEmpty()) {
                        showNoLamps(false);
                    } else {
                        synchronized (lock) {
                            currentBulbs.addAll(result);
                            refreshAdapter();
                            hideNoLamps();
                        }
                    }
                    // Whatever the result, refreshBulbs(false) then starts the cloud sync or scan
                    // over the loaded rows.
                    refreshBulbs(false);
                }).execute();
    }

    private Boolean hasRemoteAccount() {
        // A non-empty stored user token counts as an account. It decides between cloud fetch and
        // scan-only in syncRemoteBulbs, and whether scanned bulbs are written to the database.
        final String userToken = AppPrefs.UserPrefs.getUserToken(getActivity());
        return !TextUtils.isEmpty(userToken);
    }

    private void syncRemoteBulbs() {
        // Cloud devices from an earlier round are dropped before the merge creates new ones.
        bulbManager.removeCloudDevices();

        if (hasRemoteAccount()) {
            // Example: with 3 listed bulbs, the first unnamed cloud bulb gets the number 4, since
            // addOrUpdateBulb pre-increments.
            stubNameCounter = currentBulbs.size();

            // The fallback timer fires after 5000 ms, or 10000 ms in configuring mode.
            // onRemoteBulbsLoaded cancels it; the failure path leaves it to fire next to the
            // scan's own timer.
            handler.postDelayed(() -> onScanTimeout(), (configuringMode ? 2 : 1) * 5000);

            // The cloud list is fetched on the io scheduler and delivered on the main thread;
            // after 5 seconds a timeout error goes to onRemoteLoadFailed instead.
            remoteApi.getBulbs()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .timeout(5, TimeUnit.SECONDS)
                    .subscribe(response -> onRemoteBulbsLoaded(response),
                            error -> onRemoteLoadFailed(error));
        } else {
            startLampScan();
        }
    }

    private void onRemoteBulbsLoaded(final BulbsResponse response) {
        if (!isAdded()) {
            return;
        }

        // With no bulbs in the response the posted timeout is cancelled and the lamp scan starts
        // right away.
        if (response.bulbs == null) {
            handler.removeCallbacksAndMessages(null);
            startLampScan();
            return;
        }

        // Cancels the fallback onScanTimeout before startLampScan posts its own finish timer.
        handler.removeCallbacksAndMessages(null);

        for (RemoteBulb b : response.bulbs) {
            // Only entries with status "enabled" are merged, and an online value of "yes" lets the
            // merge connect them through the cloud device.
            if ("enabled".equals(b.status)) {
                addOrUpdateBulb(b.convert(), "yes".equals(b.online));
            }
        }

        // The local scan runs after the merge, so scanned bulbs are matched against entries
        // already listed.
        startLampScan();
    }

    private void addOrUpdateBulb(final Bulb bulb, final boolean isOnline) {
        if (!isAdded()) {
            return;
        }

        // An unnamed cloud bulb only gets a pendingName, which the rename dialog offers as initial
        // text; name stays empty, so a tap still opens that dialog.
        if (TextUtils.isEmpty(bulb.name)) {
            bulb.pendingName = getString(R.string.lamps_stub_item, ++stubNameCounter);
        }

        // Any old device is dropped first, so the connect calls below create a fresh one.
        bulbManager.removeBulb(bulb);

        // A synchronous lookup by mac on the calling thread decides between inserting a new row
        // and merging into the stored one.
        final Bulb existingBulb = SQLite.select()
                .from(Bulb.class)
                .where(BulbTable.BulbIdCondition.eq(bulb.mac)).limit(1).querySingle();

        synchronized (lock) {
            if (existingBulb == null) {
                // A new row keeps a positive dateSaved from the cloud and otherwise gets the
                // current time; a failed save is printed, and the bulb is still listed.
                if (bulb.dateSaved <= 0) {
                    bulb.dateSaved = System.currentTimeMillis();
                }

                try {
                    bulb.save();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bulb.on = true;
                currentBulbs.add(bulb);

                if (isOnline) {
                    connectLocalBulb(bulb);
                }
            } else {
                boolean changed = false;

                // The instance already in the list is preferred, so the adapter's object gets the
                // changes; the database copy is used when the bulb is not listed.
                int pos = currentBulbs.indexOf(existingBulb);
                Bulb targetBulb = existingBulb;
                if (pos >= 0) {
                    targetBulb = currentBulbs.get(pos);
                }

                // Cloud data wins only when newer. For example, a stored dateSaved of 1000 against
                // a cloud value of 2000 copies the name and a non-empty ip, and stamps the current
                // time rather than 2000.
                if (targetBulb.dateSaved < bulb.dateSaved) {
                    targetBulb.dateSaved = System.currentTimeMillis();
                    targetBulb.name = bulb.name;
                    if (!TextUtils.isEmpty(bulb.ip)) {
                        targetBulb.ip = bulb.ip;
                    }
                    changed = true;
                }

                // The cloud's id of the lamp, which group requests send, is kept on the stored
                // row.
                if (!TextUtils.equals(targetBulb.model, bulb.model)) {
                    targetBulb.model = bulb.model;
                    changed = true;
                }

                // A bulb not currently connected is switched to type 2, so it is reached through
                // connectLocalBulb.
                if (!targetBulb.connected) {
                    targetBulb.type = 2;
                    changed = true;
                }

                if (changed) {
                    targetBulb.update();
                }

                targetBulb.on = true;

                // A changed bulb that is already listed moves to the end; an unlisted one is
                // appended.
                if (pos >= 0) {
                    if (changed) {
                        currentBulbs.remove(targetBulb);
                        currentBulbs.add(targetBulb);
                    }
                } else {
                    currentBulbs.add(targetBulb);
                }

                // Type 2 bulbs connect through the cloud device only when the cloud reports them
                // online; any other type, such as a connected type 1 bulb, goes through
                // connectBulb.
                if (targetBulb.type == 2) {
                    if (isOnline) {
                        connectLocalBulb(targetBulb);
                    }
                } else {
                    connectBulb(targetBulb);
                }
            }

            refreshAdapter();
            hideNoLamps();
        }
    }

    private void onRemoteLoadFailed(final Throwable error) {
        // Any failure, including the 5 second timeout, still falls back to the local scan.
        EventLogger.logException(TAG, error);
        startLampScan();
    }

    private void startLampScan() {
        if (!isAdded()) {
            return;
        }

        // Example: with 2 listed bulbs, the first unnamed scanned bulb is labelled with 2, and the
        // counter moves to 3.
        stubNameCounter = currentBulbs.size();

        // Discovery runs for 5000 ms, or 10000 ms in configuring mode, before onScanFinished stops
        // it.
        handler.postDelayed(() -> onScanFinished(), (configuringMode ? 2 : 1) * 5000);

        bulbsAdapter.setSelectable(true);

        scannedBulbs.clear();
        // scannedBulbs is emptied before discovery starts, so it holds only this round's hits.
        bulbDiscovery.start(b -> onBulbScanned(b), 0);
    }

    private void onScanFinished() {
        if (!isAdded()) {
            return;
        }

        // Discovery is stopped before the list is judged; configuring mode then ends, and the
        // configuring dialog is told through the bus to close.
        bulbDiscovery.stop();

        if (configuringMode) {
            configuringMode = false;
            rxBus.post(new ConfiguringDialogRxEvent(false));
        }

        if (currentBulbs.isEmpty()) {
            showNoLamps(false);
        } else {
            // The list is sorted, and the whole list uploaded for a logged-in user, only when
            // anyBulbConnected returns true.
            if (anyBulbConnected()) {
                sortBulbs(currentBulbs);
                refreshAdapter();

                uploadBulbs(currentBulbs);
            }

            // The warranty check runs whenever the list is not empty, connected or not.
            showWarrantyIfDue(getActivity());
        }
        hideSwipeRefresh();
    }

    private void onScanTimeout() {
        if (!isAdded()) {
            return;
        }

        // Same outcome as onScanFinished, but without stopping discovery, leaving configuring mode
        // or uploading; it only settles the list view and the spinner.
        if (currentBulbs.isEmpty()) {
            showNoLamps(false);
        } else {
            if (anyBulbConnected()) {
                sortBulbs(currentBulbs);
                refreshAdapter();
            }
        }
        hideSwipeRefresh();
    }

    // Updates the connection flags and reports whether any bulb that was not marked connected is connected now
    private boolean anyBulbConnected() {
        // Example: flags true and false, where the second bulb's device is connected, give true;
        // flags true and true give false, since flagged bulbs are skipped. A bulb still not
        // connected also loses its device.
        synchronized (lock) {
            boolean connected = false;
            for (final Bulb bulb : currentBulbs) {
                if (bulb.connected) {
                    continue;
                }
                final BulbDevice controller = bulbManager.getDevice(bulb);
                bulb.connected = (controller != null) && controller.isConnected();
                if (!bulb.connected) {
                    bulbManager.removeBulb(bulb);
                }
                if (!connected && !bulb.connected) {
                    continue;
                }
                connected = true;
            }
            return connected;
        }
    }

    private void registerBulbOnServer(final Bulb bulb) {
        if (!isAdded()) {
            return;
        }
        final Context context = getActivity();
        // The account user id is used when present, else a device id; the key is that id followed
        // by the mac, so each pair is tracked once.
        String userId = AppPrefs.UserPrefs.getAccountUserId(context);
        if (TextUtils.isEmpty(userId)) {
            userId = KeyboardUtils.getDeviceId(context);
        }
        final String key = userId + bulb.mac;
        // The tracking call is made only while the key is not flagged. A successful response sets
        // the flag, a failed call clears it so a later scan tries again, and an unsuccessful HTTP
        // reply leaves it unchanged.
        if (!AppPrefs.isBulbFound(context, key)) {
            BoosterClient.getApi().trackDevice(userId, bulb.mac).enqueue(new retrofit2.Callback<BaseResponse>() {
                @Override
                public void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        AppPrefs.setBulbFound(context, key, true);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<BaseResponse> call, Throwable error) {
                    AppPrefs.setBulbFound(context, key, false);
                }
            });
        }
    }

    /**
     * Discovery hits arrive here; the method holds the fragment's monitor, and list edits also
     * take lock.
     */
    private synchronized void onBulbScanned(final Bulb bulb) {
        if (!isAdded()) {
            return;
        }

        if (!scannedBulbs.contains(bulb)) {
            scannedBulbs.add(bulb);
        }

        synchronized (lock) {
            final int pos = currentBulbs.indexOf(bulb);
            // A bulb already listed takes the scanned ip and loses its old device.
            if (pos > -1) {
                final Bulb b = currentBulbs.get(pos);
                bulbManager.removeBulb(b);

                b.ip = bulb.ip;

                // A type 1 bulb only reconnects. Any other is moved to the end as type 1, stored
                // when an account exists, then connected and shown.
                if (b.type == 1) {
                    b.on = true;
                    connectBulb(b);
                    return;
                }
                currentBulbs.remove(b);
                b.type = 1;
                if (hasRemoteAccount()) {
                    b.update();
                }
                b.on = true;
                currentBulbs.add(b);
                connectBulb(b);
                refreshAdapter();
                hideNoLamps();
                return;
            }

            // A bulb not yet listed is reported to the tracking service before anything else.
            registerBulbOnServer(bulb);

            // The label uses the counter before it increments, so numbering starts at the list
            // size when the scan began.
            final String defaultName = getString(R.string.lamps_stub_item, stubNameCounter);
            if (TextUtils.isEmpty(bulb.name)) {
                bulb.pendingName = defaultName;
                bulb.name = defaultName;
                stubNameCounter++;
            }

            // exists() looks the bulb up in the database. A known bulb is reloaded and forced to
            // type 1, and a load failure leaves it out of this scan.
            if (bulb.exists()) {
                // The scanned ip is kept across load() and put back afterwards, so whatever load() loads
                // cannot replace the address just seen on the network.
                final String ip = bulb.ip;
                try {
                    bulb.load();
                } catch (Exception ex) {
                    EventLogger.logException(TAG, ex);
                    return;
                }
                bulb.ip = ip;
                bulb.type = 1;

                if (TextUtils.isEmpty(bulb.name)) {
                    bulb.name = defaultName;
                }

                // With an account the row is updated and sent to the cloud; a failure is logged,
                // and the bulb stays unlisted.
                if (hasRemoteAccount()) {
                    if (bulb.dateSaved < 0) {
                        bulb.dateSaved = System.currentTimeMillis();
                    }
                    try {
                        bulb.update();
                        syncBulbRemote(bulb);
                    } catch (Exception ex) {
                        EventLogger.logException(TAG, ex);
                        return;
                    }
                }
            } else {
                // An unknown bulb is stored and synced only with an account; without one it is
                // listed and connected but kept in memory only.
                if (hasRemoteAccount()) {
                    if (bulb.dateSaved <= 0) {
                        bulb.dateSaved = System.currentTimeMillis();
                    }
                    try {
                        bulb.save();
                    } catch (Exception ex) {
                        EventLogger.logException(TAG, ex);
                        return;
                    }
                    syncBulbRemote(bulb);
                }
            }

            // Each bulb that was not already listed and got through the database steps ends here:
            // marked on, appended, connected and shown.
            bulb.on = true;
            currentBulbs.add(bulb);
            connectBulb(bulb);
            refreshAdapter();
            hideNoLamps();
        }
    }

    public void stopScanning() {
        // Hiding the spinner also re-enables the all on and all off buttons through canSwitchAll.
        hideSwipeRefresh();
        bulbDiscovery.stop();
    }

    private void restartLoading() {
        // Pending timers from an earlier round are cancelled, so they cannot end this one early.
        handler.removeCallbacksAndMessages(null);

        showSwipeRefresh();
        syncRemoteBulbs();
    }

    private void resetLocalBulbs() {
        // Clears bulbManager's local devices, resets it and empties the shown list; refreshBulbs
        // calls it under lock.
        bulbManager.clearLocalDevices();
        bulbManager.reset();
        currentBulbs.clear();
        refreshAdapter();
    }

    private void sortBulbs(final List<Bulb> list) {
        // Order: connected bulbs first, then newer dateSaved first, then named before unnamed,
        // then names by String.compareTo. Example: two disconnected bulbs both saved at 500 and
        // named "b" and "a" come out "a", "b", and a connected bulb saved at 100 comes before
        // both.
        Collections.sort(list, new Comparator<Bulb>() {
            @Override
            public int compare(final Bulb lhs, final Bulb rhs) {
                if (lhs.connected && !rhs.connected) {
                    return -1;
                }

                if (!lhs.connected && rhs.connected) {
                    return 1;
                }

                if (lhs.dateSaved > rhs.dateSaved) {
                    return -1;
                } else if (lhs.dateSaved < rhs.dateSaved) {
                    return 1;
                }

                if (TextUtils.isEmpty(lhs.name) && TextUtils.isEmpty(rhs.name)) {
                    return 0;
                }

                if (!TextUtils.isEmpty(lhs.name) && TextUtils.isEmpty(rhs.name)) {
                    return -1;
                }

                if (TextUtils.isEmpty(lhs.name) && !TextUtils.isEmpty(rhs.name)) {
                    return 1;
                }

                return lhs.name.compareTo(rhs.name);
            }
        });
    }

    private boolean isConnectedToLamp() {
        // Besides answering, a match sets wifiNetworkId to -1 and stores the lamp network's id in
        // previousNetworkId for the configured handlers.
        final WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && isLampSsid(info.getSSID())) {
            wifiNetworkId = -1;
            previousNetworkId = info.getNetworkId();
            return true;
        }
        return false;
    }

    private boolean isLampSsid(final String ssid) {
        // getSSID may return null. A match on either substring anywhere in the name counts, so
        // quotes around the name do not matter.
        if (ssid == null) {
            return false;
        }

        if (ssid.contains("LEDnet")) {
            return true;
        }

        if (ssid.contains("Vallerio")) {
            return true;
        }

        return false;
    }

    private void syncBulbRemote(final Bulb bulb) {
        // Only a logged-in user's bulbs are sent, each wrapped as a RemoteBulb with status
        // "enabled".
        if (!AppPrefs.UserPrefs.isLoggedIn(getContext())) {
            return;
        }

        final RemoteBulb remoteBulb = new RemoteBulb(bulb);
        remoteBulb.status = "enabled";

        sendBulbsToServer(Collections.singletonList(remoteBulb));
    }

    private void uploadBulbs(final List<Bulb> bulbs) {
        if (!AppPrefs.UserPrefs.isLoggedIn(getContext())) {
            return;
        }
        // The whole list goes up in one createBulbs call, each entry marked enabled.
        List<RemoteBulb> remoteBulbs = new ArrayList<>();
        for (final Bulb bulb : bulbs) {
            final RemoteBulb b = new RemoteBulb(bulb);
            b.status = "enabled";
            remoteBulbs.add(b);
        }

        sendBulbsToServer(remoteBulbs);
    }

    private void sendBulbsToServer(final List<RemoteBulb> bulbs) {
        // dismissProgress runs in doOnNext and doOnError, which sit before observeOn and so run on
        // the io thread; only errors reach the user, as a toast of their message.
        remoteApi.createBulbs(bulbs)
                .doOnNext(response -> {
                    dismissProgress();
                })
                .doOnError((rx.functions.Action1<Throwable>) error -> {
                    dismissProgress();
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(response -> {
                }, error -> showError(error));
    }

    private void openControl(final Bulb... bulbs) {
        // Clears both busy flags, so the all on and all off buttons work again on return.
        singleBulbBusy = controlsBusy = false;
        // All bulbs travel as one ArrayList extra named "bulbs".
        startActivity(new Intent(getActivity(), VallerioControlActivity.class)
                .putExtra("bulbs", new ArrayList<>(Arrays.asList(bulbs))));
    }

    private void openEditLamp(final Bulb bulb) {
        // The edit screen also gets the bulb's current connected flag.
        startActivity(new Intent(getActivity(), VallerioEditLampActivity.class)
                .putExtra("bulb", bulb)
                .putExtra("is bulb connected", bulb.connected));
    }

    private void showNoLamps(final boolean remote) {
        // Hiding all first leaves only one message variant visible; the remote variant adds the
        // register and sign-in buttons.
        hideNoLamps();
        if (remote) {
            noLampsRemoteText.setVisibility(View.VISIBLE);
            registerRemoteButton.setVisibility(View.VISIBLE);
            signInRemoteButton.setVisibility(View.VISIBLE);
        } else {
            noLampsLocalText.setVisibility(View.VISIBLE);
        }
    }

    private void hideNoLamps() {
        // INVISIBLE rather than GONE keeps each view's space in the layout.
        noLampsLocalText.setVisibility(View.INVISIBLE);
        noLampsRemoteText.setVisibility(View.INVISIBLE);
        registerRemoteButton.setVisibility(View.INVISIBLE);
        signInRemoteButton.setVisibility(View.INVISIBLE);
    }

    private void showError(final Throwable error) {
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void selectBulbList() {
        // Only the alias is reassigned; neither list is cleared, so switching back shows what that
        // list held.
        if (ensureBluetoothOn()) {
            currentBulbs = remoteBulbs;
        } else {
            currentBulbs = localBulbs;
        }
        if (currentBulbs.size() > 0) {
            hideNoLamps();
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Makes the same choice as selectBulbList when no list has been picked yet; each refresh
        // rebinds the whole list.
        if (currentBulbs == null) {
            if (ensureBluetoothOn()) {
                currentBulbs = remoteBulbs;
            } else {
                currentBulbs = localBulbs;
            }
        }
        bulbsAdapter.setBulbs(currentBulbs);
        bulbsAdapter.notifyDataSetChanged();
    }

    private boolean canSwitchAll() {
        // All on and all off are refused while either busy flag is set or the refresh spinner
        // shows.
        return !singleBulbBusy && !controlsBusy && !bulbsSwipeRefreshLayout.isRefreshing();
    }

    private void beginLampSetup() {
        // searchingForLamp is set once discovery has started and stays set until a reconnect,
        // completion or failure handler clears it.
        prepareLampSetup();
        searchingForLamp = true;
    }

    private void prepareLampSetup() {
        addLampOpened = false;
        // Reset first, so the first bulb found in this discovery round opens the add screen.
        bulbDiscovery.start(b -> onLampSetupBulb(b));
    }

    private void onLampSetupBulb(final Bulb bulb) {
        // Discovery stops at the first hit; later hits already delivered return at the
        // addLampOpened check.
        if (bulbDiscovery != null) {
            bulbDiscovery.stop();
        }
        if (addLampOpened) {
            return;
        }
        addLampOpened = true;
        startActivity(new Intent(getActivity(), VallerioAddLampActivity.class)
                .putExtra("bulb", bulb));
        // The configured listener is subscribed only after the add screen opens, so configure
        // results are handled for this setup.
        subscribeWifiConfigured();
    }

    private void rememberBulbId(final String mac) {
        // The mac set only grows, and its size, capped at 4, picks how many connect milestones to
        // log.
        final Set<String> bulbs = AppPrefs.getBulbsEverConnected(getContext());
        bulbs.add(mac);

        // Example: a third distinct mac gives 3 and logs milestones 3, 2 and 1 unless already
        // logged; a seventh gives 4.
        logBulbCountSteps(Math.min(bulbs.size(), 4));

        AppPrefs.setBulbsEverConnected(getContext(), bulbs);
    }

    private void logBulbCountSteps(final int amount) {
        if (amount <= 0) {
            return;
        }

        // Counts down so that each milestone up to amount is logged, including any skipped
        // earlier.
        for (int i = amount; i > 0; i--) {
            logBulbCountOnce(i);
        }
    }

    private void logBulbCountOnce(final int amount) {
        // A preference flag for each amount makes each milestone log only once.
        if (AppPrefs.isBulbConnected(getContext(), amount)) {
            return;
        }

        AppPrefs.setBulbConnected(getContext(), amount, true);

        // The milestone goes both to the screen-view log and to EventLogger.
        logEventWithExtra("view", "screen",
                getBulbCountLabel(amount), TAG);
        EventLogger.logEvent(getBulbCountLabel(amount));
    }

    private void showSetupDialog(final Bulb bulb) {
        final SetupDialog dialog = new SetupDialog(getActivity());
        // Direct opens control for this bulb. Setup opens the networks screen with request code
        // 123, and an OK result shows the completed dialog in onActivityResult.
        dialog.setCallback(new SetupDialog.SetupCallback() {
            @Override
            public void onDirect() {
                dialog.dismiss();
                openControl(bulb);
            }

            @Override
            public void onSetup() {
                dialog.dismiss();
                final Intent intent = new Intent(getActivity(), NetworksActivity.class)
                        .putExtra("bulb", bulb);
                startActivityForResult(intent, 123);
            }
        });
        dialog.show();
    }

    private void showRenameDialog(final Bulb bulb) {
        new InputDialog.InputDialogBuilder(getActivity())
                .setInitialText(bulb.pendingName)
                .setHeaderRes(R.string.bulbs_choose_dialog_title)
                .setOkListener((dialog) -> {
                    final String name = dialog.getInputText();
                    dialog.dismiss();

                    // The typed name is stored even if empty, and dateSaved gets the current time
                    // when unset.
                    bulb.name = name;
                    if (bulb.dateSaved <= 0) {
                        bulb.dateSaved = System.currentTimeMillis();
                    }
                    // After the asynchronous save, scanning stops, and each other bulb is dropped
                    // from bulbManager and its device disconnected, leaving only this bulb linked
                    // before it opens.
                    bulb.async().withListener((done) -> {
                        stopScanning();
                        com.annimon.stream.Stream.of(currentBulbs)
                                .filter((com.annimon.stream.function.Predicate<Bulb>) item -> !item.equals(bulb))
                                .map((com.annimon.stream.function.Function<Bulb, BulbDevice>) item -> {
                                    BulbDevice device = bulbManager.getDevice(item);
                                    bulbManager.removeBulb(item);
                                    return device;
                                })
                                .filter((com.annimon.stream.function.Predicate<BulbDevice>) device -> device != null)
                                .forEach(device -> device.disconnect());
                        // It then goes on as a tap would: the setup choice for a bulb not marked
                        // on, control otherwise.
                        if (!bulb.on) {
                            showSetupDialog(bulb);
                        } else {
                            openControl(bulb);
                        }
                    }).save();
                })
                .setCancelListener(dialog -> dialog.dismiss())
                .build()
                .show();
    }

    private void showLampFoundDialog() {
        // No dialog appears while a setup is under way; the dialog is built once and reused.
        if (searchingForLamp) {
            return;
        }

        if (lampFoundDialog == null) {
            lampFoundDialog = new VallerioWifiLampFoundDialog(getActivity());
            lampFoundDialog.setListener(() -> {
                // subscribeLampAdded is only called when the host is VallerioMainActivity.
                if (getActivity() instanceof VallerioMainActivity) {
                    ((VallerioMainActivity) getActivity()).subscribeLampAdded();
                }
                // Setup starts before the dialog closes, and beginLampSetup sets searchingForLamp,
                // so the dialog does not return until that flag clears.
                beginLampSetup();
                dismissLampFoundDialog();
            });
        }
        lampFoundDialog.show();
    }

    private void dismissLampFoundDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (lampFoundDialog != null && lampFoundDialog.isShowing()) {
            lampFoundDialog.dismiss();
        }
    }

    private void showCompletedDialog() {
        final CompletedDialog dialog = new CompletedDialog(getActivity());
        dialog.setListener(() -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    private void onWifiReconnected() {
        // Runs once per receiver registration; the dialog-completion listener is dropped so it
        // does not act on this reconnect as well.
        unsubscribeDialogCompletion();

        // Back on a lamp network, the configuring dialog is closed and setup offered again.
        // Otherwise, after 5000 ms, the list reloads in configuring mode, which doubles the scan
        // window to 10000 ms, and only then is searchingForLamp cleared.
        if (isConnectedToLamp()) {
            rxBus.post(new ConfiguringDialogRxEvent(false));
            searchingForLamp = false;
            showLampFoundDialog();
        } else {
            // Posted on the swipe layout rather than the handler, so the
            // removeCallbacksAndMessages call in onStop does not cancel it.
            bulbsSwipeRefreshLayout.postDelayed(() -> {
                configuringMode = true;
                refreshBulbs(false);
                searchingForLamp = false;
            }, 5000L);
        }
    }

    private void unsubscribeSearch() {
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
    }

    private void subscribeHomeWifi() {
        // Each bus subscription resubscribes from its error handler because an Rx stream ends
        // after onError; events are delivered on the main thread.
        homeNetworkSubscription = rxBus.observe(HomeWifiNetworkConnectedRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> onHomeWifiConnectedEvent(e),
                        error -> onHomeWifiError(error));
    }

    private void onHomeWifiConnectedEvent(final HomeWifiNetworkConnectedRxEvent event) {
        // Same branches as onWifiReconnected, except that searchingForLamp is not cleared in the
        // lamp-network branch.
        if (isConnectedToLamp()) {
            rxBus.post(new ConfiguringDialogRxEvent(false));
            showLampFoundDialog();
        } else {
            bulbsSwipeRefreshLayout.postDelayed(() -> {
                configuringMode = true;
                refreshBulbs(false);
                searchingForLamp = false;
            }, 5000L);
        }
    }

    private void onHomeWifiError(final Throwable error) {
        EventLogger.logException(TAG, error);
        unsubscribeHomeWifi();
        subscribeHomeWifi();
    }

    private void unsubscribeHomeWifi() {
        if (homeNetworkSubscription != null && !homeNetworkSubscription.isUnsubscribed()) {
            homeNetworkSubscription.unsubscribe();
        }
    }

    private void subscribeWifiConfigured() {
        // Created only after the add screen opens; its error handler resubscribes, as for the
        // other bus streams.
        configuredSubscription = rxBus.observe(WifiBulbConfiguredRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> onWifiBulbConfigured(e),
                        error -> onConfiguredError(error));
    }

    private void onWifiBulbConfigured(final WifiBulbConfiguredRxEvent event) {
        // An event carrying a bulb means success; a null bulb means the configure step failed.
        if (event.bulb != null) {
            onBulbConfiguredSuccess();
        } else {
            onBulbConfiguredFailure();
        }
    }

    private void onBulbConfiguredSuccess() {
        // The completion listener is in place before ConfiguringDialogRxEvent(true) is posted;
        // then the lamp network saved by isConnectedToLamp is removed and the phone reconnects.
        subscribeDialogCompletion();
        rxBus.post(new ConfiguringDialogRxEvent(true));
        if (previousNetworkId > -1) {
            removeWifiNetwork(previousNetworkId);
        }
        reconnectNetwork(wifiNetworkId);
    }

    private void onBulbConfiguredFailure() {
        // Failure clears the configuring and search flags but still removes the lamp network and
        // reconnects, with no completion listener.
        configuringMode = false;
        bulbConfiguring = false;
        searchingForLamp = false;
        if (previousNetworkId > -1) {
            removeWifiNetwork(previousNetworkId);
        }
        reconnectNetwork(wifiNetworkId);
    }

    private void removeWifiNetwork(final int networkId) {
        wifiManager.removeNetwork(networkId);
    }

    private void reconnectNetwork(final int id) {
        // The receiver is registered before disconnecting, so the change that follows reaches it.
        // With an id of -1, as isConnectedToLamp sets, no network is enabled, and reconnect is
        // left to the system's own choice.
        registerNetworkReceiver();
        wifiManager.disconnect();
        if (id > -1) {
            wifiManager.enableNetwork(id, true);
        }
        wifiManager.saveConfiguration();
        wifiManager.reconnect();
    }

    private void onConfiguredError(final Throwable error) {
        EventLogger.logException(TAG, error);
        unsubscribeConfigured();
        subscribeWifiConfigured();
    }

    private void unsubscribeConfigured() {
        if (configuredSubscription != null && !configuredSubscription.isUnsubscribed()) {
            configuredSubscription.unsubscribe();
        }
    }

    private void subscribeConnection() {
        connectionSubscription = rxBus.observe(WifiBulbConnectionRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> onBulbConnectionChanged(e),
                        error -> onConnectionError(error));
    }

    private void onBulbConnectionChanged(final WifiBulbConnectionRxEvent event) {
        if (!isAdded()) {
            return;
        }

        // Connection reports apply only to the list shown when ensureBluetoothOn() is true, and
        // only to a bulb that is listed.
        if (!ensureBluetoothOn()) {
            return;
        }

        final Bulb bulb = event.bulb;
        final WifiBulbController controller = event.controller;
        final int pos = currentBulbs.indexOf(bulb);
        if (pos < 0) {
            return;
        }

        final Bulb tb = currentBulbs.get(pos);

        // The flag is set on the listed instance, since the event's bulb may be a different object
        // equal to it.
        tb.connected = event.isConnected;

        // All three outcomes re-sort remoteBulbs at once and refresh on the view's queue. A
        // connect also requests the schedule, and a loss with an error also drops the device, so
        // the next connect builds a new one.
        if (event.isConnected) {
            sortBulbs(remoteBulbs);
            bulbsRecyclerView.post(() -> refreshAdapter());
            RxUtils.subscribeQuietly(controller.getSchedule());
        } else if (event.throwable == null) {
            sortBulbs(remoteBulbs);
            bulbsRecyclerView.post(() -> refreshAdapter());
        } else {
            bulbManager.removeBulb(tb);
            sortBulbs(remoteBulbs);
            bulbsRecyclerView.post(() -> refreshAdapter());
        }
    }

    private void onConnectionError(final Throwable error) {
        Log.e(TAG, error.toString());
        unsubscribeConnection();
        subscribeConnection();
    }

    private void unsubscribeConnection() {
        if (connectionSubscription != null && !connectionSubscription.isUnsubscribed()) {
            connectionSubscription.unsubscribe();
        }
    }

    private void subscribeStateChange() {
        stateChangeSubscription = rxBus.observe(WifiBulbStateChangeRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> onBulbStateChanged(e),
                        error -> onStateChangeError(error));
    }

    private void onBulbStateChanged(final WifiBulbStateChangeRxEvent event) {
        if (!isAdded()) {
            return;
        }

        final byte[] data = event.data;
        final BulbInfo info = event.bulbInfo;
        final Bulb bulb = event.bulb;
        BulbDevice controller = event.controller;

        // A report with neither raw data nor parsed info is ignored, as is one for a bulb that is
        // not listed.
        if (data == null && info == null) {
            return;
        }

        final int pos = currentBulbs.indexOf(bulb);
        if (pos < 0) {
            return;
        }

        final Bulb tb = currentBulbs.get(pos);

        // Parsed info is used directly. Raw data updates info only when its first unsigned byte is
        // 129, yet a BulbEvent is posted in either case.
        if (data == null) {
            tb.info = info;
        } else {
            if (ByteUtils.unsigned(data[0]) == 129) {
                tb.info = BulbCodec.parseBulbInfo(data);
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(tb));

        // List.equals compares contents, so this holds whenever the shown list has the same bulbs
        // in the same order as remoteBulbs, which includes currentBulbs being remoteBulbs.
        if (currentBulbs.equals(remoteBulbs)) {
            bulbsRecyclerView.post(() -> refreshAdapter());
        }

        // Each state report is answered with the phone's current time through the base class's
        // sendCommand.
        sendCommand(controller.setTime(Calendar.getInstance()));
    }

    private void onStateChangeError(final Throwable error) {
        Log.e(TAG, error.toString());
        unsubscribeStateChange();
        subscribeStateChange();
    }

    private void unsubscribeStateChange() {
        if (stateChangeSubscription != null && !stateChangeSubscription.isUnsubscribed()) {
            stateChangeSubscription.unsubscribe();
        }
    }

    public void subscribePermissions() {
        // take(1) ends the stream after the first grant event, and the handler also unsubscribes;
        // onStart drops it when permission is already granted.
        permissionsSubscription = rxBus.observe(AllPermissionsGrantedRxEvent.class)
                .take(1)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> onPermissionsGranted(e),
                        error -> onPermissionsError(error));
    }

    private void onPermissionsGranted(final AllPermissionsGrantedRxEvent event) {
        // Local rows load only if promptBluetoothOn() returns true.
        if (promptBluetoothOn()) {
            loadLocalBulbs();
        }

        unsubscribePermissions();
    }

    private void onPermissionsError(final Throwable error) {
        EventLogger.logException(TAG, error);
        unsubscribePermissions();
        subscribePermissions();
    }

    public void unsubscribePermissions() {
        if (permissionsSubscription != null && !permissionsSubscription.isUnsubscribed()) {
            permissionsSubscription.unsubscribe();
        }
    }

    private void subscribeDialogCompletion() {
        // take(1) allows one completion event per subscription; onBulbConfiguredSuccess renews it
        // for each successful setup.
        dialogCompletionSubscription = rxBus.observe(WifiBulbConfiguringDialogCompletionRxEvent.class)
                .take(1)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> onDialogCompleted(e),
                        error -> EventLogger.logException(TAG, error));
    }

    private void onDialogCompleted(final WifiBulbConfiguringDialogCompletionRxEvent event) {
        // When the configuring dialog ends, a lamp network still joined brings the setup offer
        // back; otherwise an empty list shows the no-lamps text.
        if (isConnectedToLamp()) {
            searchingForLamp = false;
            showLampFoundDialog();
        } else if (currentBulbs.size() == 0) {
            showNoLamps(false);
        }
    }

    private void unsubscribeDialogCompletion() {
        if (dialogCompletionSubscription != null && !dialogCompletionSubscription.isUnsubscribed()) {
            dialogCompletionSubscription.unsubscribe();
        }
    }

    private void subscribeBulbChanged() {
        bulbChangedSubscription = rxBus.observe(BulbChangedRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> onBulbChanged(e),
                        error -> EventLogger.logException(TAG, error));
    }

    private void onBulbChanged(final BulbChangedRxEvent event) {
        // An edit of a listed bulb updates its name; a bulb that is not listed is added instead.
        if (!updateBulb(event.bulb)) {
            addBulb(event.bulb);
        }
    }

    private void unsubscribeBulbChanged() {
        if (bulbChangedSubscription != null && !bulbChangedSubscription.isUnsubscribed()) {
            bulbChangedSubscription.unsubscribe();
        }
    }

    private void subscribeBulbDeleted() {
        bulbDeletedSubscription = rxBus.observe(BulbDeletedRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(e -> onBulbDeleted(e),
                        error -> EventLogger.logException(TAG, error));
    }

    private void onBulbDeleted(final BulbDeletedRxEvent event) {
        removeBulb(event.bulb);
    }

    private void unsubscribeBulbDeleted() {
        if (bulbDeletedSubscription != null && !bulbDeletedSubscription.isUnsubscribed()) {
            bulbDeletedSubscription.unsubscribe();
        }
    }

    public void showWarrantyIfDue(final Activity activity) {
        // A stored -1 means never prompt. Otherwise the dialog shows once more than 259200000 ms,
        // which is 72 hours, have passed since the stored time: a time stored 80 hours ago shows
        // it, and one stored 10 hours ago does not. Nothing here updates the stored time.
        final long warrantyTime = AppPrefs.getWarrantyTime(activity);

        if (warrantyTime == -1) {
            return;
        }

        final long currentTime = System.currentTimeMillis();

        if (currentTime - warrantyTime > 259200000L) {
            final VallerioWarrantyDialog dialog = new VallerioWarrantyDialog(activity);
            dialog.show();
        }
    }

    private void registerNetworkReceiver() {
        if (!receiverRegistered) {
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

    private String getBulbCountLabel(final int amount) {
        // Amounts above 3 share the last label; logBulbCountSteps never passes more than 4.
        if (amount == 1) {
            return "First Connect to Bulb";
        } else if (amount == 2) {
            return "Second Connect to Bulb";
        } else if (amount == 3) {
            return "Third Connect to Bulb";
        } else {
            return "More three Bulbs";
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        private int retryLimit = 15;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky copy delivered on registration tells of the network left behind.
            if (isInitialStickyBroadcast()) return;
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // No active network, mobile data, other network types and Wi-Fi not yet connected are
            // all ignored, and the receiver stays registered for the next broadcast.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                return;
            }

            final int type = info.getType();

            if (type == ConnectivityManager.TYPE_MOBILE) {
                return;
            }

            if (type != ConnectivityManager.TYPE_WIFI) {
                return;
            }

            if (!info.isConnected()) {
                return;
            }

            // The first connected Wi-Fi report unregisters the receiver, so onWifiReconnected runs
            // once for each reconnectNetwork.
            unregisterNetworkReceiver();
            onWifiReconnected();
        }
    }
}
