/*
 * Runs the screen that controls one bulb or a group of bulbs passed in the launching intent,
 * connecting them through deviceManager while a cancelable connecting dialog is shown, and hosting
 * a tabbed pager of control fragments. onCreate checks the list, subscribes to four rxBus streams
 * (Bluetooth and Wifi connection and state), then connects either as a Bluetooth group or bulb by
 * bulb. Connection events drive the per-bulb counters in retryCounts and the shared retriesLeft
 * budget. Running out of retries removes bulbs and can finish the activity, as does a 15-second
 * timeout on the Bluetooth paths. State events store each bulb's info and, when a query is
 * pending, push it to the power button and colour page. onDestroy sets destroyed first and then
 * tears down the dialog, the timer and the subscriptions.
 */
package com.vallerio.wifi_bulb.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.device.BulbDevice;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothBulb;
import com.vallerio.wifi_bulb.device.bluetooth.BulbProtocol;
import com.vallerio.wifi_bulb.device.protocol.BulbCodec;
import com.vallerio.wifi_bulb.device.protocol.WifiBulbController;
import com.vallerio.wifi_bulb.device.cloud.CloudBulbDevice;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.ByteUtils;
import com.vallerio.wifi_bulb.util.AppConstants;
import com.vallerio.wifi_bulb.events.BluetoothBulbStateEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BluetoothBulbConnectionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BluetoothBulbStateChangeRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConnectionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbStateChangeRxEvent;
import com.vallerio.wifi_bulb.ui.adapters.MainPagerAdapter;
import com.vallerio.wifi_bulb.ui.fragments.CameraFragment;
import com.vallerio.wifi_bulb.ui.fragments.ColorFragment;
import com.vallerio.wifi_bulb.ui.fragments.DiscoFragment;
import com.vallerio.wifi_bulb.ui.fragments.FavouriteFragment;
import com.vallerio.wifi_bulb.ui.fragments.PlayerFragment;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ControlActivity extends BaseConnectivityActivity {

    public static final String TAG = "com.vallerio.wifi_bulb.ui.activities.ControlActivity";

    @BindView(R.id.viewpager)
    protected ViewPager viewPager;
    @BindView(R.id.btn_on_off)
    protected ImageButton onOffImageButton;
    @BindView(R.id.txt_name)
    protected TextView bulbNameTextView;
    @BindView(R.id.toolbar)
    protected LinearLayout toolbarLayout;
    @BindView(R.id.tabs)
    protected TabLayout tabLayout;
    @BindView(R.id.img_shadow)
    protected ImageView shadowImageView;


    /**
     * Filled once from the intent. Positions match retryCounts, and incoming events are matched
     * against these entries by equals.
     */
    private List<Bulb> bulbs = new ArrayList<>();
    private MaterialDialog connectingDialog;
    /**
     * One slot per bulb at the same index as bulbs. Each slot starts at 4, goes down by one on
     * each connection exception, and is -1 once the bulb is connected. It stays null when
     * connectSingle runs with a first bulb whose type is not 0.
     */
    private int retryCounts[];
    /**
     * Read by onTimeout to decide whether to give up. It is set by updateAllConnected, or directly
     * by connectSingle when it finds a connected type-0 bulb.
     */
    private boolean allConnected;
    private boolean timedOut;
    /**
     * Set by connectSingle only for a lone, already connected bulb whose type is not 0. That bulb
     * gets no state query, so onStart applies this info instead.
     */
    private BulbInfo pendingInfo;
    private Handler handler;
    /**
     * Set before finish() when the list is invalid and at the start of onDestroy, so callbacks
     * that check it return without acting.
     */
    private boolean destroyed;
    private MainPagerAdapter pagerAdapter;
    /**
     * The page last started by updateFragmentVisibility. notifyCurrentFragment stops it when
     * another page is selected.
     */
    private Fragment currentFragment;
    // subscriptions
    private Subscription bluetoothConnectionSubscription;
    private Subscription wifiConnectionSubscription;
    private Subscription wifiStateSubscription;
    private Subscription bluetoothStateSubscription;
    private Subscription timeoutSubscription;
    private String groupName;
    /**
     * Retry budget for errors on the Wifi connection stream. It is one field shared by all bulbs,
     * and connectSingle resets it to 4 for each bulb it starts connecting.
     */
    private int retriesLeft = 4;
    /**
     * Set when a state query is sent. The next matching state event pushes its info to the UI and
     * clears the flag, so later events no longer reach the colour page.
     */
    private boolean awaitingState = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        // Schedules Bluetooth reconnect attempts one second apart, keyed by bulb.
        handler = new Handler();
        groupName = getIntent().getStringExtra("group");
        bulbs.addAll((ArrayList<Bulb>) getIntent().getSerializableExtra("bulbs"));
        // The list must be non-empty and free of nulls, because later code reads bulbs.get(0) and
        // matches events by equality against these entries.
        if (bulbs.isEmpty() || bulbs.contains(null)) {
            Toast.makeText(this, getString(R.string.bulbs_invalid_group, groupName), Toast.LENGTH_LONG).show();
            Log.e(TAG, "onCreate - got empty or invalid (with nulls) bulbs list");
            // Marks the activity dead so nothing started afterwards acts. Returning here skips
            // view binding, which every later step needs.
            destroyed = true;
            finish();
            return;
        }

        destroyed = false;

        setContentView(R.layout.activity_control);
        ButterKnife.bind(this);

        // The title is the group name when one was passed, otherwise the first bulb's name.
        if (!TextUtils.isEmpty(groupName)) {
            bulbNameTextView.setText(groupName);
        } else {
            bulbNameTextView.setText(bulbs.get(0).name);
        }

        // The dialog is shown before connecting because the connect methods dismiss it immediately
        // when the bulbs are already connected.
        showConnectingDialog();
        setupViewPager();
        applyTheme();

        // All four streams are subscribed before connecting, so events raised by the connect calls
        // reach this activity.
        subscribeBluetoothConnection();
        subscribeBluetoothState();
        subscribeWifiConnection();
        subscribeWifiState();

        // a group of Bluetooth bulbs
        if (bulbs.size() > 1 && bulbs.get(0).type == 0) {
            connectGroup();
            // for Bluetooth connection - onBulbConnected will dismiss the dialog
        } else {
            // A multi-bulb list whose first bulb is not type 0 also ends up here. connectSingle
            // then walks every bulb, but only arms the timeout when the first bulb is type 0.
            connectSingle();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");

        // Restarts the visible page's visualizer or camera and records it as currentFragment.
        updateFragmentVisibility(true);
        // The stored info goes to the button, to the visible page, and to page 0's colour
        // fragment.
        if (pendingInfo != null) {
            applyBulbInfo(pendingInfo);
            updateColorFragment(pendingInfo);
        }

    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");

        // Stops the visible page's visualizer or camera while the screen is hidden.
        updateFragmentVisibility(false);

        // Records the current wall-clock time in milliseconds as the account's last-seen value.
        AppPrefs.UserPrefs.setAccountLastAt(this, new Date().getTime());

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Set first so that connection and state callbacks delivered during teardown return early.
        destroyed = true;
        Log.d(TAG, "onDestroy");

        // The dialog and timer are cleared before the subscriptions, so neither a pending timeout
        // nor the dialog fires after teardown.
        dismissConnectingDialog();
        cancelTimeout();

        unsubscribeBluetoothConnection();
        unsubscribeBluetoothState();
        unsubscribeWifiConnection();
        unsubscribeWifiState();

        super.onDestroy();
    }

    @Override
    protected void onProtocolChanged(final int protocol) {
        super.onProtocolChanged(protocol);
        // Only protocol value 1 is handled. In remote or hybrid mode the bulbs are disconnected
        // and the screen closes; any other value or mode changes nothing here.
        switch (protocol) {
            case 1:
                if (isRemoteMode() || isHybridMode()) {
                    deviceManager.disconnectBulbs(bulbs);
                    Log.d(TAG, "3");
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onModeSwitched(final int mode) {
        super.onModeSwitched(mode);
    }

    @Override
    protected void onBulbStateChanged(final Bulb bulb) {
        // indexOf matches by equals, so an equal Bulb object from elsewhere still counts. Posting
        // to the button runs the update on its UI thread.
        if (bulbs.indexOf(bulb) < 0) return; // ignore other bulbs
        onOffImageButton.post(new Runnable() {
            @Override
            public void run() {
                onOffImageButton.setSelected(bulb.info.on);
            }
        });
    }

    @Override
    protected void onThemeChanged(final int theme) {
        applyTheme();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        Log.d(TAG, "5");
        releaseBulbs();
        finish();
    }

    @OnClick(R.id.btn_on_off)
    protected void onOnOffClicked() {
        // The button's selection mirrors the bulb's info.on, so the branch depends on the last
        // known state. Both replies are discarded: only state events change the button, never this
        // click itself.
        if (onOffImageButton.isSelected()) {
            deviceManager.getInfoOf(bulbs)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<byte[]>() {
                                   @Override
                                   public void call(final byte[] response) {
                                       // ignore
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(final Throwable throwable) {
                                    EventLogger.logException(TAG, throwable);
                                }
                            });
        } else {
            deviceManager.getStateOf(bulbs)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<byte[]>() {
                                   @Override
                                   public void call(final byte[] response) {
                                       // ignore
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(final Throwable throwable) {
                                    EventLogger.logException(TAG, throwable);
                                }
                            });
        }
    }

    @Subscribe
    public void onBluetoothBulbStateEvent(BluetoothBulbStateEvent event) {
        Bulb bulb = event.bulb;
        byte[] data = event.data;

        if (!isRemoteMode()) return; // ignore stuff for local state changer

        if (!bulbs.contains(bulb)) return; // ignore other bulbs

        // Only a packet whose first and last bytes equal these two values is parsed; anything else
        // is ignored.
        if (data[0] == (byte) 0x66 && data[data.length - 1] == (byte) 0x99) {
            bulb.info = BulbProtocol.parseInfo(data);
            onOffImageButton.setSelected(bulb.info.on);
        }
    }

    /**
     * Returns the live list, so a caller that modifies it changes what this activity matches
     * events against.
     */
    public List<Bulb> getBulbs() {
        return bulbs;
    }

    // Implementation ***************

    private void onBulbDisconnected(final int index) {
    }

    private void onBulbConnected(final int index) {
        // -1 marks the slot connected, which both updateAllConnected and releaseBulbs read. A lone
        // bulb also gets a state query so the UI picks up its current state.
        retryCounts[index] = -1;
        if (bulbs.size() == 1) {
            sendQueryState();
        }
        updateAllConnected();
        if (allConnected) {
            dismissConnectingDialog();
        }
    }

    private void updateAllConnected() {
        // allConnected becomes true only when every slot is negative. For example, {-1, 2, -1}
        // gives false until the middle bulb connects.
        boolean allBulbsConnected = true;
        for (int i = 0; i < retryCounts.length; i++) {
            if (retryCounts[i] > -1) {
                allBulbsConnected = false;
                break;
            }
        }
        allConnected = allBulbsConnected;
    }

    /**
     * Logs the error first, even after destroy. A slot at 0 or below means retries are spent, and
     * this includes -1, a bulb that had connected. Such a bulb is dropped, and the activity
     * finishes if the manager has no active devices left. Otherwise the device is reused, or a new
     * BluetoothBulb is registered, then disconnected, the slot decremented, and setPower queued
     * one second later. Example: the slot goes 4, 3, 2, 1, 0 over four exceptions, and the fifth
     * removes the bulb. The flag passed is true only on the attempt made when the slot has reached
     * 0.
     */
    private void onBulbConnectionException(final int index, final BluetoothBulbConnectionRxEvent event) {
        Bulb bulb = event.bulb;

        EventLogger.logException(TAG, event.throwable);

        if (destroyed) return;

        if (retryCounts[index] <= 0) {
            if (deviceManager.getDevice(bulb) != null) {
                deviceManager.removeBulb(bulb);
            }

            if (deviceManager.getActiveCount() == 0 && !destroyed) {
                Log.d(TAG, "1");
                finish();
            }
            return;
        }

        final BulbDevice device;
        if ((device = deviceManager.getDevice(bulb)) != null) {
            // retry connecting
            handler.removeCallbacksAndMessages(bulbs.get(index));
            device.disconnect();
            retryCounts[index]--;
            handler.postAtTime(new Runnable() {
                                    @Override
                                    public void run() {
                                        // retryCounts is read when the runnable runs, not when it
                                        // is queued.
                                        device.setPower(retryCounts[index] == 0, null);
                                    }
                                }, bulbs.get(index), SystemClock.uptimeMillis() + 1000
            );
        } else {
            // create new one
            final BluetoothBulb newDevice = new BluetoothBulb(bulb);
            deviceManager.putBulb(bulb, newDevice);
            handler.removeCallbacksAndMessages(bulbs.get(index));
            newDevice.disconnect();
            retryCounts[index]--;
            handler.postAtTime(new Runnable() {
                                    @Override
                                    public void run() {
                                        newDevice.setPower(retryCounts[index] == 0, null);
                                    }
                                }, bulbs.get(index), SystemClock.uptimeMillis() + 1000
            );
        }
    }

    private void startTimeout() {
        // Fires once, 15 seconds after arming, on the main thread. It is armed only by the
        // Bluetooth connect paths and cancelled by cancelTimeout, which onDestroy also calls.
        timeoutSubscription = Observable
                .timer(15000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                               @Override
                               public void call(final Long aLong) {
                                   onTimeout(aLong);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {
                                onTimeoutError(throwable);
                            }
                        });
    }

    private void onTimeout(final Long aLong) {
        // The timer is unsubscribed first. If every bulb connected in time nothing else happens;
        // otherwise the bulbs still unconnected are released and the screen closes.
        clearTimedOut();
        cancelTimeout();

        if (allConnected) return; // all bulbs are already connected successfully, ignore the timeout

        Toast.makeText(this, R.string.error_ble_connection_timeout, Toast.LENGTH_SHORT).show();
        releaseBulbs();
        finish();
    }

    private void onTimeoutError(final Throwable throwable) {
        // A failing timer is only reported; the activity stays open.
        Toast.makeText(this, R.string.error_ble_connection_timeout, Toast.LENGTH_SHORT).show();
    }

    private void releaseBulbs() {
        // Does nothing when retryCounts was never allocated. Only bulbs whose slot is not negative
        // are removed from the manager, so connected bulbs stay registered.
        if (retryCounts == null) {
            return;
        }
        for (int i = 0; i < bulbs.size(); i++) {
            if (retryCounts[i] < 0) continue; // skip connected bulbs
            deviceManager.removeBulb(bulbs.get(i));
        }
    }

    private void cancelTimeout() {
        if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
            timeoutSubscription.unsubscribe();
        }
    }

    private void clearTimedOut() {
        this.timedOut = false;
    }

    private void connectGroup() {
        // Gives every bulb 4 retries, reuses devices the manager already holds, creates
        // BluetoothBulb devices for the rest, and starts connecting the unconnected ones. Bulbs
        // that are already connected are marked -1 at once, so a fully connected group closes the
        // dialog without waiting for events.
        retryCounts = new int[bulbs.size()];
        Arrays.fill(retryCounts, 4);

        allConnected = false;
        BulbDevice device;

        // this is a COPY, so it can be modified
        final ArrayList<BulbDevice> freeSlots = new ArrayList<>();
        freeSlots.addAll(deviceManager.getDeviceList());

        // devices of this group must not be replaced
        for (Bulb bulb : bulbs) {
            device = deviceManager.getDevice(bulb);
            if (device == null) continue;
            // Removing by index drops one matching entry. Group devices absent from the list are
            // ignored.
            int indexOfDevice = freeSlots.indexOf(device);
            if (indexOfDevice > -1) {
                freeSlots.remove(indexOfDevice);
            }
        }

        // Armed before any connect call, so a group that never connects still closes after 15
        // seconds.
        startTimeout();
        allConnected = false;
        boolean ok = false;
        for (int i = 0; i < bulbs.size(); i++) {
            Bulb bulb = bulbs.get(i);
            device = deviceManager.getDevice(bulb);
            if (device == null) {
                // Once the manager holds as many devices as AppConstants.SdkLevel.getMaxBluetoothConnections()
                // returns, a device outside this group is evicted, taking the last free slot
                // first. For example, with a cap of 3, three devices registered and one of them in
                // this group, two new bulbs can still be added. With no free slot left, the bulb
                // is skipped and its count stays at 4. allConnected then stays false and the
                // timeout decides.
                if (deviceManager.getActiveCount() >= AppConstants.SdkLevel.getMaxBluetoothConnections()) {
                    if (freeSlots.size() <= 0) continue;
                    // should replace already created device
                    BulbDevice replaced = freeSlots.get(freeSlots.size() - 1);
                    deviceManager.removeDevice(replaced);
                    freeSlots.remove(replaced);
                }
                device = new BluetoothBulb(bulb);
                deviceManager.putBulb(bulb, device);
            }

            if (device.isConnected()) {
                retryCounts[i] = -1;
            } else {
                device.setPower(false, null);
            }
            // ok turns true once any bulb has a device. It stays false only when every bulb was
            // skipped for lack of a free slot, and the screen then closes below.
            ok = true;
        }
        updateAllConnected();
        if (allConnected) {
            dismissConnectingDialog();
        }

        if (!ok && !destroyed) {
            Log.d(TAG, "2");
            finish();
        }
    }

    private void connectSingle() {
        // Retry slots and the timeout exist only when the first bulb is type 0; errors on the Wifi
        // connection stream use retriesLeft instead. An already connected type-0 bulb is marked
        // done and, if alone, queried for state.
        if (bulbs.get(0).type == 0) {
            retryCounts = new int[bulbs.size()];
            Arrays.fill(retryCounts, 4);

            allConnected = false;
            startTimeout();
        }
        boolean ok = false;
        for (int i = 0; i < bulbs.size(); i++) {
            Bulb bulb = bulbs.get(i);
            BulbDevice device = getOrCreateDevice(bulb);
            // Bulbs of an unknown type get no device and are skipped. If every bulb is skipped,
            // the activity finishes below.
            if (device == null) continue;

            // Cleared before each bulb is examined, so only the lone-bulb case below can leave it
            // set.
            pendingInfo = null;

            if (device.isConnected()) {
                if (bulb.type == 0) {
                    retryCounts[i] = -1;
                    allConnected = true;
                    if (bulbs.size() == 1) {
                        sendQueryState();
                    }
                } else if (bulbs.size() == 1) { // non-Bluetooth bulb
                    pendingInfo = bulbs.get(0).info;
                }
                dismissConnectingDialog();
            } else {
                // Each unconnected bulb resets the shared retry budget to 4 before its connect
                // call.
                retriesLeft = 4;
                device.setPower(false, null);
            }
            ok = true;
        }

        if (!ok && !destroyed) {
            Log.d(TAG, "2");
            finish();
        }
    }


    /**
     * Types 0, 1 and 2 map to BluetoothBulb, WifiBulbController and CloudBulbDevice, and the new
     * device is registered. Any other type returns null without registering, and the callers skip
     * that bulb.
     */
    private BulbDevice getOrCreateDevice(Bulb bulb) {
        BulbDevice device = deviceManager.getDevice(bulb);
        if (device == null) {
            if (bulb.type == 0) {
                device = new BluetoothBulb((bulb));
            } else if (bulb.type == 1) {
                device = new WifiBulbController(bulb);
            } else if (bulb.type == 2) {
                device = new CloudBulbDevice(
                        bulb
                );
            } else return device;

            deviceManager.putBulb(bulb, device);
        }
        return device;
    }

    private void sendQueryState() {
        // Only the first bulb is queried, by calling getSchedule on its device. With no registered
        // device, nothing is sent and awaitingState is left as it was.
        BulbDevice device = deviceManager.getDevice(bulbs.get(0));
        if (device == null) {
            return;
        }
        awaitingState = true;
        device.getSchedule();
    }


    private void requestStateFor(Bulb bulb) {
        // Same as sendQueryState but for the given bulb. onWifiConnection uses it for a lone bulb.
        BulbDevice device = deviceManager.getDevice(bulb);
        if (device == null) {
            return;
        }
        awaitingState = true;
        device.getSchedule();
    }


    private void updateFragmentVisibility(final boolean visible) {
        // Compares exact classes, so subclasses of these fragments are not matched.
        // FavouriteFragment reloads its colours on both start and stop. Any non-null fragment is
        // recorded as currentFragment, even one matching none of these types.
        Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            if (DiscoFragment.class == fragment.getClass()) {
                DiscoFragment discoFragment = (DiscoFragment) fragment;
                if (visible) discoFragment.startVisualizer();
                if (!visible) discoFragment.stopVisualizer();
            }
            if (PlayerFragment.class == fragment.getClass()) {
                PlayerFragment playerFragment = (PlayerFragment) fragment;
                if (visible) playerFragment.startVisualizer();
                if (!visible) playerFragment.onHostStopped();
            }
            if (CameraFragment.class == fragment.getClass()) {
                CameraFragment cameraFragment = (CameraFragment) fragment;
                if (visible) cameraFragment.openCameraWithPermission();
                if (!visible) cameraFragment.stopAndRelease();
            }
            if (FavouriteFragment.class == fragment.getClass()) {
                FavouriteFragment favouriteFragment = (FavouriteFragment) fragment;
                favouriteFragment.loadColors();
            }
            this.currentFragment = fragment;
        }
    }

    private void notifyCurrentFragment() {
        // Stops the page recorded by the last updateFragmentVisibility call, while currentFragment
        // still points at the old page.
        if (this.currentFragment != null) {

            if (DiscoFragment.class == currentFragment.getClass()) {
                DiscoFragment discoFragment = (DiscoFragment) currentFragment;
                discoFragment.stopVisualizer();
            }

            if (PlayerFragment.class == currentFragment.getClass()) {
                PlayerFragment playerFragment = (PlayerFragment) currentFragment;
                playerFragment.onHostStopped();
            }
            if (CameraFragment.class == currentFragment.getClass()) {
                CameraFragment cameraFragment = (CameraFragment) currentFragment;
                cameraFragment.stopAndRelease();
            }
        }
    }

    private void applyBulbInfo(BulbInfo info) {
        // Updates the power button and, if the visible page is a ColorFragment, that page too.
        updatePowerButton(info);
        updateCurrentFragment(info);
    }

    private void updateColorFragment(BulbInfo info) {
        // Page 0 receives the info as pending whichever page is visible.
        Fragment fragment = pagerAdapter.getItem(0);
        if (fragment instanceof ColorFragment) {
            ((ColorFragment) fragment).setPendingInfo(info);
        }
    }

    private void updatePowerButton(BulbInfo info) {
        onOffImageButton.setSelected(info.on);
    }


    private void updateCurrentFragment(BulbInfo info) {
        Fragment fragment = pagerAdapter.getCurrentFragment();

        if (fragment == null) {
            return;
        }

        if (!(fragment instanceof ColorFragment)) {
            return;
        }

        ((ColorFragment) fragment).applyBulbInfo(info);
    }

    protected void applyTheme() {
        // Only theme values 0 and 1 are handled; any other value leaves the current look
        // unchanged.
        if (ThemeManager.getTheme() == 0) {
            onOffImageButton.setImageResource(R.drawable.day_selector_on_off);
            viewPager.setBackgroundResource(R.color.dayBackground);
            toolbarLayout.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
        }

        if (ThemeManager.getTheme() == 1) {
            onOffImageButton.setImageResource(R.drawable.night_selector_on_off);
            viewPager.setBackgroundResource(R.color.nightBackground);
            toolbarLayout.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
        }

    }

    private void showConnectingDialog() {
        // Cancelling, by back or by a touch outside, releases the still unconnected bulbs and
        // closes the screen. progress(true, 0) makes the spinner indeterminate.
        connectingDialog = ThemeManager
                .baseDialogBuilder(this)
                .content(getString(R.string.connecting))
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        dialog.dismiss();
                        Log.d(TAG, "6");
                        releaseBulbs();
                        finish();
                    }
                })
                .progress(true, 0)
                .build();
        connectingDialog.show();
    }

    private void dismissConnectingDialog() {
        // Does nothing when the dialog was never built or is already hidden, so every connect path
        // can call it.
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
        }
    }

    private void setupViewPager() {
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps all pages alive rather than destroying those off screen.
        viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // The old page is stopped before the new one starts, because
                // updateFragmentVisibility overwrites currentFragment.
                notifyCurrentFragment();
                updateFragmentVisibility(true);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    private void subscribeBluetoothConnection() {
        // Events are delivered on the main thread. An RxJava subscription ends after onError, so
        // the error handler unsubscribes and subscribes again to keep listening; the other three
        // streams follow the same pattern.
        bluetoothConnectionSubscription = rxBus
                .observe(BluetoothBulbConnectionRxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BluetoothBulbConnectionRxEvent>() {
                    @Override
                    public void call(final BluetoothBulbConnectionRxEvent event) {
                        onBluetoothConnection(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        onBluetoothConnectionError(throwable);
                    }
                });
    }

    private void onBluetoothConnection(final BluetoothBulbConnectionRxEvent event) {
        // The index links the event to its retryCounts slot. A connected flag takes precedence
        // over the exception flag.
        int index = bulbs.indexOf(event.bulb);
        if (index < 0) return; // ignore other bulbs
        if (event.isConnected) {
            onBulbConnected(index);
        } else if (event.isException) {
            onBulbConnectionException(index, event);
        } else {
            onBulbDisconnected(index);
        }
    }

    private void onBluetoothConnectionError(final Throwable throwable) {
        Log.e(TAG, throwable.toString());
        unsubscribeBluetoothConnection();
        subscribeBluetoothConnection();
    }

    private void unsubscribeBluetoothConnection() {
        if (bluetoothConnectionSubscription != null && !bluetoothConnectionSubscription.isUnsubscribed()) {
            bluetoothConnectionSubscription.unsubscribe();
        }
    }

    private void subscribeBluetoothState() {
        bluetoothStateSubscription = rxBus
                .observe(BluetoothBulbStateChangeRxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BluetoothBulbStateChangeRxEvent>() {
                    @Override
                    public void call(BluetoothBulbStateChangeRxEvent event) {
                        onBluetoothState(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        onBluetoothStateError(throwable);
                    }
                });
    }

    private void onBluetoothState(BluetoothBulbStateChangeRxEvent event) {
        // The bulb's stored info is always replaced, but the UI is updated only for the reply to a
        // pending query.
        int index = bulbs.indexOf(event.bulb);
        if (index < 0) return; // ignore other bulbs
        bulbs.get(index).info = event.bulbInfo;
        if (awaitingState) {
            awaitingState = false;
            applyBulbInfo(event.bulbInfo);
        }
    }

    private void onBluetoothStateError(final Throwable throwable) {
        // Clears the pending query before resubscribing.
        awaitingState = false;
        Log.e(TAG, "Got exception: " + throwable.toString());
        unsubscribeBluetoothState();
        subscribeBluetoothState();
    }

    private void unsubscribeBluetoothState() {
        if (bluetoothStateSubscription != null && !bluetoothStateSubscription.isUnsubscribed()) {
            bluetoothStateSubscription.unsubscribe();
        }
    }

    private void subscribeWifiConnection() {
        wifiConnectionSubscription = rxBus
                .observe(WifiBulbConnectionRxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WifiBulbConnectionRxEvent>() {
                    @Override
                    public void call(final WifiBulbConnectionRxEvent event) {
                        onWifiConnection(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        onWifiConnectionError(throwable);
                    }
                });
    }

    private void onWifiConnection(WifiBulbConnectionRxEvent event) {
        // When connected, a lone bulb is queried and the dialog closes. On an error, the device is
        // recreated if the manager no longer holds it, disconnected, and retried with
        // setPower(true) while retriesLeft lasts. Example: with 4 left, the fifth consecutive
        // error removes the bulb and finishes. An event with neither the connected flag nor an
        // error counts as a disconnect and finishes at once.
        if (destroyed) return;

        Bulb bulb = event.bulb;
        if (bulbs.indexOf(bulb) < 0) return; // ignore other bulbs
        Throwable e = event.throwable;

        if (event.isConnected) {
            if (bulbs.size() == 1) {
                requestStateFor(bulb);
            }
            dismissConnectingDialog();
        } else if (e != null) {
            EventLogger.logException(TAG, e);

            BulbDevice device = deviceManager.getDevice(bulb);
            if (device == null) { // recreate device

                if (bulb.type == 0) {
                    device = new BluetoothBulb(bulb);
                } else {
                    device = new WifiBulbController(bulb);
                }

                deviceManager.putBulb(bulb, device);
            }
            device.disconnect();

            if (retriesLeft > 0) {
                // retry connecting
                retriesLeft--;
                device.setPower(true, null);
            } else {
                deviceManager.removeBulb(bulb);
                if (!destroyed) {
                    Log.d(TAG, "1");
                    finish();
                }
            }
        } else { // if not connected and has no error - disconnected
            finish();
        }
    }

    private void onWifiConnectionError(final Throwable throwable) {
        Log.e(TAG, throwable.toString());
        unsubscribeWifiConnection();
        subscribeWifiConnection();
    }

    private void unsubscribeWifiConnection() {
        if (wifiConnectionSubscription != null && !wifiConnectionSubscription.isUnsubscribed()) {
            wifiConnectionSubscription.unsubscribe();
        }
    }

    private void subscribeWifiState() {
        wifiStateSubscription = rxBus
                .observe(WifiBulbStateChangeRxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WifiBulbStateChangeRxEvent>() {
                    @Override
                    public void call(WifiBulbStateChangeRxEvent send) {
                        onWifiState(send);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        onWifiStateError(throwable);
                    }
                });
    }

    private void onWifiState(WifiBulbStateChangeRxEvent event) {
        // Acts only outside remote mode.
        if (destroyed) return;
        if (isRemoteMode()) return; // ignore if remote controller

        byte[] data = event.data;
        Bulb bulb = event.bulb;

        int index = bulbs.indexOf(bulb);
        if (index < 0) return; // ignore other bulbs
        // The info is stored on the list's own Bulb, found by equality, rather than on the event's
        // object.
        Bulb correctBulb = bulbs.get(index);

        // unsigned lets the first byte compare against 0x81, which as a signed Java byte would be
        // -127. Packets with any other first byte are ignored.
        if (ByteUtils.unsigned(data[0]) == 0x81) {
            BulbInfo bulbInfo = BulbCodec.parseBulbInfo(data);
            if (awaitingState) {
                awaitingState = false;
                applyBulbInfo(bulbInfo);
            }
            correctBulb.info = bulbInfo;
            onOffImageButton.setSelected(correctBulb.info.on);
        }
    }

    private void onWifiStateError(final Throwable throwable) {
        Log.e(TAG, throwable.toString());
        unsubscribeWifiState();
        subscribeWifiState();
    }

    /**
     * Does nothing if the stream was never subscribed or is already unsubscribed.
     */
    private void unsubscribeWifiState() {
        if (wifiStateSubscription != null && !wifiStateSubscription.isUnsubscribed()) {
            wifiStateSubscription.unsubscribe();
        }
    }

}
