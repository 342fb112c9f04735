/*
 * Controls one bulb over Bluetooth LE with RxAndroidBle. setPower opens a connection, then
 * services are discovered within a 5-second limit, a write characteristic is chosen, and
 * notifications are subscribed on another characteristic. Each command builds a byte frame,
 * cancels the previous command subscription and writes the frame, so only the newest write's
 * callback stays live; on success it updates the shared bulb.info and posts events on the
 * greenrobot bus and the injected rxBus. Notifications arrive either as single state frames or as
 * multi-packet timer lists collected into a buffer, and the readingTimers flag decides how a
 * finished list is posted. Unsubscribing the connection tears down every other subscription.
 */
package com.vallerio.wifi_bulb.device.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.graphics.Color;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.BulbDevice;
import com.vallerio.wifi_bulb.device.listener.BulbListener;
import com.vallerio.wifi_bulb.util.ByteUtils;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.events.BluetoothBulbStateEvent;
import com.vallerio.wifi_bulb.events.BulbEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BluetoothBulbConnectionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BluetoothBulbStateChangeRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BluetoothBulbTimersRxEvent;
import com.polidea.rxandroidble.NotificationSetupMode;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;

public class BluetoothBulb implements BulbDevice {
  public final static String TAG = BluetoothBulb.class.getName();

  /**
   * Shared record that command callbacks change in place and that every posted event carries;
   * equals and hashCode delegate to it.
   */
  private Bulb bulb;
  /**
   * rxBus and rxBleClient are protected so BluetoothBulbMembersInjector in this package can fill
   * them before the constructor uses rxBleClient.
   */
  protected EventBus rxBus;
  protected RxBleClient rxBleClient;

  private RxBleDevice device;
  /**
   * Set when establishConnection emits; command methods only reach it after writeCharacteristic is
   * set, which happens after service discovery on this connection.
   */
  private RxBleConnection rxBleConnection;

  private Subscription stateSubscription;
  private Subscription connectionSubscription;
  private Subscription timeoutSubscription;
  private Subscription notificationSubscription;
  /**
   * Holds only the latest command; each command cancels it first, so an earlier write's success
   * callback no longer runs.
   */
  private Subscription commandSubscription;
  private Subscription clockSubscription;

  /**
   * Set by getVersion and cleared by connect() or by a completed timer list; it decides whether
   * that list is posted as timers or as a state event.
   */
  private AtomicBoolean readingTimers = new AtomicBoolean(false);
  /**
   * Null until service discovery finds a match, and every command method returns null while it is
   * null.
   */
  private BluetoothGattCharacteristic writeCharacteristic;

  private rx.functions.Action1<Object> emptyAction = obj -> {};
  private rx.functions.Action1<Throwable> errorAction = error -> EventLogger.logException(TAG, error);

  public BluetoothBulb(Bulb bulb) {
    // Injection must run first because rxBleClient is null until it does.
    ApplicationLoader.getAppComponent().inject(this);
    this.bulb = bulb;
    this.device = rxBleClient.getBleDevice(this.bulb.mac);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    BluetoothBulb that = (BluetoothBulb) o;
    return that.bulb.equals(this.bulb);
  }

  @Override
  public int hashCode() {
    return bulb.hashCode();
  }

  @Override
  public void setPower(boolean on, BulbListener listener) {
    // Connects when reconnectIfNeeded reports true (state neither CONNECTING nor CONNECTED) or no
    // live connection subscription exists; on becomes establishConnection's autoConnect flag.
    // reconnectIfNeeded has side effects, so it runs before the other checks.
    if (reconnectIfNeeded() || stateSubscription == null || stateSubscription.isUnsubscribed()) {
      connect(on);
    }
  }

  @Override
  public void disconnect() {
    cancelConnect();
  }

  @Override
  public void connect() {
    // Opens no link; it only resets the timer-reading flag.
    readingTimers.set(false);
  }

  @Override
  public boolean isConnected() {
    // True when a freshly fetched device for the same MAC reports CONNECTED, through the helper
    // that tests for that state.
    return isDisconnected(rxBleClient.getBleDevice(bulb.mac));
  }

