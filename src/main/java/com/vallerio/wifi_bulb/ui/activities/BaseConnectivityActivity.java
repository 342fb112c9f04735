/*
 * Base activity that, according to the stored protocol setting, starts a Bluetooth connectivity
 * monitor, a Wi-Fi state monitor or both, and turns their callbacks into greenrobot EventBus posts
 * plus overridable hooks. onCreate injects rxBus and deviceManager, then builds both monitors with
 * this activity as their listener. onStart resumes the monitors and onStop pauses them. The
 * @Subscribe methods here only receive events while the activity is started, because the parent
 * registers with the default bus in onStart and unregisters in onStop.
 */
package com.vallerio.wifi_bulb.ui.activities;

import android.os.Bundle;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.device.BulbDeviceManager;
import com.vallerio.wifi_bulb.device.listener.BulbTag;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothService;
import com.vallerio.wifi_bulb.device.protocol.WifiStateMonitor;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.events.BluetoothEvent;
import com.vallerio.wifi_bulb.events.BulbEvent;
import com.vallerio.wifi_bulb.events.ModeEvent;
import com.vallerio.wifi_bulb.events.WifiEvent;
import com.vallerio.wifi_bulb.events.rx_bus.AllPermissionsGrantedRxEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses override the empty hooks at the end. The monitor callbacks call those hooks directly
 * after posting, so a subclass sees a change without adding its own subscription.
 */
public abstract class BaseConnectivityActivity
        extends BaseThemeActivity
        implements
        BluetoothService.ConnectivityListener,
        BulbTag,
        WifiStateMonitor.WifiStateListener {
  public static final String TAG = "com.vallerio.wifi_bulb.ui.activities.at";
  // base dependencies
  protected EventBus rxBus;
  // utilities
  protected BluetoothService connectivityMonitor;
  protected WifiStateMonitor permissionHelper;
  // other dependencies from here on
  protected BulbDeviceManager deviceManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection runs after super.onCreate and before the monitors are built. rxBus must be set by
    // then, because onRequestPermissionsResult posts to it.
    ApplicationLoader.getAppComponent().inject(this);

    connectivityMonitor = new BluetoothService(this);
    connectivityMonitor.setConnectivityListener(this);

    permissionHelper = new WifiStateMonitor(this);
    permissionHelper.setListener(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Protocol 0 starts only the Bluetooth monitor, 1 only checks the Wi-Fi permissions, and 3
    // does both. Any other stored value, such as 2, does neither, though both monitors are still
    // resumed below.
    if (isRemoteMode()) {
      connectivityMonitor.start();
    }

    if (isLocalMode()) {
      permissionHelper.checkPermissions();
    }

    if (isHybridMode()) {
      connectivityMonitor.start();
      permissionHelper.checkPermissions();
    }

    // Runs on every start whatever the protocol; onStop undoes it with onPause and stop.
    connectivityMonitor.onResume();
    permissionHelper.start();
  }

  @Override
  protected void onStop() {
    // The monitors are paused before super.onStop, so they stop before the parent unregisters this
    // activity from the event bus.
    connectivityMonitor.onPause();
    permissionHelper.stop();
    super.onStop();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Each monitor returns true when the result was its own. If neither does, the result goes to
    // the parent and nothing is posted. If the first returns true, the second is never asked,
    // because && short-circuits, and AllPermissionsGrantedRxEvent is posted on rxBus.
    if (!connectivityMonitor.onRequestPermissionsResult(requestCode, permissions, grantResults)
        && !permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    rxBus.post(new AllPermissionsGrantedRxEvent());
  }

  @Override public void onBluetoothOn() {
    // Bluetooth on is state 1 and off is state 0. The same value goes to onProtocolChanged, which
    // ModeEvent also feeds.
    BluetoothEvent event = new BluetoothEvent(1);
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
    onProtocolChanged(event.state);
  }

  @Override public void onBluetoothOff() {
    BluetoothEvent event = new BluetoothEvent(0);
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
    onProtocolChanged(event.state);
  }

  @Override public void onWifiDisabled() {
    // Wi-Fi changes go to onModeSwitched rather than onProtocolChanged, with 0 for disabled and 1
    // for enabled.
    WifiEvent event = new WifiEvent(0);
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
    onModeSwitched(event.state);
  }
  @Override public void onWifiEnabled() {
    WifiEvent event = new WifiEvent(1);
    org.greenrobot.eventbus.EventBus.getDefault().post(event);
    onModeSwitched(event.state);
  }

  // event bus dispatcher
  @Subscribe public final void onBulbStateChangedEvent(BulbEvent event) {
    // The method is final, so subclasses cannot replace the subscription; they override
    // onBulbStateChanged instead.
    onBulbStateChanged(event.bulb);
  }

  @Subscribe public void onModeChanged(ModeEvent mode) {
    // Maps the boolean onto the same scale as the Bluetooth callbacks: true gives 1 and false
    // gives 0.
    onProtocolChanged(mode.newProtocol ? 1 : 0);
  }

  /**
   * Each mode check reads the stored protocol again through AppPrefs, so a changed setting takes
   * effect on the next onStart.
   */
  protected boolean isLocalMode() {
    return 1 == AppPrefs.getProtocol(this);
  }

  protected boolean isRemoteMode() {
    return AppPrefs.getProtocol(this) == 0;
  }

  protected boolean isHybridMode() {
    return 3 == AppPrefs.getProtocol(this);
  }

  /**
   * Empty by default. It is called with 1 or 0 from the Bluetooth callbacks and from
   * onModeChanged.
   */
  protected void onProtocolChanged(int mode) {
  }

  protected void onBulbStateChanged(Bulb bulb) {
    // override to handle this
  }

  protected void onConnectionChanged(boolean isConnected) {
    // override to handle
  }
  /**
   * Hook for Wi-Fi state, called with 1 when Wi-Fi is enabled and 0 when it is disabled.
   */
  protected void onModeSwitched(int mode) {
    // override to handle this
  }

}
