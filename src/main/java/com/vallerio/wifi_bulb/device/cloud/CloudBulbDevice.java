/*
 * Controls a bulb through a cloud API by sending fixed command byte arrays. Each public call fills
 * its command array, writes the checksum into the last byte, and passes the array to sendRequest.
 * sendRequest posts it with api.updateBulbs on an io thread, decodes the first hex reply on the
 * main thread and hands that reply to onResponse. The returned Observable emits the command bytes,
 * not the reply. A timer read started by getVersion is retried on error; the retry uses
 * awaitingTimers, retriesLeft and the single tracked subscription, and the parsed timers are
 * posted to the injected eventBus.
 */
package com.vallerio.wifi_bulb.device.cloud;

import android.graphics.Color;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.listener.BulbListener;
import com.vallerio.wifi_bulb.device.protocol.BulbCodec;
import com.vallerio.wifi_bulb.events.BulbEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BulbTimersRxEvent;
import com.vallerio.wifi_bulb.util.ByteUtils;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.Response;
import com.vallerio.wifi_bulb.web.model.SendCommandRequest;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;

public class CloudBulbDevice implements com.vallerio.wifi_bulb.device.BulbDevice {
    public static final String LOG_TAG = "a";
    /**
     * Marks a missing or failed reply; onResponse ignores any zero-length array.
     */
    private final static byte[] EMPTY_BYTES = new byte[0];
    protected EventBus eventBus;
    private Bulb bulb;
    private BulbListener listener;
    /**
     * Command arrays are fields reused across calls, so each call overwrites the bytes and
     * checksum that the previous call wrote; appendChecksum fills the final byte of each.
     */
    private byte[] colorCommand = new byte[]{0x31, 0, 0, 0, 0, (byte) 0xf0, (byte) 0xf0, 0};
    private byte[] powerOnCommand = new byte[]{0x71, 0x23, (byte) 0xf0, 0};
    private byte[] powerOffCommand = new byte[]{0x71, 0x24, (byte) 0xf0, 0};
    private byte[] functionCommand = new byte[]{0x61, 0, 0, (byte) 0xf0, 0};
    /**
     * Holds [0x51], then 66 bytes for mood colors, then 0xFF, 0xf0 and the checksum, 70 bytes in
     * all.
     */
    private byte[] moodCommand = new byte[]{(byte) 0x51,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            (byte) 0xFF, (byte) 0xf0, 0};
    private byte[] brightnessCommand = new byte[]{0x31, 0, 0, 0, 0, 0xf, (byte) 0xf0, 0};
    private byte[] clockCommand = new byte[]{0x10, 0x14, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 0xf0, 0};
    // [0x21] 6 timer slots of 14 bytes each, then 0xf0 and the checksum.
    private byte[] timersCommand = new byte[]{0x21,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            (byte) 0xf0, 0};
    private byte[] statusCommand = new byte[]{(byte) 0x81, (byte) 0x8a, (byte) 0x8b, 0};
    private byte[] timersRequestCommand = new byte[]{0x22, 0x2a, 0x2b, (byte) 0xf0, 0};
    private byte[] auxCommand = new byte[]{0x11, 0x1a, 0x1b, (byte) 0xf0, 0};
    /**
     * Only the most recent request's subscription is kept, so stopTimerRetry can cancel only that
     * one.
     */
    private Subscription subscription;
    private CloudBulbApi api = CloudBulbClient.getApi();
    private AtomicBoolean awaitingTimers = new AtomicBoolean(false);
    /**
     * Retries left for a timer read; getVersion resets it to 5, and onSendError consumes it while
     * awaitingTimers is true.
     */
    private AtomicInteger retriesLeft = new AtomicInteger(5);

    public CloudBulbDevice(Bulb bulb) {
        // eventBus is only set by injection. handleTimers posts to it, so injection must happen
        // before any reply is handled.
        ApplicationLoader.getAppComponent().inject(this);

        this.bulb = bulb;
    }

    @Override
    public void setPower(boolean on, BulbListener listener) {
        // Storing the listener is what makes isConnected return true; a null listener leaves the
        // device disconnected and reports nothing.
        this.listener = listener;
        if (this.listener == null) {
            return;
        }

        this.listener.onAttached(bulb);
    }

    @Override
    public void disconnect() {
        if (listener == null) {
            return;
        }

        // onDetached runs before the listener is cleared. With no listener, the method returns
        // early and does not stop a pending timer retry.
        listener.onDetached(bulb);
        listener = null;
        stopTimerRetry();
    }

    @Override
    public void connect() {
        // Only clears the timer-read flag; the connection state follows the listener stored in
        // setPower.
        awaitingTimers.set(false);
    }

    @Override
    public boolean isConnected() {
        return listener != null;
    }