  @Override
  public Observable sendLevel(int value) {
    if (writeCharacteristic == null) return null;

    // Type 2 bulbs, as parseInfo marks them when byte 1 is 0x44, get a preliminary write, and the
    // color is sent from its success callback; other types get the color frame directly.
    if (bulb.info.type == 2) {
      cancelCommand();
      Observable observable = rxBleConnection
          .writeCharacteristic(writeCharacteristic,
              new byte[]{});
      subscribeCommand(observable, __ -> sendColor(value), errorAction);
      return observable;
    }
    return sendColor(value);
  }

  @Override
  public Observable getState() {
    if (writeCharacteristic == null) return null;

    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(writeCharacteristic,
            new byte[]{});
    subscribeCommand(observable, __ -> {
      bulb.info.on = true;
      org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
      postStateChange();
    }, errorAction);
    return observable;
  }

  @Override
  public Observable getInfo() {
    if (writeCharacteristic == null) return null;

    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(writeCharacteristic,
            new byte[]{});
    subscribeCommand(observable, __ -> {
      bulb.info.on = false;
      org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
      postStateChange();
    }, errorAction);
    return observable;
  }

  @Override
  public Observable sendFunction(Function function, byte value) {
    if (writeCharacteristic == null) return null;

    // Four-byte frame: 0xbb header, function code, value, 0x44 trailer.
    byte[] command = {(byte) 0xbb, function.code, value, (byte) 0x44};

    cancelCommand();
    Observable observable = rxBleConnection.writeCharacteristic(writeCharacteristic, command);
    subscribeCommand(observable, __ -> {
      bulb.info.on = true;
      org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
      postStateChange();
    }, errorAction);
    return observable;
  }

  @Override
  public Observable setMood(Mood mood) {
    if (writeCharacteristic == null) return null;

    // Frame is the mood's color data wrapped as 0x99 header, data, 0xFF, 0x66; e.g. 3 data bytes
    // give [-103, d0, d1, d2, -1, 102], six bytes in all.
    byte[] command = new byte[mood.colorData.length + 3];
    command[0] = -103;
    command[command.length - 1] = 102;
    command[command.length - 2] = -1;
    for (int i = 1; i < command.length - 2; ++i) {
      command[i] = mood.colorData[i - 1];
    }

    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(writeCharacteristic,
            command);
    subscribeCommand(observable, __ -> {
      bulb.info.on = true;
      org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
      postStateChange();
    }, errorAction);
    return observable;
  }

  @Override
  public Observable sendRaw(byte value) {
    if (writeCharacteristic == null) return null;

    if (bulb.info.type == 2) {
      // Type 2 bulbs first get a color frame built from ColorUtils.withBrightness on opaque black,
      // and brightness follows from that write's callback.
      int color = ColorUtils.withBrightness(0xFF000000, 0);
      byte[] command = {(byte) 0x56, (byte) Color.red(color), (byte) Color.green(color),
          (byte) Color.blue(color), (byte) 0xFF, (byte) 0xF0, (byte) 0xAA};

      cancelCommand();
      Observable observable = rxBleConnection
          .writeCharacteristic(writeCharacteristic,
              command);
      subscribeCommand(observable, __ -> sendBrightness(value), errorAction);
      return observable;
    }
    return sendBrightness(value);
  }


  @Override
  public Observable<byte[]> setMode(Mode mode) {
    if (writeCharacteristic == null) return null;

    final int offset = 1;
    // Length is 1 header byte, 3 bytes per color and 4 trailing bytes; e.g. 2 colors give 11 bytes
    // with colors at 1..6, brightness at 7, temperature at 8, 0xFF at 9 and 0x66 at 10.
    byte[] command = new byte[5 + mode.colors.size() * 3];
    command[0] = -103;
    for (int i = 0; i < mode.colors.size(); ++i) {
      byte[] bytes = BulbProtocol.encodeColor(mode.colors.get(i).color);
      command[offset + i * 3] = bytes[0];
      command[offset + i * 3 + 1] = bytes[1];
      command[offset + i * 3 + 2] = bytes[2];
    }
    // Inverse scale: brightness 100 gives 32 - 31 = 1, 50 gives 16.5 truncated to 16, and 0 gives
    // 32.
    command[command.length - 4] = (byte) (0x20 - (mode.brightness / 100f) * 31);
    // zero is never sent, 1 is used instead
    command[command.length - 4] = command[command.length - 4] == 0 ? (byte) 0x01 : command[command.length - 4];
    command[command.length - 3] = mode.temperature;
    command[command.length - 2] = (byte) 0xFF;
    command[command.length - 1] = 0x66;

    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(writeCharacteristic,
            command);
    subscribeCommand(observable, emptyAction, errorAction);
    return observable;
  }

