/*
 * Activity that walks through adding a Wi-Fi lamp. First the user connects to a lamp, with a help
 * screen reachable from that step, then picks the Wi-Fi network the lamp should join. Fragment
 * listeners drive the flow: a successful lamp connection starts bulb discovery, the first bulb
 * found opens the network list, and the chosen network is added to this device's saved Wi-Fi
 * networks. A connectivity receiver, registered just before that, waits for a connected Wi-Fi
 * network and then posts lamp-added events on rxBus and finishes. addingState tracks the visible
 * step and drives both the toolbar label and the back button.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.events.rx_bus.ConfiguringDialogRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.LampAddedRxEvent;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp.VallerioWifiLampsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp.VallerioWifiNetworksFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.add_lamp.VallerioWifiDeviceHelpFragment;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VallerioAddLampActivity extends WifiActivity {
    public static final String TAG = "VallerioAddLampActivity";

    @BindView(R.id.text_label) protected TextView labelTextView;

    private VallerioWifiLampsFragment.WifiLampsListener lampsListener;
    private VallerioWifiNetworksFragment.Listener networksListener;
    /**
     * Set from the launching bulb or from the first discovered bulb, and returned by getMac.
     */
    private String bulbMac;
    /**
     * Six characters cut from the "bulb MAC" extra; empty when that extra is missing or empty.
     */
    private String bulbIdSuffix;
    /**
     * True only when the intent carried a bulb. In that case Back always finishes, and an empty
     * suffix skips straight to the network step.
     */
    private AtomicBoolean launchedWithBulb = new AtomicBoolean(false);

    private enum AddingState {
        LAMPS,
        LAMPS_HELP,
        NETWORKS
    }


    /**
     * Changed only after openFragment succeeds, so it names the step that was last shown
     * successfully.
     */
    private AddingState addingState = AddingState.LAMPS;
    private CloudBulbApi lampApi = CloudBulbClient.getApi();

    private int lampNetworkId = -1;
    /**
     * -1 means no id is known. connectToNetwork removes this network only when the id is above -1.
     */
    private int currentNetworkId = -1;
    /**
     * Guards onBulbReady so that only the first discovered bulb is used. waitForBulb resets it for
     * each new search.
     */
    private boolean bulbAdded = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // read extras
        readIntentExtras();
        // use full screen for this feature
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // set up views
        setContentView(R.layout.activity_add_lamp_vallerio);
        // Binding must follow setContentView, because it looks up text_label and the back button
        // in that layout. updateLabel, called when the first fragment is shown, needs
        // labelTextView bound.
        ButterKnife.bind(this);
        // set up listeners
        setupListeners();
        // decide which fragment opens
        if (launchedWithBulb.get() && TextUtils.isEmpty(bulbIdSuffix))
            showNetworksFragment();
        else
            showLampsFragment();
        // update label
        updateLabel();
    }

    private void readIntentExtras() {
        Serializable bulbExtra = getIntent().getSerializableExtra("bulb");
        String bulbName = getIntent().getStringExtra("bulb MAC");
        // Without a bulb extra nothing else is read, so launchedWithBulb stays false and the
        // network ids stay at -1.
        if (bulbExtra == null)
            return;
        else
            launchedWithBulb.set(true);
        // Records the network this device is on now, so that connectToNetwork can remove it later.
        currentNetworkId = wifiManager.getConnectionInfo().getNetworkId();
        bulbMac = ((Bulb) bulbExtra).ip;
        // Takes the six characters before the last one. For a 20-character name, substring(13, 19)
        // gives the characters at indices 13 to 18.
        bulbIdSuffix = TextUtils.isEmpty(bulbName) ? "" :
                bulbName.substring(bulbName.length() - 1 - 6, bulbName.length() - 1);
    }

    @Override
    protected void onDestroy() {
        // Drops the listener references before the parent's teardown runs.
        clearListeners();
        super.onDestroy();
    }

    @OnClick(R.id.btn_toolbar_back) protected void onBackClicked() {
        // After a bulb launch, Back always finishes. Otherwise Back from the network or help step
        // returns to the lamp step, and Back from the lamp step finishes.
        if (launchedWithBulb.get())
            finish();
        else
        if (addingState == AddingState.NETWORKS ||
                addingState == AddingState.LAMPS_HELP) {
            showLampsFragment();
            updateLabel();
        } else
            finish();
    }

    public String getMac() {
        return bulbMac;
    }

    private void updateLabel() {
        // Shows the title for the current addingState.
        labelTextView.setText(getLabelResId());
    }

    private int getLabelResId() {
        int res;
        if (addingState == AddingState.LAMPS)
            res = R.string.add_wifi_lamp_label_vallerio;
        else if (addingState == AddingState.LAMPS_HELP)
            res = R.string.add_wifi_lamp_help_label_vallerio;
        else if (addingState == AddingState.NETWORKS)
            res = R.string.choose_wifi_network_label_vallerio;
        else res = 0;
        return res;
    }

    private void setupListeners() {
        createLampsListener();
        createNetworksListener();
    }

    private void createLampsListener() {
        lampsListener = new VallerioWifiLampsFragment.WifiLampsListener() {
            @Override
            public void onBulbConnected(boolean success, int lampNetworkId, int currentNetworkId) {
                // A failed connection is ignored here; only a success starts the bulb search.
                if (!success) return;
                // wait for bulb
                waitForBulb(lampNetworkId, currentNetworkId);
            }

            @Override
            public void onHintClicked() {
                showHelpFragment();
            }

            @Override
            public void onErrorShown(int resId) {
                showToast(resId);
            }

            @Override
            public void onFlowFinished() {
                finish();
            }

            @Override
            public void onRetryRequested() {
                finish();
            }

            @Override
            public void onCancelRequested() {
                showHelpFragment();
            }
        };
    }

    private void createNetworksListener() {
        networksListener = new VallerioWifiNetworksFragment.Listener() {
            @Override
            public void onNetworkSelected(WifiNetwork network) {
                connectToNetwork(network);
            }

            @Override
            public void onManualConfigRequested() {
                // A manual configuration request opens the network fragment's manual entry, if
                // that fragment exists.
                refreshNetworks();
            }

            @Override
            public void onErrorShown(int resId) {
                showToast(resId);
            }
        };
    }

    private void waitForBulb(int lampNetId, int currentNetId) {
        currentNetworkId = currentNetId;
        lampNetworkId = lampNetId;
        // Reset before discovery starts, so the next bulb reported is accepted.
        bulbAdded = false;
        // start searching for the new bulb until it's found
        bulbDiscovery.start(bulb -> onBulbReady(bulb));
    }

    private void onBulbReady(Bulb bulb) {
        // Discovery stops on the first report; the flag check below still drops any callback that
        // arrives later.
        if (bulbDiscovery != null)
            bulbDiscovery.stop();
        // handle only the first bulb found
        if (bulbAdded) return;
        // set up bulb
        bulbAdded = true;
        bulbMac = bulb.ip;
        // nothing else to do with this fragment - show next one (networks)
        hideProgress();
        // Moves to the network step, if openFragment allows the switch.
        showNetworksFragment();
    }

    private void connectToNetwork(WifiNetwork network) {
        // The progress dialog stays up until onLampAdded hides it. The previously recorded network
        // is removed, when its id is known, before the chosen one is added.
        showProgressDialog(getString(R.string.add_wifi_lamp_connecting_o_home_network_vallerio));
        // remove home network connection if connected
        if (currentNetworkId > -1)
            removeNetwork(currentNetworkId);

        // activate new network on device
        addNetworkConfig(network);
    }

    private void addNetworkConfig(WifiNetwork network) {
        // register to receive callback on network state change
        // this will eventually trigger network state change
        registerWifiReceiver();

        // The receiver is registered before the Wi-Fi configuration changes, so the connection
        // change that follows is caught.
        WifiConfiguration wifiConf = new WifiConfiguration();
        // WifiConfiguration expects a named SSID in double quotes, so Home becomes "Home". The
        // loop below matches on that same quoted form.
        wifiConf.SSID = String.format("\"%s\"", network.ssid);
        // An empty password gives an open network with no key management; otherwise the password
        // is set as a quoted WPA pre-shared key.
        if (network.password.isEmpty()) {
            wifiConf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            wifiConf.preSharedKey = String.format("\"%s\"", network.password);
        }

        wifiManager.addNetwork(wifiConf);

        // Now we need to enable this network
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        // Only the first saved entry whose quoted SSID matches is used. enableNetwork with true
        // disables the other saved networks, and disconnect followed by reconnect makes the switch
        // take effect.
        for (WifiConfiguration i : list) {
            if (i.SSID != null && i.SSID.equals(wifiConf.SSID)) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(i.networkId, true);
                wifiManager.reconnect();

                break;
            }
        }
    }

    private void clearListeners() {
        // Called from onDestroy so the activity stops holding the listener objects.
        clearLampsListener();
        clearNetworksListener();
    }

    private void clearLampsListener() {
        if (lampsListener != null) {
            lampsListener = null;
        }
    }

    private void clearNetworksListener() {
        if (networksListener != null) {
            networksListener = null;
        }
    }

    // fragment logic ======================================================================================================================================
    private void showLampsFragment() {
        // Passes the lamp fragment with its listener to openFragment, together with the other two
        // step fragments. If openFragment returns false, the state and label stay as they were.
        if (!openFragment(
                R.id.container,
                getLampsFragment(),
                lampsListener,
                VallerioWifiLampsFragment.class.getCanonicalName(),
                VallerioWifiLampsFragment.class.getSimpleName(),
                Arrays.asList(new Fragment[]{getNetworksFragment(), getHelpFragment()})
        )) return;
        // update stuff
        addingState = AddingState.LAMPS;
        updateLabel();
    }

    private void showHelpFragment() {
        // The help step gets no listener.
        if (!openFragment(
                R.id.container,
                getHelpFragment(),
                null,
                VallerioWifiDeviceHelpFragment.class.getCanonicalName(),
                VallerioWifiDeviceHelpFragment.class.getSimpleName(),
                Arrays.asList(new Fragment[]{getLampsFragment(), getNetworksFragment()})
        )) return;
        // update stuff
        addingState = AddingState.LAMPS_HELP;
        updateLabel();
    }

    private void showNetworksFragment() {
        if (!openFragment(
                R.id.container,
                getNetworksFragment(),
                networksListener,
                VallerioWifiNetworksFragment.class.getCanonicalName(),
                VallerioWifiNetworksFragment.class.getSimpleName(),
                Arrays.asList(new Fragment[]{getLampsFragment(), getHelpFragment()})
        )) return;
        // update stuff
        addingState = AddingState.NETWORKS;
        updateLabel();
    }

    private void refreshNetworks() {
        // findFragment returns null when the network fragment was never added.
        if (getNetworksFragment() == null)
            return;
        getNetworksFragment().openManualConfig();
    }

    // access fragments ======================
    private VallerioWifiLampsFragment getLampsFragment() {
        return findFragment(VallerioWifiLampsFragment.class);
    }

    private VallerioWifiDeviceHelpFragment getHelpFragment() {
        return findFragment(VallerioWifiDeviceHelpFragment.class);
    }

    private VallerioWifiNetworksFragment getNetworksFragment() {
        return findFragment(VallerioWifiNetworksFragment.class);
    }


    // side-actions
    private void removeNetwork(int networkId) {
        wifiManager.removeNetwork(networkId);
    }


    private void onLampAdded() {
        // Reached only from WifiStateReceiver, after it has unregistered itself. Both events are
        // posted before the progress dialog is hidden and the activity finishes.
        rxBus.post(new ConfiguringDialogRxEvent(true));
        rxBus.post(new LampAddedRxEvent());
        hideProgress();
        finish();
    }



    // WIFI monitoring =============================================================================================================================
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver();
    /**
     * Tracks registration so that registerWifiReceiver and unregisterWifiReceiver can be called
     * repeatedly; unregistering a receiver that is not registered would throw
     * IllegalArgumentException.
     */
    private boolean receiverRegistered = false;




    private void registerWifiReceiver() {
        if (receiverRegistered)
            return;
        registerReceiver(
                wifiReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        );
        receiverRegistered = true;
    }

    private void unregisterWifiReceiver() {
        if (!receiverRegistered)
            return;
        unregisterReceiver(wifiReceiver);
        receiverRegistered = false;
    }

    private class WifiStateReceiver extends BroadcastReceiver {
        private int retryLimit = 15;

        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION fires on every change. Only a connected Wi-Fi network passes,
            // and its SSID is not compared. The sticky copy delivered on registration tells of the
            // network left behind.
            if (isInitialStickyBroadcast()) return;
            NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (active == null) {
                // no network connection
                return;
            }
            if(active.getType() == ConnectivityManager.TYPE_MOBILE) {
                // mobile data connection
                return;
            }
            if(active.getType() != ConnectivityManager.TYPE_WIFI) {
                // not a wifi connection
                return;
            }
            if (!active.isConnected()) {
                // NOT connected to wifi network
                return;
            }
            // Unregistered before onLampAdded, so a later connectivity broadcast cannot run it a
            // second time.
            unregisterWifiReceiver();
            onLampAdded();
        }
    }
}