    @Override
    public Observable<byte[]> sendLevel(int color) {
        // Channels 0 to 255 are narrowed to signed bytes, so 255 is stored as -1 and 128 as -128,
        // with the same bit pattern.
        byte r = (byte) Color.red(color);
        byte g = (byte) Color.green(color);
        byte b = (byte) Color.blue(color);

        colorCommand[1] = r;
        colorCommand[2] = g;
        colorCommand[3] = b;
        appendChecksum(colorCommand);

        if (!bulb.info.on) {
            // Both getState() and sendRequest(...) run while concat's arguments are evaluated, so
            // both requests go out at once; concat only orders the echoed arrays. The 100 ms delay
            // holds back the decoded reply before onResponse sees it.
            return Observable.concat(getState(), sendRequest(colorCommand, 100, false));
        }
        return sendWithDelay(colorCommand, 100);
    }

    @Override
    public Observable<byte[]> getState() {
        appendChecksum(powerOnCommand);

        // info.on is set before any reply arrives, and a BulbEvent is posted immediately.
        bulb.info.on = true;
        // The app-wide greenrobot bus is used here, not the injected eventBus.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
        return sendCommand(powerOnCommand);
    }

    @Override
    public Observable<byte[]> getInfo() {
        appendChecksum(powerOffCommand);

        bulb.info.on = false;
        org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
        return sendCommand(powerOffCommand);
    }

    @Override
    public Observable<byte[]> sendFunction(Function function, byte sub) {
        functionCommand[1] = function.code;
        functionCommand[2] = sub;
        appendChecksum(functionCommand);

        if (!bulb.info.on) {
            return Observable.concat(getState(), sendRequest(functionCommand, 0, false));
        }
        return sendCommand(functionCommand);
    }

    @Override
    public Observable<byte[]> setMood(Mood mood) {
        // Bytes past colorData.length are not cleared, so they keep whatever an earlier mood
        // wrote. colorData longer than 69 bytes makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(mood.colorData, 0, moodCommand, 1, mood.colorData.length);
        appendChecksum(moodCommand);

        if (!bulb.info.on) {
            return Observable.concat(getState(), sendRequest(moodCommand, 0, false));
        }
        return sendCommand(moodCommand);
    }

    @Override
    public Observable<byte[]> sendRaw(byte command) {
        brightnessCommand[4] = command;
        appendChecksum(brightnessCommand);

        if (!bulb.info.on) {
            return Observable.concat(getState(), sendRequest(brightnessCommand, 100, false));
        }
        return sendWithDelay(brightnessCommand, 100);
    }

    @Override
    public Observable<byte[]> setMode(Mode mode) {
        // [0x51] 4 bytes per color slot, then speed, mode value, 0xff, 0xf0 and the checksum
        final int slots_number = mode.colors.size();
        // With two colors the array is 14 bytes: slots at 1 to 8, speed at 9, mode value at 10,
        // 0xFF at 11, 0xf0 at 12 and the checksum at 13.
        final byte[] command = new byte[6 + slots_number * 4];
        command[0] = (byte) 0x51;
        byte[] slot;
        for (int slot_id = 0; slot_id < slots_number; slot_id++) {
            slot = BulbCodec.encodeColor(mode.colors.get(slot_id).color);
            command[slot_id * 4 + 1] = slot[0];
            command[slot_id * 4 + 2] = slot[1];
            command[slot_id * 4 + 3] = slot[2];
            command[slot_id * 4 + 4] = slot[3];
        }
        // Maps brightness 0 to 100 onto 32 to 1. Brightness 100 gives 1, and 50 gives 32 - 15.5 =
        // 16.5, truncated to 16.
        byte duration = (byte) (32 - 31 * (mode.brightness / 100.0f));
        command[slots_number * 4 + 1] = duration == 0 ? 1 : duration; // speed == 0,1 same
        command[slots_number * 4 + 2] = mode.temperature;
        command[slots_number * 4 + 3] = (byte) 0xFF;
        command[slots_number * 4 + 4] = (byte) 0xf0;

        appendChecksum(command);

        if (!bulb.info.on) {
            return Observable.concat(getState(), sendRequest(command, 0, false));
        }
        return sendCommand(command);
    }

    @Override
    public Observable<byte[]> setTimers(List<Timer> timers) {
        // Each timer fills a 14-byte slot at i * 14 + 1. The array holds six slots (bytes 1 to
        // 84), so at most six timers fit before the 0xf0 at 85.
        for (int i = 0; i < timers.size(); i++) {
            byte[] encoded = BulbCodec.encodeTimer(timers.get(i));
            ByteUtils.copyInto(encoded, timersCommand, i * 14 + 1);
        }
        // Filling the remaining slots with BLANK_TIMER keeps stale timers from an earlier call out
        // of the command.
        for (int i = timers.size(); i < 6; i++) {
            ByteUtils.copyInto(BulbCodec.BLANK_TIMER, timersCommand, i * 14 + 1);
        }
        appendChecksum(timersCommand);

        // The Observable from sendCommand is dropped; the request is already under way because
        // sendRequest subscribes itself.
        sendCommand(timersCommand);
        return Observable.just(timersCommand);
    }