  @Override
  public Observable setTimers(List<Timer> timers) {
    if (writeCharacteristic == null) return null;

    byte[] command = new byte[6 * 14 + 3]; // command type byte, six timers and two trailing bytes
    // Timer i occupies bytes 1 + 14i to 14 + 14i, so six slots fill 1..84 and the trailer sits at
    // 85 and 86.
    command[0] = 0x23;
    for (int i = 0; i < timers.size(); ++i) {
      Timer timer = timers.get(i);
      // Type 0 bulbs get an empty slot in place of a sunrise or sunset timer.
      if (timer.info.sun != null && bulb.info.type == 0) {
        ByteUtils.copyInto(BulbProtocol.EMPTY_TIMER, command, i * 14 + 1);
      } else {
        ByteUtils.copyInto(BulbProtocol.encodeTimer(timer), command, i * 14 + 1);
      }
    }
    // Pads the unused slots so the bulb always receives six.
    for (int i = timers.size(); i < 6; ++i) {
      ByteUtils.copyInto(BulbProtocol.EMPTY_TIMER, command, i * 14 + 1);
    }
    command[command.length - 2] = 0x00;
    command[command.length - 1] = 0x32;

    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(writeCharacteristic,
            command);
    subscribeCommand(observable, emptyAction, errorAction);
    return observable;
  }

  @Override
  public Observable setTime(Calendar time) {
    if (writeCharacteristic == null) return null;

    // Calendar numbers Sunday 1 through Saturday 7; subtracting 1 and then mapping 0 to 7 gives
    // Monday 1 through Sunday 7, e.g. Sunday 1 becomes 0 and then 7.
    final byte bulbDOW = (byte) (time.get(Calendar.DAY_OF_WEEK) - 1);
    final byte dow = bulbDOW == 0 ? (byte) 7 : bulbDOW;
    // Year is sent as an offset from 2000 and the month is shifted to 1-12 because Calendar months
    // start at 0.
    byte[] command = {0x10, 0x14, (byte) (time.get(Calendar.YEAR) - 2000),
        (byte) (time.get(Calendar.MONTH) + 1), (byte) (time.get(Calendar.DAY_OF_MONTH)),
        (byte) (time.get(Calendar.HOUR_OF_DAY)), (byte) (time.get(Calendar.MINUTE)),
        (byte) (time.get(Calendar.SECOND)), dow, 0x00, 0x01};

    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(writeCharacteristic,
            command);
    subscribeCommand(observable, emptyAction, errorAction);
    return observable;
  }

  @Override
  public Observable getSchedule() {
    if (writeCharacteristic == null) return null;

    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(writeCharacteristic,
            new byte[]{});
    subscribeCommand(observable, emptyAction, errorAction);
    return observable;
  }

  @Override
  public Observable getVersion() {
    if (writeCharacteristic == null) return null;

    // Marks that the next completed multi-packet list answers this request, so the notification
    // handler posts it as timers.
    readingTimers.set(true);
    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(writeCharacteristic,
            new byte[]{});
    subscribeCommand(observable, emptyAction, errorAction);
    return observable;
  }

  /**
   * Frame 0x56, red, green, blue, 0xFF, 0xF0, 0xAA; on success the bulb is recorded as on with
   * this color and warm 0, and an emitted byte array is also posted as a state event.
   */
  private Observable sendColor(int color) {
    byte[] command = {(byte) 0x56, (byte) Color.red(color),
        (byte) Color.green(color),
        (byte) Color.blue(color), (byte) 0xFF, (byte) 0xF0, (byte) 0xAA};

    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(
            writeCharacteristic, command);
    subscribeCommand(observable, bytes -> {
      bulb.info.on = true;
      bulb.info.color = color;
      bulb.info.warm = 0;
      org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
      postStateChange();
      handleCommandResponse(bytes);
    }, errorAction);
    return observable;
  }

