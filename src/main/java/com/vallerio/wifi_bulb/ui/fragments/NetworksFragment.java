/*
 * Lists the Wi-Fi networks a bulb can see and sends the chosen network's credentials to that bulb.
 * A scan runs only while the phone is joined to the bulb's own access point. WifiScanner reports
 * each network to onNetworkFound, which fills in any saved password from the local database before
 * adding the network to NetworksAdapter. Each scan is cut off after ten seconds and is repeated
 * while the list stays empty. Tapping a network opens NetworkConfigDialog, and saving it runs
 * BulbConfigurator on a worker thread against the bulb's IP. The result is posted back to the UI
 * thread, where success stores the network and asks the host activity to refresh.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.NetworkAdapter;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.device.protocol.BulbConfigurator;
import com.vallerio.wifi_bulb.device.protocol.WifiScanner;
import com.vallerio.wifi_bulb.ui.interfaces.Refreshable;
import com.vallerio.wifi_bulb.ui.adapters.NetworksAdapter;
import com.vallerio.wifi_bulb.ui.dialogs.NetworkConfigDialog;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class NetworksFragment extends WaitDialogFragment
        implements WifiScanner.ScanListener, NetworksAdapter.NetworkListener {

    public static final String TAG = "com.vallerio.wifi_bulb.ui.fragments.NetworksFragment";

    @BindView(R.id.swipe_refresh_networks) protected SwipeRefreshLayout networksSwipeRefreshLayout;
    @BindView(R.id.list_networks) protected RecyclerView networksRecyclerView;
    @BindView(R.id.toolbar) protected ViewGroup toolbar;
    @BindView(R.id.img_shadow) protected ImageView shadowImageView;

    /**
     * Host activity, cast in onAttach and set to null in onDetach; the success callback checks it
     * before touching the UI.
     */
    private Refreshable listener;

    /**
     * Created in onCreate and used by every scan start and stop; it also supplies the WifiManager
     * for the bulb connection check.
     */
    private WifiScanner connector;
    private NetworksAdapter adapter;
    /**
     * Most recently shown dialog; configureNetwork and cancelConfig dismiss this one.
     */
    private NetworkConfigDialog configDialog;
    private Bulb bulb;
    /**
     * True only between a startScan that passed the connection check and the next stopScan;
     * results that arrive while it is false are dropped.
     */
    private boolean scanning = false;
    /**
     * Kept as one instance so that stopScan can remove exactly the pending timeout that startScan
     * posted.
     */
    private final Runnable scanTimeoutRunnable = () -> NetworksFragment.this.onScanTimeout();

    /**
     * Empty-list timeouts that may still trigger a rescan; only a swipe refresh resets it to 3.
     */
    private int retriesLeft = 3;

    /**
     * Stores the bulb under the "bulb" argument key, which onCreate reads back; its ip is where
     * the chosen network is sent.
     */
    public static NetworksFragment newInstance(Bulb bulb) {
        NetworksFragment f = new NetworksFragment();
        Bundle b = new Bundle();
        b.putSerializable("bulb", bulb);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement Refreshable.
        listener = (Refreshable) context;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bulb = (Bulb) getArguments().getSerializable("bulb");

        connector = new WifiScanner(getActivity());
        connector.setListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_networks, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new NetworksAdapter();
        adapter.setListener(this);
        networksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        networksRecyclerView.setAdapter(adapter);

        // A swipe resets the retry budget before scanning, while the refresh button keeps the
        // current one.
        networksSwipeRefreshLayout.setOnRefreshListener(() -> NetworksFragment.this.onRefresh());

        applyTheme();
    }

    @Override
    public String getClassName() {
        return getString(R.string.fragment_networks_screen_name);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the screen becomes visible a fresh scan starts; onStop cancels it together
        // with its timeout.
        startScan();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopScan();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onNetworkFound(final WifiNetwork network) {
        // Skips networks already listed, since a scan can report the same network more than once.
        if (adapter.contains(network)) {
            return;
        }

        // Ignores late results from a scan that has already been stopped.
        if (!scanning) {
            return;
        }

        // take over the stored value of a network that was saved before
        SQLite
                .select()
                .from(WifiNetwork.class)
                .where(NetworkAdapter.SsidCondition.eq(network.ssid))
                .async()
                .queryListResultCallback((transaction, list) -> {
                    // Checked again because the query is asynchronous: the scan may have stopped,
                    // or the same network may have been added by another report, while the query
                    // ran.
                    if (!scanning || adapter.contains(network)) {
                        return;
                    }
                    // When the SSID was saved before, the password from the first stored row is
                    // copied in; otherwise the network keeps the password it came with.
                    if (!list.isEmpty()) {
                        network.password = list.get(0).password;
                    }
                    adapter.add(network);
                })
                .execute();
    }

    @Override
    public void onScanComplete() {
        // Only hides the spinner; scanning stays true, so networks reported afterwards are still
        // added until the timeout or stopScan.
        hideRefreshing();
    }

    @Override
    public void onNetworkClick(final WifiNetwork network) {
        // Taps are ignored while a scan is still showing the spinner.
        if (networksSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        logEventWithExtra("click", "menu", "Selected WiFi network", "Search WiFi network");
        logEventWithExtra("view", "screen", "Auth WiFi PopUp", "");
        // The dialog edits the scanned network object itself, including any stored password
        // already filled in.
        showConfigDialog(network);
    }

    @Override
    public void onInfoClick() {
        if (networksSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        logEventWithExtra("click", "button", "Other Button", "Search WiFi network");
        logEventWithExtra("view", "screen", "Auth WiFi PopUp", "");
        // Opens the same dialog for a network the user types in by hand.
        showNewNetworkDialog();
    }

    @OnClick(R.id.btn_back)
    protected void onBackPressed() {
        logEventWithExtra("click", "button", "Back Button", "Search WiFi network");
        getActivity().onBackPressed();
    }

    @OnClick(R.id.btn_refresh)
    protected void onRefreshClicked() {
        logEventWithExtra("click", "button", "Refresh Button", "Search WiFi network");
        // Starts a new scan without resetting retriesLeft.
        startScan();
    }

    /**
     * Theme 0 gets the day resources and theme 1 the night ones; any other value leaves the
     * layout's defaults in place.
     */
    protected void applyTheme() {
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
            networksSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.dayItemBackground));
            networksSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.selector_button_day));
        }
        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
            networksSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.nightItemBackground));
            networksSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.selector_button_night));
        }
    }

    private void showNewNetworkDialog() {
        // Blank SSID with the shown default values, for the user to fill in.
        WifiNetwork network = new WifiNetwork("", 0, "AES");
        showConfigDialog(network);
    }

    private void showConfigDialog(final WifiNetwork network) {
        // Replaces the reference to any earlier dialog, so only the latest one is dismissed later.
        configDialog = new NetworkConfigDialog(getActivity(), network);
        configDialog.setListener(new NetworkConfigDialog.NetworkConfigListener() {
            @Override
            public void onSave(final WifiNetwork network) {
                configureNetwork(network);
            }

            @Override
            public void onCancel() {
                cancelConfig();
            }
        });
        configDialog.show();
    }

    private void configureNetwork(final WifiNetwork network) {
        logEventWithExtra("click", "button", "Confirm Button", "Auth WiFi PopUp");
        configDialog.dismiss();
        showWaitDialog(getString(R.string.setup_network_in_progress));

        // The configurator runs on the thread started below, not on the UI thread.
        BulbConfigurator bulbConfigurator = new BulbConfigurator(network, bulb.ip);
        bulbConfigurator.setCallback(new BulbConfigurator.ConfigCallback() {
            @Override
            public void onSuccess() {
                // Callbacks arrive on the worker thread, so the UI work is posted to the list view
                // to run on the main thread.
                networksRecyclerView.post(() -> {
                    // If the fragment was detached in the meantime, nothing is saved and the wait
                    // dialog is left as it is.
                    if (listener != null) {
                        // The network is stored only after a successful configuration, so
                        // onNetworkFound can reuse its password in later scans.
                        network.async().save();
                        dismissWaitDialog();
                        listener.refresh();
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                networksRecyclerView.post(() -> {
                    dismissWaitDialog();
                    // The wait dialog is always dismissed, but the toast needs a live activity.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.bulb_wifi_configuring_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Runs off the main thread so that the configuration does not block the UI.
        new Thread(bulbConfigurator).start();
    }

    private void cancelConfig() {
        logEventWithExtra("click", "button", "Cancel Button", "Auth WiFi PopUp");
        configDialog.dismiss();
    }

    private void onRefresh() {
        retriesLeft = 3;
        startScan();
    }

    private void startScan() {
        // Stopping first cancels the previous scan and its pending timeout, so at most one timeout
        // is queued; the list is cleared even when the check below fails.
        stopScan();
        adapter.clear();

        // Without a bulb connection only a toast is shown; scanning stays false and no timeout is
        // posted.
        if (!isConnectedToBulb()) {
            Toast.makeText(getActivity(), R.string.bulb_wifi_configuring_not_connected_to_bulb_error, Toast.LENGTH_SHORT).show();
            return;
        }
        showRefreshing();
        connector.startScan();

        scanning = true;

        // Ends the scan after 10000 ms, that is ten seconds, by running onScanTimeout.
        networksSwipeRefreshLayout.postDelayed(scanTimeoutRunnable, 10000);
    }

    /**
     * A missing scanner, WifiManager or connection info counts as not connected.
     */
    private boolean isConnectedToBulb() {
        if (connector == null) {
            return false;
        }

        WifiManager wifiManager = connector.getWifiManager();
        if (wifiManager == null) {
            return false;
        }

        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }

        // The phone counts as connected when the current SSID contains one of the two fixed
        // substrings; matching by substring also tolerates the quotes the platform may put around
        // an SSID.
        return info.getSSID().contains("LEDnet") || info.getSSID().contains("Vallerio");
    }

    /**
     * Example with retriesLeft at 3 and no results: the first timeout leaves 2 and rescans, the
     * second leaves 1 and rescans, and the third leaves 0 and stops, so there are three scans in
     * all. Once any network is listed, the short-circuit skips the decrement and no rescan
     * happens.
     */
    private void onScanTimeout() {
        stopScan();
        // scan again while nothing was found and retries are left
        if (adapter.getItemCount() == 0
                && --retriesLeft > 0) {
            startScan();
        }
    }

    private void stopScan() {
        // Cleared first so that results arriving during shutdown are dropped.
        scanning = false;
        networksSwipeRefreshLayout.removeCallbacks(scanTimeoutRunnable);
        connector.stop();
        hideRefreshing();
    }

    private void showRefreshing() {
        if (!networksSwipeRefreshLayout.isRefreshing()) {
            networksSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void hideRefreshing() {
        if (networksSwipeRefreshLayout.isRefreshing()) {
            networksSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
