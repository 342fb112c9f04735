/*
 * Lists the bulb Wi-Fi access points a scan finds and, when one is tapped, switches the phone onto
 * that open network, then watches connectivity broadcasts to decide the outcome. After setup,
 * refreshLamps checks mobile data and location permission before starting WifiScanner, whose
 * results are filtered into the adapter. Tapping a lamp records the current home network, adds or
 * reuses a saved configuration for the bulb, registers ConnectivityChangeReceiver and posts a
 * 15-second timeout. The receiver and the timeout share receiverRegistered: whichever concludes
 * first unregisters, and the timeout acts only while the receiver is still registered. Results go
 * to the host through WifiLampsListener and the rx bus.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.device.protocol.WifiScanner;
import com.vallerio.wifi_bulb.events.rx_bus.HomeWifiNetworkConnectedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiDeviceFragmentResultRxEvent;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioWifiLampsAdapter;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioCouldNotConnectToBulbDialog;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioExplainPermissionDialog;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioInfoDialog;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.web.MetricsApi;
import com.vallerio.wifi_bulb.web.MetricsClient;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * wifiManager, bulbManager, showProgress and dismissProgress are used here without being declared,
 * so they come from DeviceFragment or its ancestors.
 */
public class VallerioWifiLampsFragment extends DeviceFragment {

    public static final String LOG_TAG = VallerioWifiLampsFragment.class.getSimpleName();

    @BindView(R.id.swipe_refresh_lamps)
    protected SwipeRefreshLayout lampsSwipeRefreshLayout;

    @BindView(R.id.list_wifi_lamps)
    protected RecyclerView lampsRecyclerView;

    @BindView(R.id.text_empty_list)
    protected TextView lampsEmptyListHintText;

    /**
     * Filled by the inject call in onCreate; it carries the failure result event and the
     * home-network-connected event.
     */
    @Inject
    protected EventBus rxBus;

    private VallerioWifiLampsAdapter adapter;

    /**
     * Set only by setHost, and only for hosts implementing WifiLampsListener; nulled in onDestroy,
     * so every callback site null-checks it.
     */
    private WifiLampsListener lampsListener;

    @Nullable
    private WifiScanner.ScanListener deviceSearchListener;

    private WifiScanner deviceSearcher;

    @Nullable
    private VallerioWifiLampsAdapter.OnLampSelectListener lampSelectListener;

    /**
     * The saved configuration of the network the phone was on when a lamp was picked, or null when
     * there is none or it is itself a bulb network; its SSID detects a fall back to home and its
     * id goes to onBulbConnected.
     */
    private WifiConfiguration existingConfig;

    /**
     * Network id of the bulb configuration, or -1 when it could not be found or added.
     */
    private int connectedNetworkId;

    @Nullable
    private WifiConfiguration bulbConfig;

    private boolean awaitingHomeWifi;

    private MetricsApi webClient = MetricsClient.getApi();

    /**
     * Kept from the tapped lamp but never put into bulbConfig, which is an open network; it is
     * only sent with resetBulb after a timeout.
     */
    private String bulbPassword = "";

    private VallerioCouldNotConnectToBulbDialog couldNotConnectDialog;
    private VallerioCouldNotConnectToBulbDialog.OkListener couldNotConnectOkListener;
    private VallerioCouldNotConnectToBulbDialog.HowToListener couldNotConnectHowToListener;
    private VallerioExplainPermissionDialog.PermissionListener explainPermissionSettingsListener;
    private VallerioExplainPermissionDialog.PermissionListener explainPermissionRationaleListener;

    /**
     * Makes registering and unregistering idempotent, since unregisterReceiver throws for a
     * receiver that is not registered; it also tells the timeout whether an attempt is still
     * pending.
     */
    private AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * One instance is reused for every attempt, so its retriesLeft counter persists until
     * connectToBulb resets it.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything posts to rxBus.
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View fragmentView = inflater.inflate(R.layout.fragment_wifi_lamps_vallerio, container, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the scan listener must exist before setListener copies it, the select
        // listener before the adapter receives it, and refreshLamps needs both the adapter and the
        // searcher.
        initDeviceSearchListener();
        initDeviceSearcher();
        initSwipeRefresh();
        initAdapterListener();
        initRecyclerView();
        refreshLamps();
    }

    @Override
    public void onResume() {
        super.onResume();
        underlineText(lampsEmptyListHintText);
    }