  private Observable sendBrightness(byte value) {
    cancelCommand();
    Observable observable = rxBleConnection
        .writeCharacteristic(writeCharacteristic,
            new byte[]{});
    subscribeCommand(observable, bytes -> {
      bulb.info.on = true;
      bulb.info.color = Color.WHITE;
      // Converts the signed byte to 0-255; e.g. -56 becomes 200.
      bulb.info.warm = value < 0 ? value + 256 : value;
      org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
      postStateChange();
    }, errorAction);
    return observable;
  }

  /**
   * The first match selects the write characteristic and sets the default write type, which asks
   * for a write response; the second match starts notifications and connection-state observation.
   * A later match replaces an earlier one.
   */
  private void onServicesDiscovered(List<BluetoothGattService> services) {
    for (BluetoothGattService service : services) {
      for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
        if (service.getUuid().toString().contains("") && characteristic
            .getUuid().toString().contains("")) {
          writeCharacteristic = characteristic;
          writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }
        if (service.getUuid().toString().contains("") && characteristic
            .getUuid().toString().contains("")) {
          subscribeNotifications(characteristic.getUuid());
          subscribeConnectionState();
        }
      }
    }
  }

  /**
   * Returns false while the device is CONNECTING; when it is CONNECTED it posts a connected event,
   * requests state and returns false; in any other state it returns true so setPower connects.
   */
  private boolean reconnectIfNeeded() {
    if (isConnected(device)) {
      return false;
    } else {
      if (isDisconnected(rxBleClient.getBleDevice(bulb.mac))) {
        postConnectionEvent(true);
        requestState();
        return false;
      } else return true;
    }
  }

  private boolean isConnected(RxBleDevice device) {
    return device.getConnectionState().equals(RxBleConnection.RxBleConnectionState.CONNECTING);
  }

  private boolean isDisconnected(RxBleDevice device) {
    return device.getConnectionState().equals(RxBleConnection.RxBleConnectionState.CONNECTED);
  }

  private void connect(boolean on) {
    // doOnUnsubscribe makes disconnect() run onDisconnected; results are handled on the Android
    // main thread.
    stateSubscription = device.establishConnection(on)
        .doOnUnsubscribe(() -> onDisconnected())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(rxConnection -> setRxConnection(rxConnection),
            error -> onConnectError(error));
  }

  private void setRxConnection(RxBleConnection rxConnection) {
    this.rxBleConnection = rxConnection;
    // Service discovery starts only once a connection object exists.
    startTimeout();
  }

  private void onDisconnected() {
    // Cancels the command, discovery, notification, connection-state and clock subscriptions
    // before the disconnected event is posted.
    cancelCommand();
    cancelTimeout();
    cancelNotifications();
    cancelConnectionState();
    cancelClockSync();
    postConnectionEvent(false);
  }

  private void onConnectError(Throwable error) {
    postConnectionError(error);
  }

  private void cancelConnect() {
    if (stateSubscription != null && !stateSubscription.isUnsubscribed()) {
      stateSubscription.unsubscribe();
    }
  }

  private void subscribeConnectionState() {
    // Every state change is posted, with connected true only for CONNECTED.
    connectionSubscription = device.observeConnectionStateChanges().subscribe(state -> postConnectionEvent(state.equals(RxBleConnection.RxBleConnectionState.CONNECTED)),
        e -> postConnectionError(e));
  }

  private void cancelConnectionState() {
    if (connectionSubscription != null && !connectionSubscription.isUnsubscribed()) {
      connectionSubscription.unsubscribe();
    }
  }

  private void startTimeout() {
    // The 5-second limit turns a stalled discovery into an error, which is posted as a connection
    // error.
    timeoutSubscription = rxBleConnection
        .discoverServices(5L, TimeUnit.SECONDS)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(bytes -> onServicesDiscovered(bytes.getBluetoothGattServices()),
            e -> postConnectionError(e));
  }

  private void cancelTimeout() {
    if (timeoutSubscription != null && !timeoutSubscription.isUnsubscribed()) {
      timeoutSubscription.unsubscribe();
    }
  }

  private void subscribeNotifications(UUID characteristic) {
    // setupNotification emits an inner observable once notifications are ready; doOnNext reacts to
    // that readiness by posting connected and requesting state, and flatMap then yields the
    // individual packets.
    notificationSubscription = rxBleConnection
        .setupNotification(characteristic, NotificationSetupMode.COMPAT)
        .doOnNext(__ -> {
          postConnectionEvent(true);
          requestState();
        })
        .flatMap(bytes -> bytes)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.functions.Action1<byte[]>() {
          // the timer list arrives in several packets and is collected until the closing one
          byte[] buffer;
          boolean collecting;

          @Override
          public void call(byte[] bytes) {
            // A state frame starts with 0x66 and ends with 0x99, and it is posted both raw and
            // parsed.
            if (bytes[0] == 0x66 && bytes[bytes.length - 1] == -103) {
              postStateEvent(bytes);
              rxBus.post(new BluetoothBulbStateChangeRxEvent(bulb, BulbProtocol.parseInfo(bytes)));
            } else if (bytes[0] == 0x25 && !collecting) {
              collecting = true;
              buffer = bytes;
            } else if (bytes.length == 7 && bytes[6] == 0x52 && collecting) {
              // Grows the buffer and copies the packet into its tail; e.g. a 20-byte buffer plus a
              // 7-byte packet becomes 27 bytes with the packet at 20..26.
              buffer = Arrays.copyOf(buffer, buffer.length + bytes.length);
              for (int i = buffer.length - bytes.length; i < buffer.length; ++i) {
                buffer[i] = bytes[i - (buffer.length - bytes.length)];
              }
              if (readingTimers.get()) {
                readingTimers.set(false);
                postTimers(buffer);
              } else {
                postStateEvent(bytes);
              }
              collecting = false;
              buffer = null;
            } else if (collecting) {
              buffer = Arrays.copyOf(buffer, buffer.length + bytes.length);
              for (int i = buffer.length - bytes.length; i < buffer.length; ++i) {
                buffer[i] = bytes[i - (buffer.length - bytes.length)];
              }
            }
          }
        }, t -> {
          postConnectionError(t);
          EventLogger.logException(TAG, t);
        });
  }

  private void cancelNotifications() {
    if (notificationSubscription != null && !notificationSubscription.isUnsubscribed()) {
      notificationSubscription.unsubscribe();
    }
  }

  private void requestState() {
    // getSchedule returns null before discovery, so the clock sync is only scheduled once a write
    // characteristic exists.
    Observable observable = getSchedule();
    if (observable != null) {
      scheduleClockSync(observable);
    }
  }

  private void scheduleClockSync(Observable stateObservable) {
    // On each emission the bulb clock is set to the phone's current time; errors are ignored.
    clockSubscription = stateObservable
        .subscribe(bytes -> setTime(Calendar.getInstance()),
            error -> {});
  }

  private void cancelClockSync() {
    if (clockSubscription != null && !clockSubscription.isUnsubscribed()) {
      clockSubscription.unsubscribe();
    }
  }

  private void subscribeCommand(Observable<byte[]> observable, rx.functions.Action1<Object> onNext,
                                  rx.functions.Action1<Throwable> onError) {
    // Overwrites the single command slot; callers call cancelCommand first so the previous
    // subscription is released.
    commandSubscription = observable.subscribe(onNext, onError);
  }

  private void cancelCommand() {
    if (commandSubscription != null && !commandSubscription.isUnsubscribed()) {
      commandSubscription.unsubscribe();
    }
  }

  private void handleCommandResponse(Object bytes) {
    if (bytes instanceof byte[]) {
      postStateEvent((byte[]) bytes);
    }
  }

  private void postStateEvent(byte[] bytes) {
    org.greenrobot.eventbus.EventBus.getDefault().post(new BluetoothBulbStateEvent(bulb, bytes));
  }

  private void postConnectionEvent(boolean connected) {
    rxBus.post(new BluetoothBulbConnectionRxEvent(bulb, connected));
  }

  private void postConnectionError(Throwable error) {
    rxBus.post(new BluetoothBulbConnectionRxEvent(bulb, error));
  }

  private void postStateChange() {
    rxBus.post(new BluetoothBulbStateChangeRxEvent(bulb, bulb.info));
  }

  private void postTimers(byte[] buffer) {
    List<Timer> timers = BulbProtocol.parseTimers(buffer);
    // parseTimers returns null for a badly framed buffer, and then nothing is posted.
    if (timers == null) return;
    rxBus.post(new BluetoothBulbTimersRxEvent(this, bulb, timers));
  }
}
