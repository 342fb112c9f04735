/*
 * Drives one bulb over a TCP socket. setPower opens the connection on a worker HandlerThread and
 * starts a reader thread. Each command method builds an opcode frame and passes it to sendPacket,
 * which appends the BulbCodec checksum and queues the write on that same worker, so writes run in
 * call order after the connect. The reader posts each received frame to the main thread, where the
 * stateRequested and timersRequested flags decide whether it is published as state bytes or parsed
 * into timers. disconnect stops the reader, closes the socket and quits the worker, and a later
 * setPower then builds a new worker.
 */
package com.vallerio.wifi_bulb.device.protocol;

import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.BulbDevice;
import com.vallerio.wifi_bulb.device.listener.BulbListener;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.events.BulbEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BulbTimersRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConnectionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbStateChangeRxEvent;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.SendLocalCommandRequest;
import com.vallerio.wifi_bulb.util.ByteUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.inject.Inject;

import rx.Observable;

public class WifiBulbController implements BulbDevice {
    public static final String TAG = "f";

    private Bulb bulb;
    private Socket socket;
    private DataOutputStream output;
    private DataInputStream input;
    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler;
    private BulbListener listener;
    /**
     * Time of the last command passed on to the cloud API; reportCommand uses it for its 200 ms
     * limit.
     */
    private AtomicLong lastSendTime = new AtomicLong(0L);
    /**
     * A single thread, so cloud reports are sent one at a time in the order they were made.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Set when the next received frame should be published as raw state bytes. The reader clears
     * it after publishing, and several command methods clear it once they have published state
     * themselves.
     */
    private AtomicBoolean stateRequested = new AtomicBoolean(false);
    /**
     * Set by getVersion while a timer reply is awaited; it also stops the reader's idle polling
     * for version-5 bulbs.
     */
    private AtomicBoolean timersRequested = new AtomicBoolean(false);
    private CloudBulbApi commandApi = CloudBulbClient.getApi();

    @Inject protected EventBus eventBus;

    private AtomicBoolean running = new AtomicBoolean();