    @Override
    public void onDestroy() {
        // The host is dropped first so nothing triggered during teardown reaches it; the receiver
        // is then unregistered and any running scan stopped.
        clearListener();
        dismissCouldNotConnectDialog();
        unregisterConnectivityReceiver();
        if (deviceSearcher != null) deviceSearcher.stop();
        super.onDestroy();
    }

    @OnClick(R.id.text_empty_list)
    protected void onEmptyListHintClicked() {
        if (lampsListener == null) {
            return;
        }
        lampsListener.onHintClicked();
    }

    @Override
    public void setHost(BaseFragment.Host host) {
        // Hosts not implementing WifiLampsListener are ignored, leaving lampsListener unchanged.
        if (!(host instanceof WifiLampsListener)) {
            return;
        }
        lampsListener = (WifiLampsListener) host;
    }

    public void clearListener() {
        if (lampsListener != null) {
            lampsListener = null;
        }
    }

    /**
     * Used to ignore lamp taps while a scan is still running.
     */
    private boolean isNotRefreshing() {
        return !lampsSwipeRefreshLayout.isRefreshing();
    }

    private void showRefreshing() {
        if (lampsSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        lampsSwipeRefreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        if (!lampsSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        lampsSwipeRefreshLayout.setRefreshing(false);
    }

    private void initAdapterListener() {
        lampSelectListener = device -> {
            if (!isNotRefreshing()) {
                return;
            }
            connectToBulb(device);
        };
    }

    private void connectToBulb(WifiNetwork network) {
        ((ConnectivityChangeReceiver) connectivityReceiver).retriesLeft = 15;
        // The current network is captured before switching away so it can be recognised later;
        // bulbConfig must be built before connectBulbWifi reads it.
        findCurrentNetworkConfig();
        createBulbConfig(network.ssid, network.password);
        connectBulbWifi();
    }

    /**
     * Finds the saved configuration whose SSID equals the one currently connected, both in quoted
     * form, skipping bulb networks; with a null list existingConfig stays null.
     */
    private void findCurrentNetworkConfig() {
        existingConfig = null;
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return;
        }
        String currentSsid = wifiManager.getConnectionInfo().getSSID();
        for (WifiConfiguration configuration : configurations) {
            if (configuration.SSID.equals(currentSsid)) {
                if (isBulbNetwork(configuration.SSID)) {
                    continue;
                }
                existingConfig = configuration;
                return;
            }
        }
    }

    /**
     * Case-sensitive substring match anywhere in the name, so "MyLEDnetHome" counts as a bulb
     * network while "lednet" does not.
     */
    private boolean isBulbNetwork(String ssid) {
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

    private void connectBulbWifi() {
        // With Wi-Fi off the host gets an error and no progress or timeout is started.
        if (!wifiManager.isWifiEnabled()) {
            if (lampsListener != null) {
                lampsListener.onErrorShown(R.string.bulb_wifi_configuring_error);
            }
            return;
        }
        // bulbConfig.SSID is always quoted by createBulbConfig, so stripping the first and last
        // character shows the bare name: "\"Vallerio_A1\"" becomes "Vallerio_A1".
        String currentLampName = getString(R.string.connecting) + " " + bulbConfig.SSID.substring(1, bulbConfig.SSID.length() - 1);
        showProgress(currentLampName);

        // The timeout is posted before the id lookup; if the id is -1 the receiver is never
        // registered, so that timeout later does nothing.
        scheduleConnectionTimeout();
        WifiConfiguration savedBulbNetwork = findBulbConfiguration();
        ensureBulbNetworkId(savedBulbNetwork);
        if (connectedNetworkId == -1) {
            dismissProgress();
            if (lampsListener != null) {
                lampsListener.onErrorShown(R.string.error_connection);
            }
            return;
        }
        bulbManager.disconnectByMode(1);
        enableBulbNetwork(connectedNetworkId);
    }

    /**
     * Returns the first saved configuration whose SSID exactly equals the quoted bulbConfig.SSID,
     * or null when the list is null or nothing matches.
     */
    private WifiConfiguration findBulbConfiguration() {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return null;
        }

        WifiConfiguration result = null;
        for (WifiConfiguration config : configurations) {
            String ssid = config.SSID;
            if (ssid == null) {
                continue;
            }
            if (!ssid.equals(bulbConfig.SSID)) {
                continue;
            }
            result = config;
            break;
        }
        return result;
    }

    /**
     * Reuses a saved network's id; otherwise addNetwork returns the new id or -1 on failure, and
     * any exception is logged and also mapped to -1.
     */
    private void ensureBulbNetworkId(WifiConfiguration bulbNetworkConfig) {
        connectedNetworkId = -1;
        if (bulbNetworkConfig != null) {
            connectedNetworkId = bulbNetworkConfig.networkId;
            return;
        }
        try {
            connectedNetworkId = wifiManager.addNetwork(bulbConfig);
        } catch (Exception e) {
            EventLogger.logException(LOG_TAG, e);
            connectedNetworkId = -1;
        }
    }

    private void scheduleConnectionTimeout() {
        // 15 * 1000 = 15000 ms; posting through the swipe layout runs the callback on the main
        // thread. Each retry posts another such callback.
        final int timeoutTime = 15 * 1000;
        lampsSwipeRefreshLayout.postDelayed(() -> onConnectionTimeout(), timeoutTime);
    }

    private void onConnectionTimeout() {
        // Does nothing once the fragment is detached, or once the receiver was unregistered
        // because the attempt already ended in success, home, failure or mobile data.
        if (!isAdded()) {
            return;
        }
        if (!receiverRegistered.get()) {
            return;
        }
        unregisterConnectivityReceiver();
        showCouldNotConnectDialog();
    }

    private void showCouldNotConnectDialog() {
        // The dialog is reused, so its listeners are created only on first use.
        if (couldNotConnectDialog == null) {
            couldNotConnectDialog = new VallerioCouldNotConnectToBulbDialog(getActivity());
        }
        if (couldNotConnectDialog.getOkListener() == null) {
            // OK retries through the host, or just finishes when no host is set.
            couldNotConnectOkListener = () -> {
                dismissProgress();
                dismissCouldNotConnectDialog();
                if (lampsListener == null) {
                    notifyDone();
                } else {
                    lampsListener.onRetryRequested();
                }
            };
            couldNotConnectDialog.setOkListener(couldNotConnectOkListener);
        }
        if (couldNotConnectDialog.getHowToListener() == null) {
            // The how-to button cancels through the host, or finishes when no host is set.
            couldNotConnectHowToListener = () -> {
                dismissProgress();
                dismissCouldNotConnectDialog();
                if (lampsListener == null) {
                    notifyDone();
                } else {
                    lampsListener.onCancelRequested();
                }
            };
            couldNotConnectDialog.setHowToListener(couldNotConnectHowToListener);
        }
        couldNotConnectDialog.show();

        // The reset request goes out only for a signed-in user, runs on the io scheduler, ignores
        // success and only prints errors.
        String userToken = AppPrefs.UserPrefs.getUserToken(getContext());
        if (!TextUtils.isEmpty(userToken)) {
            webClient.resetBulb(bulbPassword, AppPrefs.UserPrefs.getAccountEmail(getContext()))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(()  -> {
                    }, Throwable::printStackTrace);
        }
    }

    private void dismissCouldNotConnectDialog() {
        if (couldNotConnectDialog == null || !couldNotConnectDialog.isShowing()) {
            return;
        }
        couldNotConnectDialog.dismiss();
    }

    private void createBulbConfig(String ssid, String password) {
        bulbConfig = new WifiConfiguration();
        // WifiConfiguration expects a quoted SSID, and the comparisons at the later equals checks
        // use this quoted form. Any name already containing a quote is taken as is: Vallerio_A1
        // becomes "\"Vallerio_A1\"".
        if (ssid.contains("\"")) {
            bulbConfig.SSID = ssid;
        } else {
            bulbConfig.SSID = "\"" + ssid + "\"";
        }
        // The password is kept for resetBulb; the configuration itself uses no key management.
        bulbPassword = password;
        bulbConfig.priority = 88888;
        bulbConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    }

    private void enableBulbNetwork(int bulbNetworkId) {
        // The receiver is registered before disconnecting so the broadcasts caused by the switch
        // are seen; enableNetwork with true also disables the other saved networks.
        registerConnectivityReceiver();
        wifiManager.disconnect();
        wifiManager.enableNetwork(bulbNetworkId, true);
        wifiManager.saveConfiguration();
        wifiManager.reconnect();
    }

    private void registerConnectivityReceiver() {
        if (receiverRegistered.get()) {
            return;
        }
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receiverRegistered.set(true);
    }

    private void unregisterConnectivityReceiver() {
        if (!receiverRegistered.get()) {
            return;
        }
        getActivity().unregisterReceiver(connectivityReceiver);
        receiverRegistered.set(false);
    }

    private void initDeviceSearchListener() {
        deviceSearchListener = new WifiScanner.ScanListener() {
            @Override
            public void onNetworkFound(WifiNetwork network) {
                // Non-bulb networks are dropped, and a lamp already in the adapter is not added
                // twice.
                if (!isBulbNetwork(network.ssid)) {
                    return;
                }
                // if already added
                if (adapter.containsLamp(network)) {
                    return;
                }
                adapter.addLamp(network);
            }

            @Override
            public void onScanComplete() {
                // Stopping hides the spinner; the hint then shows only if no lamp was found.
                stopDeviceSearch();
                updateEmptyHint();
            }
        };
    }

    private void updateEmptyHint() {
        // INVISIBLE keeps the hint's space in the layout rather than removing it.
        lampsEmptyListHintText.setVisibility(adapter.getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void initDeviceSearcher() {
        deviceSearcher = new WifiScanner(getActivity());
        deviceSearcher.setListener(deviceSearchListener);
    }

    private void initSwipeRefresh() {
        // Pulling the list down reruns refreshLamps.
        lampsSwipeRefreshLayout.setOnRefreshListener(() -> refreshLamps());

        // Below API 21 a different background colour resource is used for the spinner.
        if (Build.VERSION.SDK_INT < 21) {
            lampsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(),
                            R.color.colorSwipeLayoutBackgroundVallerio));
        } else {
            lampsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(),
                    R.color.colorSwipeRefreshBackgroundVallerio));
        }
        lampsSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(),
                R.color.colorSwipeRefreshProgressVallerio));
    }

    private void initRecyclerView() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lamps_list_item_divider));
        adapter = new VallerioWifiLampsAdapter();
        // initAdapterListener has already run, so the listener handed over here is set.
        adapter.setOnLampSelectListener(lampSelectListener);
        lampsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        lampsRecyclerView.addItemDecoration(itemDecoration);
        lampsRecyclerView.setHasFixedSize(true);
        lampsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 712 is the request code used by refreshLamps and showPermissionRationale.
        if (requestCode == 712) {
            // An empty result array, which happens when the request is interrupted, is treated as
            // a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                refreshLamps();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // explain why the permission is needed and ask again
                    showPermissionRationale();
                } else {
                    // user has set 'Do not ask again', offer the app settings
                    showSettingsPermissionDialog();
                }
                hideRefreshing();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void refreshLamps() {
        // Scanning is refused while mobile data is on; the spinner a pull may have started is
        // stopped.
        if (isMobileDataEnabled()) {
            showMobileDataError();
            if (lampsSwipeRefreshLayout.isRefreshing()) {
                lampsSwipeRefreshLayout.setRefreshing(false);
            }
            return;
        }

        // check for permission
        if (hasLocationPermission()) {
            // begin search
            stopDeviceSearch();
            // A running scan is stopped, the hint hidden and the list cleared before a new scan;
            // onScanComplete ends it.
            lampsEmptyListHintText.setVisibility(View.INVISIBLE);
            adapter.clearLamps();
            showRefreshing();
            deviceSearcher.startScan();
        } else {
            // request permission
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    712);
            // The pull gesture may have started the spinner; it is stopped while the permission
            // dialog is up, and a grant reruns refreshLamps.
            if (lampsSwipeRefreshLayout.isRefreshing()) {
                lampsSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Returns false unless the SIM is ready; otherwise reads the "mobile_data" global setting with
     * default 1, so a ready SIM with the setting absent counts as mobile data on.
     */
    private boolean isMobileDataEnabled() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        int simState = telephonyManager.getSimState();
        boolean simInserted = simState == TelephonyManager.SIM_STATE_READY;
        if (!simInserted) {
            return false;
        }

        final String MOBILE_DATA = "mobile_data";
        int mobileDataStatus = Settings.Global.getInt(getContext().getContentResolver(), MOBILE_DATA, 1);
        return mobileDataStatus == 1;
    }

    private void showSettingsPermissionDialog() {
        VallerioExplainPermissionDialog dialog
                = new VallerioExplainPermissionDialog(getContext(),
                getString(R.string.location_permission_explanation),
                getString(R.string.btn_positive_settings));
        // The Settings button opens this app's details screen, where the permission can be granted
        // by hand.
        explainPermissionSettingsListener = () -> openAppSettings();
        dialog.setListener(explainPermissionSettingsListener);
        dialog.show();
    }

    private void showPermissionRationale() {
        VallerioExplainPermissionDialog dialog = new VallerioExplainPermissionDialog(getContext(),
                getString(R.string.location_permission_explanation),
                getString(R.string.btn_positive_ok)
        );
        // OK asks the system for the permission again with the same request code.
        explainPermissionRationaleListener = () -> {
            // request permission
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    712);
        };
        dialog.setListener(explainPermissionRationaleListener);
        dialog.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.vallerio.wifi_bulb"));
        startActivity(intent);
    }

    private boolean hasLocationPermission() {
        // && binds tighter than ||: below API 23 this is always true; otherwise the context must
        // be attached and the permission granted.
        return Build.VERSION.SDK_INT < 23
                || getContext() != null
                && getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void stopDeviceSearch() {
        deviceSearcher.stop();
        hideRefreshing();
    }

    private void notifyBulbConnected() {
        // -1 tells the host that no home network was recorded.
        int configNetworkId = existingConfig != null ? existingConfig.networkId : -1;
        if (lampsListener != null) {
            lampsListener.onBulbConnected(true, configNetworkId, connectedNetworkId);
        }
    }

    private void showMobileDataError() {
        new VallerioInfoDialog.Builder(getContext())
                .setInfoText(R.string.error_connected_mobile_internet)
                .setOkText(R.string.warranty_agree)
                .setOkListener(d -> d.dismiss())
                .build()
                .show();
    }

    /**
     * Posts a failure result with both ids -1, shows the error and then finishes the flow.
     */
    private void failWithError(@StringRes int errorResource) {
        dismissProgress();
        rxBus.post(new WifiDeviceFragmentResultRxEvent(false, -1, -1));
        if (lampsListener != null) {
            lampsListener.onErrorShown(errorResource);
        }
        notifyDone();
    }

    private void notifyDone() {
        if (lampsListener != null) {
            lampsListener.onFlowFinished();
        }
    }

    /**
     * Listens for connection change and proceed flow
     */
    private class ConnectivityChangeReceiver extends BroadcastReceiver {

        // how many more times connecting to the bulb network is retried
        private int retriesLeft = 15;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky copy delivered on registration tells of the network left behind.
            if (isInitialStickyBroadcast()) return;
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // While switching there may be no active network; such broadcasts are ignored.
            if (networkInfo == null) {
                return;
            }

            // mobile data stops the flow, otherwise react only on wifi connections
            boolean mobileDataConnected = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            if (mobileDataConnected) {
                // Unregistering here also keeps the pending timeout from showing the
                // could-not-connect dialog.
                unregisterConnectivityReceiver();
                dismissProgress();
                showMobileDataError();
                return;
            }

            boolean isWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            if (!isWifi) {
                return;
            }

            // Connecting and disconnecting states are skipped; only a completed connection is
            // judged.
            boolean stateChanged = networkInfo.isConnected();
            if (!stateChanged) {
                return;
            }

            // if bulb network
            String bulbSsid = bulbConfig.SSID;
            String networkSsid = wifiManager.getConnectionInfo().getSSID();
            if (bulbSsid.equals(networkSsid)) {
                unregisterConnectivityReceiver();
                dismissProgress();
                notifyBulbConnected();
                return;
            }

            // if home
            if (existingConfig != null) {
                String homeSsid = existingConfig.SSID;
                if (homeSsid.equals(networkSsid)) {
                    unregisterConnectivityReceiver();
                    rxBus.post(new HomeWifiNetworkConnectedRxEvent());
                    dismissProgress();
                    notifyDone();
                    return;
                }
            }

            // waiting for home
            if(awaitingHomeWifi) {
                awaitingHomeWifi = false;
                unregisterConnectivityReceiver();
                rxBus.post(new HomeWifiNetworkConnectedRxEvent());
                dismissProgress();
                notifyDone();
                return;
            }

            // The counter lives in the single receiver instance and is reset when the user starts
            // an attempt. Starting at 15, fifteen more reconnects are made and the sixteenth
            // unmatched connection fails.
            --retriesLeft;
            // Any other Wi-Fi connection counts as a retry; the receiver stays registered, so
            // connectBulbWifi's register call is skipped.
            if (retriesLeft < 0) {
                unregisterConnectivityReceiver();
                dismissProgress();
                failWithError(R.string.error_connection);
            } else {
                connectBulbWifi();
            }
        }
    }

    /**
     * The host must implement this to get any callback, since setHost ignores other hosts.
     */
    public interface WifiLampsListener extends BaseFragment.Host {
        void onHintClicked();
        void onErrorShown(@StringRes int errorRes);
        void onBulbConnected(boolean bulbConnected, int existingNetworkId, int bulbNetworkId);
        void onFlowFinished();
        void onRetryRequested();
        void onCancelRequested();
    }
}