    @Override
    public Observable<byte[]> setTime(Calendar calendar) {
        // clock: 0x10, 0x14, year - 2000, month (1-12), day of the month, hour, minute, second, day of the week (1-7, Monday first), 0, 0xf0, checksum
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0)
            day_of_week = 7; // Sunday

        clockCommand[2] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        clockCommand[3] = (byte) (calendar.get(Calendar.MONTH) + 1);
        clockCommand[4] = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        clockCommand[5] = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        clockCommand[6] = (byte) calendar.get(Calendar.MINUTE);
        clockCommand[7] = (byte) calendar.get(Calendar.SECOND);
        clockCommand[8] = (byte) day_of_week;
        appendChecksum(clockCommand);

        return sendCommand(clockCommand);
    }

    @Override
    public Observable<byte[]> getSchedule() {
        appendChecksum(statusCommand);

        return sendRequest(statusCommand, 0, false);
    }

    @Override
    public Observable<byte[]> getVersion() {
        // The retry state is armed before sending, so an error from this request is retried by
        // onSendError.
        awaitingTimers.set(true);
        retriesLeft.set(5);
        appendChecksum(timersRequestCommand);

        return sendRequest(timersRequestCommand, 0, false);
    }

    private void appendChecksum(byte[] command) {
        command[command.length - 1] = BulbCodec.checksum(command);
    }

    private void stopTimerRetry() {
        awaitingTimers.set(false);

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    private Observable<byte[]> sendCommand(byte[] command) {
        return sendWithDelay(command, 0);
    }

    private Observable<byte[]> sendWithDelay(final byte[] data, int delay) {
        return sendRequest(data, delay, true);
    }

    /**
     * Subscribes at once, so the request is sent whether or not the caller subscribes to the
     * returned Observable.
     */
    private Observable<byte[]> sendRequest(final byte[] data, final int delay, boolean stopTimeretry) {
        final SendCommandRequest request = new SendCommandRequest(data, bulb);
        Observable<byte[]> sender = api.updateBulbs(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(response -> {
                    if (response != null && response.responses != null) {
                        // Only the first response's hex data is decoded; a null, not-ok or empty
                        // reply maps to EMPTY_BYTES.
                        if (response.ok && !response.responses.isEmpty()) {
                            String h = "";

                            for (Response r : response.responses) {
                                h = h.concat(r.data);
                            }

                            return ByteUtils.fromHex(response.responses.get(0).data);
                        }
                    }
                    return EMPTY_BYTES;
                })
                .delay(delay, TimeUnit.MILLISECONDS);

        // stopTimerRetry runs before the new subscription replaces the field. It cancels the
        // previous tracked request and ends any timer retry.
        if (stopTimeretry) {
            stopTimerRetry();
        }

        this.subscription = sender.subscribe(bs -> onResponse(bs),
                (e -> onSendError(e)));

        return Observable.just(data);
    }

    // Connection events
    private void onResponse(byte[] response) {
        if (response.length == 0) {
            return;
        }

        // A timer reply is recognized by 0x22 in byte 1; clearing awaitingTimers afterwards stops
        // further retries.
        if (response[1] == 0x22) {
            handleTimers(bulb, response);
            awaitingTimers.set(false);
        }

        // ByteUtils.unsigned is needed because 0x81 read as a signed byte is -127, which never
        // equals 0x81.
        if (ByteUtils.unsigned(response[0]) == 0x81 && listener != null) {
            listener.onDataReceived(bulb, response);
        }

    }

    private void onSendError(Throwable error) {
        // Errors are acted on only while a timer read is pending. Starting at 5, getAndDecrement
        // retries on 5, 4, 3, 2 and 1, five times in all, then the flag is cleared.
        if (awaitingTimers.get()) {
            if (retriesLeft.getAndDecrement() > 0) {
                retryTimers();
            } else {
                awaitingTimers.set(false);
            }
        }
    }

    private void retryTimers() {
        // stopTimerRetry drops the failed subscription and clears the flag, so the flag is set
        // again before resending with stopTimeretry false.
        stopTimerRetry();
        awaitingTimers.set(true);
        appendChecksum(timersRequestCommand);
        sendRequest(timersRequestCommand, 0, false);
    }

    // Timers

    private void handleTimers(Bulb bulb, byte[] response) {
        // copyOfRange takes bytes 2 to 89 (88 bytes) and pads with zeros when the reply is shorter
        // than 90.
        List<Timer> timersList = BulbCodec.parseTimers(Arrays.copyOfRange(response, 2, 90));
        eventBus.post(new BulbTimersRxEvent(bulb, timersList));
    }
}