    /**
     * The run method is synchronized so that wait(1000) holds this reader's monitor. Each
     * connection runs it on a new readerThread.
     */
    private Thread readerThread;
    /**
     * Reader loop: it runs until running is cleared by disconnect, at most ten empty reads, end of
     * stream or an I/O error.
     */
    private Runnable reader = new Runnable() {
        private int emptyReads = 0;

        @Override
        public synchronized void run() {
            running.set(true);
            emptyReads = 0;
            while (running.get()) {
                // A new buffer per read, so a frame posted to the main thread is not overwritten.
                byte[] data = new byte[128];
                try {
                    // Only for version-5 bulbs: with nothing buffered it waits a second instead of
                    // blocking in read. Each idle second sends a getSchedule poll and counts as an
                    // empty read, and the tenth closes the connection. While a timer reply is
                    // awaited the idle seconds are not counted.
                    if (input.available() <= 0 && bulb.info.version == 5) {
                        wait(1000);
                        if (timersRequested.get()) {
                            continue;
                        } else if (++emptyReads < 10) {
                            getSchedule();
                            stateRequested.set(false);
                            continue;
                        } else {
                            disconnect();
                            if (listener != null) {
                                listener.onError(new Exception("Max counts"));
                            }
                            notifyConnectionError(
                                    new Exception("WifiController of " + bulb.name + " has reached max counts of empty data"));
                            continue;
                        }
                    }
                    // -1: the stream has ended, so the loop ends too.
                    if (input.read(data) < 0) break;
                    // trim removes characters up to U+0020, so an all-zero or whitespace-only
                    // buffer counts as empty. For bulbs other than version 5 the count is not
                    // reset by good frames, so ten empty reads over the connection's life end it.
                    if (TextUtils.isEmpty(new String(data).trim()) && ++emptyReads >= 10) {
                        disconnect();
                        Exception e = new Exception("WifiController of " + bulb.name + " has reached max counts of empty data");
                        if (listener != null) {
                            listener.onError(e);
                        }
                        notifyConnectionError(e);
                        continue;
                    }
                    // Any frame whose second byte is not 0x22 while timers are awaited sends the
                    // timer request again.
                    if (timersRequested.get() && data[1] != 0x22) {
                        getVersion();
                    }
                    if (bulb.info.version == 5) {
                        emptyReads = 0;
                    }
                    // The lambda captures this frame's own buffer. The flags are read on the main
                    // thread when it runs, not when the frame arrived.
                    mainHandler.post(() -> {
                        if (listener != null) {
                            listener.onDataReceived(bulb, data);
                        }
                        if (stateRequested.get()) {
                            notifyStateBytes(bulb, data);
                            stateRequested.set(false);
                        }
                        if (data[1] == 0x22 && timersRequested.get()) {
                            notifyTimers(bulb, data);
                            timersRequested.set(false);
                        }
                    });
                } catch (IOException e) {
                    EventLogger.logException(TAG, e);
                    if (running.get()) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                        notifyConnectionError(e);
                    }
                    disconnect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    EventLogger.logException(TAG, e);
                    if (running.get()) {
                        if (listener != null) {
                            listener.onError(e);
                        }
                        notifyConnectionError(e);
                    }
                    disconnect();
                }
            }
            // Covers leaving the loop through end of stream, where nothing has closed the socket
            // yet.
            if (isConnected()) {
                disconnect();
            }
        }
    };

    /**
     * The worker thread is named after the bulb's MAC. Writes and connects run on it, and listener
     * and bus notifications are posted to the main looper.
     */
    public WifiBulbController(Bulb bulb) {
        ApplicationLoader.getAppComponent().inject(this);
        this.bulb = bulb;
        workerThread = new HandlerThread(bulb.mac);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The on argument is not read; this only connects. If a socket already exists it just swaps in
     * the new listener, and all later callbacks go to the most recent listener.
     */
    @Override
    public void setPower(boolean on, BulbListener listener) {
        this.listener = listener;
        if (socket != null) {
            return;
        }
        Runnable connectTask = () -> {
            try {
                // A connection made by an earlier queued task is kept.
                if (socket != null) return;
                // The reader of an earlier connection finishes first, so it cannot close this one.
                if (readerThread != null) readerThread.join();
                // Blocking DNS and TCP connect, which is why this runs on the worker and not on
                // the caller's thread.
                InetAddress ipAddress = InetAddress.getByName(bulb.ip);
                socket = new Socket(ipAddress, 5577);
                output = new DataOutputStream(socket.getOutputStream());
                input = new DataInputStream(socket.getInputStream());
                if (readerThread != null) {
                    readerThread.interrupt();
                }
                // The first frame on a fresh connection is published as state bytes.
                stateRequested.set(true);
                readerThread = new Thread(reader);
                readerThread.start();
                if (this.listener != null) {
                    mainHandler.post(() -> this.listener.onAttached(bulb));
                }
                mainHandler.post(() -> notifyConnection(true));

            } catch (IOException e) {
                EventLogger.logException(TAG, e);
                if (this.listener != null) {
                    mainHandler.post(() -> this.listener.onError(e));
                }
                mainHandler.post(() -> notifyConnectionError(e));
            } catch (Exception e) {
                EventLogger.logException(TAG, e);
                if (this.listener != null) {
                    mainHandler.post(() -> this.listener.onError(e));
                }
                mainHandler.post(() -> notifyConnectionError(e));
            }
        };
        // After a disconnect the worker has quit and refuses posts; a new one takes the connect.
        if (!workerHandler.post(connectTask)) {
            // The replacement worker is set before the connect task is posted to it, so commands
            // sent afterwards queue behind the connect.
            workerThread = new HandlerThread(bulb.mac);
            workerThread.start();
            workerHandler = new Handler(workerThread.getLooper());
            workerHandler.post(connectTask);
        }
    }

    /**
     * Also called from the reader thread and its error paths, so it can run more than once per
     * connection; each call posts another detached event.
     */
    @Override
    public void disconnect() {
        if (listener != null) {
            mainHandler.post(
                    () -> listener.onDetached(bulb)
            );
        }
        mainHandler.post(() -> notifyConnection(false));
        // Cleared before the socket is closed, so the reader's resulting IOException is not
        // reported as an error.
        running.set(false);
        try {
            if (output != null) {
                output.close();
            }
            if (socket != null && !socket.isClosed()) {
                socket.shutdownOutput();
                socket.shutdownInput();
                socket.close();
            }
        } catch (IOException e) {
            EventLogger.logException(TAG, e);
        }
        // quitSafely stops the worker, and from then on its handler refuses posts, which setPower
        // detects to build a new worker. Pending writes are then removed.
        if (workerThread != null) {
            workerThread.quitSafely();
        }
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
        }
        // Wakes the reader if it is inside wait(1000).
        if (readerThread != null) {
            readerThread.interrupt();
        }
        // A null socket is what lets setPower connect again.
        if (socket != null) {
            socket = null;
        }
    }

    /**
     * Does not open a socket; it only drops a pending timer request.
     */
    @Override
    public void connect() {
        timersRequested.set(false);
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Frame 0x31, R, G, B, 0, 0xf0, 0x0f. If the bulb is thought to be off, getState is sent
     * first. Observable.just emits at once, so the colour is queued right behind it.
     */
    @Override
    public Observable sendLevel(int color) {
        byte[] command = {
                0x31,
                (byte) Color.red(color),
                (byte) Color.green(color),
                (byte) Color.blue(color),
                0x00,
                (byte) 0xf0,
                (byte) 0x0f
        };
        if (!bulb.info.on) {
            getState().subscribe(bytes -> send(command), throwable -> {
            });
        } else {
            send(command);
        }
        bulb.info.color = color;
        // A colour command clears the warm level in the cached state, and the new state is
        // published without waiting for the bulb's reply.
        bulb.info.warm = 0;
        notifyState(bulb, bulb.info);
        stateRequested.set(false);
        return Observable.just(command);
    }

    /**
     * Sends 0x71 0x23, whose second byte is the value parseBulbInfo reads as on, and marks the
     * cached state as on without waiting for a reply.
     */
    @Override
    public Observable getState() {
        byte[] command = {
                0x71,
                0x23,
                (byte) 0x0f
        };
        send(command);
        bulb.info.on = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
        notifyState(bulb, bulb.info);
        stateRequested.set(false);
        return Observable.just(command);
    }

    /**
     * Same as getState with 0x24, but the cached state is marked off.
     */
    @Override
    public Observable getInfo() {
        byte[] command = {
                0x71,
                0x24,
                (byte) 0x0f
        };
        send(command);
        bulb.info.on = false;
        org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
        notifyState(bulb, bulb.info);
        stateRequested.set(false);
        return Observable.just(command);
    }

    /**
     * Frame 0x61, function code, speed, 0xf0, preceded by getState when the bulb is thought to be
     * off.
     */
    @Override
    public Observable sendFunction(Function f, byte speed) {
        byte[] command = {
                0x61,
                f.code,
                speed,
                (byte) 0xf0
        };
        if (!bulb.info.on) {
            getState().subscribe(
                    bytes -> send(command),
                    throwable -> {
                    });
        } else {
            send(command);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
        return Observable.just(command);
    }

    @Override
    public Observable setMood(Mood mood) {
        // Three bytes more than the mood data: 0x51 in front, then 0xff and 0x0f at the end. For
        // example, 4 data bytes give a 7-byte frame.
        byte[] code = new byte[mood.colorData.length + 3];
        code[0] = 0x51;
        code[code.length - 1] = 0x0f;
        code[code.length - 2] = (byte) 0xff;
        for (int i = 1, j = 0; i < code.length - 2; i++, j++) {
            code[i] = mood.colorData[j];
        }
        if (!bulb.info.on) {
            getState().subscribe(
                    bytes -> send(code),
                    throwable -> {
                    });
        } else {
            send(code);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new BulbEvent(bulb));
        return Observable.just(code);
    }

    /**
     * White RGB with the given byte as the warm level, and the cached warm value is stored
     * unsigned: -56 becomes 200.
     */
    @Override
    public Observable sendRaw(byte color) {
        byte[] command = {
                0x31,
                (byte) 0xff,
                (byte) 0xff,
                (byte) 0xff,
                color,
                (byte) 0x0f,
                (byte) 0x0f
        };
        if (!bulb.info.on) {
            getState().subscribe(bytes -> send(command), throwable -> {
            });
        } else {
            send(command);
        }
        bulb.info.color = Color.WHITE;
        bulb.info.warm = color < 0 ? color + 256 : color;
        notifyState(bulb, bulb.info);
        stateRequested.set(false);
        return Observable.just(command);
    }

    @Override
    public Observable<byte[]> setMode(Mode mode) {
        int colorCount = mode.colors.size();
        // Opcode, 4 bytes per colour, then speed, temperature, 0xff and 0x0f: two colours give 4·2
        // + 5 = 13 bytes.
        int length = 4 * colorCount + 5;

        byte[] command = new byte[length];
        command[0] = 0x51;

        int offs = 1;

        for (int i = 0; i < colorCount; i++) {
            byte[] colors = BulbCodec.encodeColor(mode.colors.get(i).color);
            command[offs + 4 * i] = colors[0];
            command[offs + 4 * i + 1] = colors[1];
            command[offs + 4 * i + 2] = colors[2];
            command[offs + 4 * i + 3] = colors[3];
        }

        // The float is truncated toward zero: 100 gives 1, 50 gives 32 − 15.5 = 16.5, stored as
        // 16, and 0 gives 32. A zero result is replaced by 1.
        byte speed = (byte) (32f - 31f * ((float) mode.brightness / 100f)); //1 at 100%, 32 at 0%
        command[offs + colorCount * 4] = speed == 0 ? 1 : speed;
        command[offs + colorCount * 4 + 1] = mode.temperature;

        command[offs + colorCount * 4 + 2] = (byte) 0xff;
        command[offs + colorCount * 4 + 3] = (byte) 0x0f;

        if (!bulb.info.on) {
            getState().subscribe(bytes -> send(command), throwable -> {
            });
        } else {
            send(command);
        }
        return Observable.just(command);
    }

    /**
     * Sends no getState first, even when the bulb is thought to be off.
     */
    @Override
    public Observable setTimers(List<Timer> timers) {
        // 87 bytes: opcode 0x21, six 14-byte timer slots at offsets 1 to 84, then 0 at 85 and 0x0f
        // at 86.
        byte[] command = new byte[15 * 5 + 12];
        command[0] = 0x21;
        for (int i = 0; i < timers.size(); i++) {
            Timer timer = timers.get(i);
            byte[] timerBytes = BulbCodec.encodeTimer(timer);
            ByteUtils.copyInto(timerBytes, command, i * 14 + 1);
        }
        // Slots not filled by the list get BLANK_TIMER, so the bulb always receives six records.
        for (int i = timers.size(); i < 6; i++) {
            ByteUtils.copyInto(BulbCodec.BLANK_TIMER, command, i * 14 + 1);
        }
        command[85] = 0;
        command[86] = (byte) 0x0f;
        send(command);
        return Observable.just(command);
    }

    @Override
    public Observable setTime(Calendar calendar) {
        // Calendar counts Sunday as 1, so this maps Monday to 1 and Sunday to 0, then to 7, giving
        // Monday 1 to Sunday 7.
        byte day = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);
        if (day == 0) day = 7;
        byte[] command = {
                0x10,
                0x14,
                (byte) (calendar.get(Calendar.YEAR) - 2000),
                (byte) (calendar.get(Calendar.MONTH) + 1),
                (byte) (calendar.get(Calendar.DATE)),
                (byte) (calendar.get(Calendar.HOUR_OF_DAY)),
                (byte) (calendar.get(Calendar.MINUTE)),
                (byte) (calendar.get(Calendar.SECOND)),
                day,
                0,
                (byte) 0xf
        };
        send(command);
        return Observable.just(command);
    }

    /**
     * Also the reader's idle poll. It is sent without a cloud report, and it marks the next frame
     * as state.
     */
    @Override
    public Observable getSchedule() {
        stateRequested.set(true);
        byte[] command = {
                (byte) 0x81,
                (byte) 0x8a,
                (byte) 0x8b
        };
        sendPacket(command, false);
        return Observable.just(command);
    }

    /**
     * The reply is recognised by 0x22 as its second byte; until it arrives the reader keeps
     * resending this request.
     */
    @Override
    public Observable getVersion() {
        byte[] command = {
                (byte) 0x22,
                (byte) 0x2a,
                (byte) 0x2b,
                (byte) 0x0f
        };
        timersRequested.set(true);
        sendPacket(command, false);
        return Observable.just(command);
    }

    public void send(byte[] command) {
        sendPacket(command, true);
    }

    /**
     * Commands sent before a connection exists are dropped silently. The checksum of data is
     * appended as the last byte, and protect decides whether the packet is also reported to the
     * cloud.
     */
    public void sendPacket(byte[] data, boolean protect) {

        if (output == null) {
            return;
        }

        byte[] packet = new byte[data.length + 1];

        for (int i = 0; i < data.length; i++) {
            packet[i] = data[i];
        }
        packet[data.length] = BulbCodec.checksum(data);

        // output is read when the write runs on the worker, so the stream used is the one current
        // at that time.
        workerHandler.post(() -> {
            try {
                output.write(packet);
                output.flush();
            } catch (IOException e) {
                EventLogger.logException(TAG, e);
            }
        });

        if (protect) {
            reportCommand(packet);
        }
    }

    /**
     * Reports at most one command per 200 ms; commands inside that window are never reported, not
     * delayed. Responses are ignored and failures only logged.
     */
    private void reportCommand(byte[] command) {
        if (System.currentTimeMillis() - lastSendTime.get() > 200L) {
            lastSendTime.set(System.currentTimeMillis());
            String com = ByteUtils.toHex(command);
            SendLocalCommandRequest request = new SendLocalCommandRequest(com, bulb.mac);
            commandApi.reportAlexaChange(request)
                    .subscribeOn(rx.schedulers.Schedulers.from(executor))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(commandResponse -> {
                    }, throwable -> EventLogger.logException(TAG, throwable));
        }
    }

    private void notifyConnection(boolean connected) {
        eventBus.post(new WifiBulbConnectionRxEvent(this, bulb, connected));
    }

    private void notifyConnectionError(Throwable throwable) {
        eventBus.post(new WifiBulbConnectionRxEvent(this, bulb, throwable));
    }


    private void notifyStateBytes(Bulb bulb, byte[] bytes) {
        eventBus.post(new WifiBulbStateChangeRxEvent(this, bulb, bytes));
    }

    private void notifyState(Bulb bulb, BulbInfo bulbInfo) {
        eventBus.post(new WifiBulbStateChangeRxEvent(this, bulb, bulbInfo));
    }

    /**
     * Bytes 2 to 89, 88 bytes, hold the timer records: six 14-byte slices, with the last four
     * bytes left unparsed.
     */
    private void notifyTimers(Bulb bulb, byte[] bytes) {
        byte[] timersBytes = Arrays.copyOfRange(bytes, 2, 90);
        List<Timer> timers = BulbCodec.parseTimers(timersBytes);
        eventBus.post(new BulbTimersRxEvent(bulb, timers));
    }
}
