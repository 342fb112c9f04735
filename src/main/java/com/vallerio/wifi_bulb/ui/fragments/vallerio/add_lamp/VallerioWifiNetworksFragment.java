/*
 * Lists Wi-Fi networks found by a WifiScanner, but only while the phone is connected to a network
 * whose SSID marks it as a bulb, and sends the network the user picks to the bulb. Each resume or
 * swipe clears the list and starts a scan. Found networks pick up any password already stored in
 * the local database before they reach the adapter, and a check posted ten seconds later retries
 * an empty scan while attempts remain. Tapping a network or the Other button opens a
 * VallerioNetworkConfigDialog, and its saved result goes to a BulbConfigurator on a background
 * thread. Results and errors reach the host through Listener.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.NetworkAdapter;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.device.protocol.BulbConfigurator;
import com.vallerio.wifi_bulb.device.protocol.WifiScanner;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioAddLampActivity;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioWifiNetworksAdapter;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioNetworkConfigDialog;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class VallerioWifiNetworksFragment extends DeviceFragment {

    @BindView(R.id.swipe_refresh_networks)
    protected SwipeRefreshLayout networksSwipeRefreshLayout;
    @BindView(R.id.list_wifi_networks)
    protected RecyclerView networksRecyclerView;

    private VallerioWifiNetworksAdapter adapter;
    private Listener networksListener;

    private VallerioWifiNetworksAdapter.WifiNetworkListener onItemClickListener;
    private VallerioNetworkConfigDialog configDialog;
    private WifiScanner wifiScanner;
    private WifiScanner.ScanListener scanListener;

    /**
     * Scan rounds left before an empty result is reported; onRefresh resets it to 3 but onResume
     * does not. Starting at 3, an empty check lowers it to 2 and rescans, then to 1 and rescans,
     * then to 0 and reports the error, so one refresh gives at most three ten-second scans.
     */
    private int scanAttempts = 3;

    /**
     * Kept in one field so that removeCallbacks in scheduleScanCheck and onPause cancels the same
     * Runnable instance that was posted.
     */
    private final Runnable scanCheck = this::checkScanResults;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_networks_vallerio, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters here: the scan listener must exist before initScanner registers it, the click
     * callback must exist before setupRecyclerView hands it to the adapter, and the adapter must
     * exist before onResume's startScan clears it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initScanListener();
        initScanner();
        setupSwipeRefresh();
        initAdapterCallback();
        setupRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        startScan();
    }

    @Override
    public void onPause() {
        // The pending check is cancelled first so it cannot restart a scan after the fragment has
        // paused.
        networksRecyclerView.removeCallbacks(scanCheck);
        stopScanning();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        clearListener();
        super.onDestroy();
    }

    @OnClick(R.id.button_other)
    protected void onOtherClicked() {
        if (!isNotRefreshing()) return;
        if (networksListener == null) return;
        networksListener.onManualConfigRequested();
    }

    @Override
    public void setHost(Host host) {
        // A host that does not implement Listener is ignored, and any earlier listener stays in
        // place.
        if (!(host instanceof Listener)) return;
        networksListener = (Listener) host;
    }

    public void clearListener() {
        if (networksListener == null) return;
        networksListener = null;
    }

    public void openManualConfig() {
        startManualEntry();
    }

    private boolean isNotRefreshing() {
        return !networksSwipeRefreshLayout.isRefreshing();
    }

    private void showRefreshing() {
        if (networksSwipeRefreshLayout.isRefreshing()) return;
        networksSwipeRefreshLayout.setRefreshing(true);
    }

    private void hideRefreshing() {
        if (!networksSwipeRefreshLayout.isRefreshing()) return;
        networksSwipeRefreshLayout.setRefreshing(false);
    }

    private void initScanListener() {
        scanListener = new WifiScanner.ScanListener() {
            @Override
            public void onNetworkFound(WifiNetwork network) {
                // Duplicates are skipped here so the database is not queried again for a network
                // that is already listed.
                if (adapter.containsNetwork(network)) return;
                saveNetwork(network);
            }

            @Override
            public void onScanComplete() {
                VallerioWifiNetworksFragment.this.stopScanning();
            }
        };
    }

    /**
     * The lookup is asynchronous, so the network reaches the adapter only when the query returns.
     * The second containsNetwork check in the callback catches a duplicate reported while the
     * query was pending. If several stored rows share the SSID, the first row's password is used.
     */
    private void saveNetwork(final WifiNetwork network) {
        // reuse the stored password of an already known network
        SQLite.select()
                .from(WifiNetwork.class)
                .where(NetworkAdapter.ssid.eq(network.ssid))
                .async()
                .queryListResultCallback((transaction, list) -> {
                    if (!list.isEmpty()) {
                        network.password = list.get(0).password;
                    }
                    if (adapter.containsNetwork(network)) return;
                    adapter.addNetwork(network);
                })
                .execute();
    }

    private void initScanner() {
        wifiScanner = new WifiScanner(getActivity());
        wifiScanner.setListener(scanListener);
    }

    private void setupSwipeRefresh() {
        networksSwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            networksSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.colorSwipeLayoutBackgroundVallerio));
        } else {
            networksSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshBackgroundVallerio));
        }
        networksSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshProgressVallerio));
    }

    private void onRefresh() {
        scanAttempts = 3;
        startScan();
    }

    private void startScan() {
        // Stopping and clearing first means every scan starts from an empty list. When the phone
        // is not connected to a bulb the method returns before scheduling a check, so no retry
        // happens and scanAttempts is unchanged.
        stopScanning();
        adapter.clear();
        if (!isConnectedToBulb()) {
            if (networksListener != null) {
                networksListener.onErrorShown(R.string.bulb_wifi_configuring_not_connected_to_bulb_error);
            }
            return;
        }
        showRefreshing();
        wifiScanner.startScan();
        scheduleScanCheck();
    }

    private boolean isConnectedToBulb() {
        if (wifiScanner == null) return false;
        WifiManager manager = wifiScanner.getWifiManager();
        if (manager == null) return false;
        WifiInfo info = manager.getConnectionInfo();
        return info != null
                && isBulbSsid(info.getSSID());
    }

    /**
     * Matching is by case-sensitive substring, so an SSID such as "LEDnet_1234" counts, and so
     * does a quoted name as getSSID may return it.
     */
    private boolean isBulbSsid(String ssid) {
        if (ssid == null) return false;
        if (ssid.contains("LEDnet")) {
            return true;
        }
        if (ssid.contains("Vallerio")) {
            return true;
        }
        return false;
    }

    private void scheduleScanCheck() {
        networksRecyclerView.removeCallbacks(scanCheck);
        // Ten seconds after each scan starts, checkScanResults decides whether to retry; removing
        // the callback first keeps only one check pending.
        networksRecyclerView.postDelayed(scanCheck, 10_000);
    }

    // retries the scan while no network was found and attempts are left
    private void checkScanResults() {
        stopScanning();
        // Finding any network ends the cycle without touching scanAttempts; only empty rounds use
        // up an attempt.
        if (adapter.getItemCount() != 0) return;
        scanAttempts--;
        if (scanAttempts > 0) {
            startScan();
        } else if (networksListener != null) {
            networksListener.onErrorShown(R.string.wifi_networks_list_scan_error_vallerio);
        }
    }

    private void stopScanning() {
        // Also called from the scan listener's onScanComplete, so the indicator hides as soon as
        // the scanner reports completion, before the ten-second check runs.
        wifiScanner.stop();
        hideRefreshing();
    }

    private void initAdapterCallback() {
        onItemClickListener = this::showConfigDialog;
    }

    private void setupRecyclerView() {
        DividerItemDecoration dividerDecoration
                = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lamps_list_item_divider));
        adapter = new VallerioWifiNetworksAdapter();
        adapter.setListener(onItemClickListener);
        networksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        networksRecyclerView.addItemDecoration(dividerDecoration);
        networksRecyclerView.setHasFixedSize(true);
        networksRecyclerView.setAdapter(adapter);
    }

    private void startManualEntry() {
        // Manual entry opens the same dialog as a list tap, with an empty SSID for the user to
        // fill in.
        showConfigDialog(new WifiNetwork("", 0, "AES"));
    }

    private void showConfigDialog(final WifiNetwork network) {
        configDialog = new VallerioNetworkConfigDialog(getActivity(), network);
        configDialog.setListener(new VallerioNetworkConfigDialog.NetworkConfigListener() {
            @Override
            public void onSaved(WifiNetwork network) {
                connectToNetwork(network);
            }

            @Override
            public void onCancelled() {
                dismissDialog();
            }
        });
        configDialog.show();
    }

    /**
     * The configurator runs on a new plain thread, so its callbacks arrive off the main thread.
     * Each callback posts its work to the recycler view, which puts progress changes, saving and
     * listener calls back on the UI thread. The network is saved only on success, and that saved
     * copy is what lets saveNetwork restore its password later.
     */
    private void connectToNetwork(final WifiNetwork network) {
        configDialog.dismiss();
        showProgress(getString(R.string.setup_network_in_progress));
        BulbConfigurator configurator = new BulbConfigurator(network, getDeviceName());
        configurator.setCallback(new BulbConfigurator.ConfigCallback() {
            @Override
            public void onSuccess() {
                networksRecyclerView.post(() -> {
                    dismissProgress();
                    // persist the configured network
                    network.async().save();
                    if (networksListener == null) return;
                    networksListener.onNetworkSelected(network);
                });
            }

            @Override
            public void onError(Exception e) {
                networksRecyclerView.post(() -> {
                    dismissProgress();
                    if (networksListener == null) return;
                    networksListener.onErrorShown(R.string.bulb_wifi_configuring_error);
                });
            }
        });
        new Thread(configurator).start();
    }

    /**
     * The bulb's MAC from the hosting activity serves as the device name; with no activity or any
     * other activity type it is an empty string.
     */
    private String getDeviceName() {
        if (getActivity() == null) return "";
        if (!(getActivity() instanceof VallerioAddLampActivity)) return "";
        VallerioAddLampActivity activity = (VallerioAddLampActivity) getActivity();
        return activity.getMac();
    }

    private void dismissDialog() {
        configDialog.dismiss();
    }

    public interface Listener extends Host {

        void onManualConfigRequested();

        void onNetworkSelected(WifiNetwork network);

        /**
         * Receives a string resource id, such as the scan or configuring error messages.
         */
        void onErrorShown(int errorId);

    }

}
