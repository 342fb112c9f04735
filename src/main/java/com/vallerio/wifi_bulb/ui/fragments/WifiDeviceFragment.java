/*
 * Lists nearby bulb access points and joins the one the user taps as an open Wi-Fi network. A
 * WifiScanner fills the list through the ScanListener callbacks. A tap builds pendingConfig,
 * remembers the saved config of the network currently in use as homeConfig, and asks WifiManager
 * to switch networks. A connectivity receiver then waits for the switch, with a 15-second timeout
 * racing it. Every outcome posts a WifiDeviceFragmentResultRxEvent or a
 * HomeWifiNetworkConnectedRxEvent on rxBus and closes the screen. receiverRegistered tells the
 * receiver, the timeout and onStop whether an attempt is still in progress.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.vallerio.wifi_bulb.ui.adapters.AddWifiNetworksAdapter;
import com.vallerio.wifi_bulb.ui.fragments.help.WifiDeviceHelpFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.EventBus;

import java.util.List;

import javax.inject.Inject;

public class WifiDeviceFragment extends BaseDeviceFragment implements WifiScanner.ScanListener {

	@BindView(R.id.txt_cant_find) protected TextView cantFindTextView;
	@BindView(R.id.toolbar) protected ViewGroup toolbar;
	@BindView(R.id.img_shadow) protected ImageView shadowImageView;
	@BindView(R.id.progress_bar) protected ProgressBar progressBar;
	@BindView(R.id.btn_refresh) protected ImageButton refreshButton;
	@BindView(R.id.list_networks) protected RecyclerView networksRecyclerView;
	@BindView(R.id.swipe_refresh_networks) protected SwipeRefreshLayout networksSwipeRefreshLayout;

	@Inject protected EventBus rxBus;

	private AddWifiNetworksAdapter networksAdapter;
	private WifiScanner wifiScanner;
	/**
	 * The bulb network being joined, with its SSID in quotes. configureNetwork sets it, and
	 * connectToNetwork and the receiver read it.
	 */
	private WifiConfiguration pendingConfig;
	/**
	 * The saved config of the network in use when the attempt started, leaving out bulb networks.
	 * Null when there is none.
	 */
	private WifiConfiguration homeConfig;
	/**
	 * The saved-network id of the bulb network, or -1 when it could not be added. It is reported
	 * in the success event.
	 */
	private int networkId;
	private BroadcastReceiver connectivityReceiver = new WifiConnectionReceiver();
	/**
	 * Keeps registering and unregistering idempotent. Unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	private boolean receiverRegistered;
    private boolean homeConnectPending = false;
	/**
	 * True from onStart until the state is saved. finishWizard checks it so it never pops the back
	 * stack after onSaveInstanceState, when the fragment manager would throw.
	 */
	private boolean visible = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to happen before any code uses rxBus.
		ApplicationLoader.getAppComponent().inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wifi_device_add, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The scanner and adapter are created here, after the view is bound, because startScan in
		// onStart and applyTheme both use them.
		wifiScanner = new WifiScanner(getActivity());
		wifiScanner.setListener(this);

		networksAdapter = new AddWifiNetworksAdapter();
		networksAdapter.setListener(network -> {
			// Taps are ignored while a scan is still refreshing the list.
			if (networksSwipeRefreshLayout.isRefreshing()) return;

			configureNetwork(network.ssid, network.bssid);
		});

		networksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		networksRecyclerView.setAdapter(networksAdapter);

		networksSwipeRefreshLayout.setOnRefreshListener(() -> startScan());

		applyTheme();
	}

	@Override
	protected void applyTheme(int theme) {
		applyTheme();
		// The theme argument is not read: applyTheme re-reads ThemeManager. The adapter is
		// refreshed so existing rows redraw in the new colours.
		networksAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		visible = true;

		// A new scan runs each time the screen becomes visible, so the list is rebuilt from
		// scratch.
		startScan();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		visible = false;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		// Unregistering here abandons any connection attempt in progress. A pending timeout then
		// returns early because receiverRegistered is false.
		unregisterConnectivityReceiver();
		dismissWaitDialog();

		stopScan();
		super.onStop();
	}

	@Override
	public void onNetworkFound(WifiNetwork network) {
		// The scanner may report the same network more than once, so networks already listed are
		// skipped.
		if (networksAdapter.containsNetwork(network)) return;

		// only the bulbs' own access points are listed
		if (network.ssid.startsWith("LEDnet") || network.ssid.startsWith("Vallerio")) {
			networksAdapter.addNetwork(network);
		}
	}

	@Override
	public void onScanComplete() {
		stopScan();
	}

	@OnClick(R.id.txt_cant_find)
	protected void onCantFindClicked() {
		if (networksSwipeRefreshLayout.isRefreshing()) return;
		addFragment(new WifiDeviceHelpFragment());
	}

	@OnClick(R.id.btn_back)
	protected void onBackPressed() {
		// The failure event uses -1 for both ids, the same values showErrorAndFinish sends.
		rxBus.post(new WifiDeviceFragmentResultRxEvent(false, -1, -1));
		getActivity().onBackPressed();
	}

	@OnClick(R.id.btn_refresh)
	protected void onRefreshClicked(ImageButton refreshImageButton) {
		// Unlike startScan, this path shows only the progress bar and does not touch the swipe
		// spinner.
		if (networksSwipeRefreshLayout.isRefreshing()) return;

		networksAdapter.clear();
		wifiScanner.stop();
		wifiScanner.startScan();
		// Hides the refresh button for 15 seconds so scans cannot be restarted back to back.
		enableRefreshAfterDelay();
		showProgress();
	}

	/**
	 * Theme 0 is day and theme 1 is night; any other value leaves the colours unchanged. getView
	 * must already exist, which holds when it is called from onActivityCreated.
	 */
	protected void applyTheme() {
		// Day
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
			networksSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.dayItemBackground));
			networksSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.selector_button_day));
        }

        // Night
        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
			networksSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.nightItemBackground));
			networksSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.selector_button_night));
        }
    }

	private void enableRefreshAfterDelay() {
		refreshButton.setVisibility(View.INVISIBLE);
		refreshButton.postDelayed(() -> {
			// The delayed runnable can fire after the fragment is detached, and this check stops
			// it from touching views at that point.
			if (!isAdded()) return;

			refreshButton.setVisibility(View.VISIBLE);
		}, 15 * 1000);
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * The second parameter is not read. The retry path passes in an SSID that is already quoted,
	 * so the contains check stops it from being wrapped again: LEDnet01 becomes "LEDnet01" once
	 * and stays that way.
	 */
	private void configureNetwork(String SSID, String password) {
		pendingConfig = new WifiConfiguration();
		if (SSID.contains("\"")) {
			pendingConfig.SSID = SSID;
		} else {
			// WifiConfiguration expects a text SSID wrapped in double quotes.
			pendingConfig.SSID = "\"" + SSID + "\"";
		}
		pendingConfig.priority = 88888;
		// KeyMgmt.NONE makes this an open network with no password.
		pendingConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

		connectToNetwork();
	}

	private void connectToNetwork() {
		// If Wi-Fi is off, the method shows a toast and returns without scheduling a timeout or
		// changing any state.
		if (!wifiManager.isWifiEnabled()) {
			Toast.makeText(getActivity(), R.string.bulb_wifi_configuring_error, Toast.LENGTH_SHORT).show();
			return;
		}

		// do connecting ui stuff
		networksSwipeRefreshLayout.postDelayed(() -> onConnectionTimeout(), 15 * 1000);
		// The timeout is always scheduled, even when the attempt fails below. onConnectionTimeout
		// then does nothing because the receiver was never registered. substring removes the
		// surrounding quotes, so "LEDnet01" is shown as LEDnet01.
		showWaitDialog("Connecting " + pendingConfig.SSID.substring(1, pendingConfig.SSID.length() - 1));

		WifiConfiguration matchingConfig = null;
		homeConfig = null;
		networkId = -1;

		// find current and matching configs
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// getSSID returns the quoted name of the current network, which is the same form
				// saved configs use, so the two can be compared directly. Bulb networks are never
				// taken as home.
				if (config.SSID != null && config.SSID.equals(wifiManager.getConnectionInfo().getSSID()) && !config.SSID.contains("LEDnet") && !config.SSID.contains("Vallerio")) {
					homeConfig = config;
				}

				if (config.SSID != null && config.SSID.equals(pendingConfig.SSID)) {
					matchingConfig = config;
				}

				// The loop stops once both configs are found; until then a later match replaces an
				// earlier one.
				if (matchingConfig != null && homeConfig != null) {
					break;
				}
			}
		}

		// configure network
		if (matchingConfig != null) {
			// An existing saved entry is reused, so repeated attempts do not add duplicate
			// configs.
			networkId = matchingConfig.networkId;
		} else {
			try {
				// addNetwork returns -1 on failure. An exception is mapped to the same -1, so both
				// cases end in the error toast below.
				networkId = wifiManager.addNetwork(pendingConfig);
			} catch (Exception e) {
				EventLogger.logException(TAG, e);
				networkId = -1;
			}
		}

		// connect to device
		if (networkId != -1) {
			// Called before the phone leaves its current network.
			bulbManager.disconnectByMode(1);
			enableAndConnect(networkId);
		} else {
			dismissWaitDialog();
			Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs 15 seconds after every connectToNetwork call. Once the attempt has finished, the
	 * receiver is no longer registered and the call returns without effect.
	 */
	private void onConnectionTimeout() {
		if (!isAdded()) return;
		if (!receiverRegistered) return;

		unregisterConnectivityReceiver();
		dismissWaitDialog();

		showErrorAndFinish(R.string.error_wifi_connection_timeout);
	}

	private void enableAndConnect(int networkId) {
		// The receiver is registered before the network switch begins so that no broadcast from
		// the switch is missed.
		registerConnectivityReceiver();

		wifiManager.disconnect();
		// Passing true disables the other saved networks so the phone joins this one.
		// saveConfiguration then stores that change, and reconnect starts the join.
		wifiManager.enableNetwork(networkId, true);
		wifiManager.saveConfiguration();
		wifiManager.reconnect();
	}

	private void registerConnectivityReceiver() {
		if (receiverRegistered) return;

		getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		receiverRegistered = true;
	}

	private void unregisterConnectivityReceiver() {
		if (!receiverRegistered) return;

		getActivity().unregisterReceiver(connectivityReceiver);
		receiverRegistered = false;
	}

	private void onNetworkConnected() {
		int homeNetworkId = -1;
		if (homeConfig != null) {
			homeNetworkId = homeConfig.networkId;
		}

		// A missing home network is reported as -1. The bulb id is the networkId found or added in
		// connectToNetwork.
		rxBus.post(new WifiDeviceFragmentResultRxEvent(true, homeNetworkId, networkId));

		// The screen closes after a 300 ms delay when a view exists, and right away otherwise.
		if (getView() != null) {
			getView().postDelayed(() -> finishWizard(), 300);
		} else {
			finishWizard();
		}
	}

	private void showErrorAndFinish(int errorResId) {
		dismissWaitDialog();
		Toast.makeText(getActivity(), errorResId, Toast.LENGTH_SHORT).show();

		rxBus.post(new WifiDeviceFragmentResultRxEvent(false, -1, -1));
		finishWizard();
	}

	private void finishWizard() {
		// Can be reached from a broadcast or a delayed runnable after the fragment is detached, so
		// it returns early in that case.
		if (!isAdded()) return;

		dismissWaitDialog();
		hideProgress();

		// the back stack is only touched before the state has been saved
		if (visible) {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Stopping first resets a scan already in progress before the list is cleared and filled
	 * again.
	 */
	private void startScan() {
		stopScan();
		networksAdapter.clear();

		showProgress();
		showRefreshing();
		wifiScanner.startScan();
	}

	private void stopScan() {
		wifiScanner.stop();

		hideRefreshing();
		hideProgress();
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

	private class WifiConnectionReceiver extends BroadcastReceiver {

		/**
		 * This counter belongs to the single receiver instance, so it is not reset between
		 * attempts. The --retriesLeft >= 0 test allows 15 retries, counting 14 down to 0, and
		 * fails on the sixteenth unexpected network.
		 */
		private int retriesLeft = 15;

		@Override
		public void onReceive(Context context, Intent intent) {
			// The sticky copy delivered on registration tells of the network left behind.
			if (isInitialStickyBroadcast()) return;
			// Broadcasts that arrive without an active network are ignored.
			NetworkInfo connectionInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (connectionInfo == null) return;

			// If mobile data becomes the active network, the switch to the bulb is treated as
			// failed.
			if (connectionInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				unregisterConnectivityReceiver();
				showErrorAndFinish(R.string.error_connected_mobile_internet);
			} else if (connectionInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				if (connectionInfo.isConnected()) {
					// Both sides are quoted SSIDs, so a match means the phone has joined the bulb
					// network.
					if (pendingConfig.SSID.equals(wifiManager.getConnectionInfo().getSSID())) {
						unregisterConnectivityReceiver();
						onNetworkConnected();
					} else if (homeConfig != null && homeConfig.SSID.equals(wifiManager.getConnectionInfo().getSSID())) {
						unregisterConnectivityReceiver();
						rxBus.post(new HomeWifiNetworkConnectedRxEvent());
						finishWizard();
					} else if (homeConnectPending) {
                       homeConnectPending = false;

                       unregisterConnectivityReceiver();
                       rxBus.post(new HomeWifiNetworkConnectedRxEvent());
                       finishWizard();
					} else if (--retriesLeft >= 0){
						configureNetwork(pendingConfig.SSID, pendingConfig.BSSID);
					} else {
						unregisterConnectivityReceiver();
						showErrorAndFinish(R.string.error_connection);
					}
				}
			}
		}
	}
}
