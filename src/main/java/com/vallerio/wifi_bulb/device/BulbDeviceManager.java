/*
 * Keeps the registered bulb devices in a map keyed by Bulb and itself implements BulbDevice by
 * sending each call to every registered device and merging their Observables. The methods that
 * take a list of bulbs address only the registered bulbs in it, and fall back to all devices when
 * the list is null or empty. Bulbs whose type is 0 also hold a place in deviceSlots, a fixed-size
 * array packed from index 0 in arrival order. putBulb, removeBulb and removeDevice keep the map
 * and the slots in step, and addBulbExcluding and insertSlot make room when every slot is taken.
 */
package com.vallerio.wifi_bulb.device;

import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothBulb;
import com.vallerio.wifi_bulb.device.cloud.CloudBulbDevice;
import com.vallerio.wifi_bulb.device.listener.BulbListener;
import com.vallerio.wifi_bulb.util.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

public class BulbDeviceManager implements BulbDevice {

    public static final String PACKAGE_NAME = "com.vallerio.wifi_bulb.device.b";


    /**
     * ConcurrentHashMap lets removeCloudDevices and evictUnlistedBulb remove entries while
     * iterating, and it rejects a null Bulb or device with NullPointerException.
     */
    private Map<Bulb, BulbDevice> bulbDevices = new ConcurrentHashMap<>();
    /**
     * Holds type-0 devices from index 0 with every null after the last device; getActiveCount and
     * getDeviceList stop at the first null, so a gap would hide the devices after it.
     */
    private BulbDevice[] deviceSlots;

    public BulbDeviceManager() {
        // The slot count set here is kept by reset() and clearLocalDevices(), which only replace
        // the array with an empty one of the same length.
        deviceSlots = new BulbDevice[AppConstants.SdkLevel.getMaxBluetoothConnections()];
    }

    @Override
    public void connect() {
        com.annimon.stream.Stream.of(bulbDevices.values()).forEach(item -> item.connect());
    }

    @Override
    public boolean isConnected() {
        // An empty manager reports false.
        for (BulbDevice device : bulbDevices.values()) {
            if (device.isConnected()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void disconnect() {
        com.annimon.stream.Stream.of(bulbDevices.values()).forEach(item -> item.disconnect());
    }

    @Override
    public Observable<byte[]> sendLevel(int level) {
        // Starts from an Observable that emits nothing and never completes, so the merged result
        // delivers each device's replies as they arrive but never sends onCompleted, and an error
        // from any one device ends the whole stream. With no devices, the caller just gets this
        // silent base.
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.sendLevel(level));
        }
        return observable;
    }

    @Override
    public Observable<byte[]> getState() {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.getState());
        }
        return observable;
    }

    @Override
    public Observable<byte[]> getInfo() {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.getInfo());
        }
        return observable;
    }

    @Override
    public Observable<byte[]> sendFunction(Function function, byte data) {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.sendFunction(function, data));
        }
        return observable;
    }

    @Override
    public Observable<byte[]> setMood(Mood mood) {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.setMood(mood));
        }
        return observable;
    }

    @Override
    public Observable<byte[]> sendRaw(byte data) {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.sendRaw(data));
        }
        return observable;
    }

    @Override
    public Observable<byte[]> setMode(Mode mode) {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.setMode(mode));
        }
        return observable;
    }

    @Override
    public Observable<byte[]> setTimers(List<Timer> timers) {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.setTimers(timers));
        }
        return observable;
    }

    @Override
    public Observable<byte[]> setTime(Calendar time) {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.setTime(time));
        }
        return observable;
    }

    @Override
    public Observable<byte[]> getSchedule() {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.getSchedule());
        }
        return observable;
    }

    @Override
    public Observable<byte[]> getVersion() {
        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (BulbDevice device : bulbDevices.values()) {
            observable = observable.mergeWith(device.getVersion());
        }
        return observable;
    }

    @Override
    public void setPower(boolean power, BulbListener listener) {
        // The same listener goes to every device, so it may be called once per registered device.
        com.annimon.stream.Stream.of(bulbDevices.values()).forEach(item -> item.setPower(power, listener));
    }



    /**
     * Unregistered bulbs are ignored; registered ones are disconnected and then dropped from both
     * map and slots by removeBulb.
     */
    public void disconnectBulbs(List<Bulb> bulbs) {
        com.annimon.stream.Stream.of(bulbs).forEach(item -> {
            if (bulbDevices.get(item) != null) {
                bulbDevices.get(item).disconnect();
                removeBulb(item);
            }
        });
    }

    /**
     * Unlike disconnectBulbs, this keeps the registrations, and unregistered bulbs are skipped.
     */
    public void connectBulbs(List<Bulb> bulbs) {
        com.annimon.stream.Stream.of(bulbs).forEach(item -> {
            if (bulbDevices.get(item) != null)
                bulbDevices.get(item).connect();
        });
    }

    public Observable<byte[]> sendLevelTo(int level, List<Bulb> bulbs) {
        // If none of the listed bulbs is registered, the caller gets the silent base Observable
        // with no replies.
        if (bulbs == null || bulbs.size() == 0) return sendLevel(level);

        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (Bulb item : bulbs) {
            if (bulbDevices.get(item) != null)
                observable = observable.mergeWith(bulbDevices.get(item).sendLevel(level));
        }
        return observable;
    }

    public Observable<byte[]> getStateOf(List<Bulb> bulbs) {
        if (bulbs == null || bulbs.size() == 0) return getState();

        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (Bulb item : bulbs) {
            if (bulbDevices.get(item) != null)
                observable = observable.mergeWith(bulbDevices.get(item).getState());
        }
        return observable;
    }

    public Observable<byte[]> getInfoOf(List<Bulb> bulbs) {
        if (bulbs == null || bulbs.size() == 0) return getInfo();

        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (Bulb item : bulbs) {
            if (bulbDevices.get(item) != null)
                observable = observable.mergeWith(bulbDevices.get(item).getInfo());
        }
        return observable;
    }

    public Observable<byte[]> sendFunctionTo(Function function, byte data, List<Bulb> bulbs) {
        if (bulbs == null || bulbs.size() == 0) return sendFunction(function, data);

        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (Bulb item : bulbs) {
            if (bulbDevices.get(item) != null)
                observable = observable.mergeWith(bulbDevices.get(item).sendFunction(function, data));
        }
        return observable;
    }

    public Observable<byte[]> setMoodOf(Mood mood, List<Bulb> bulbs) {
        if (bulbs == null || bulbs.size() == 0) return setMood(mood);

        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (Bulb item : bulbs) {
            if (bulbDevices.get(item) != null)
                observable = observable.mergeWith(bulbDevices.get(item).setMood(mood));
        }
        return observable;
    }

    public Observable<byte[]> sendRawTo(byte data, List<Bulb> bulbs) {
        if (bulbs == null || bulbs.size() == 0) return sendRaw(data);

        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (Bulb item : bulbs) {
            if (bulbDevices.get(item) != null)
                observable = observable.mergeWith(bulbDevices.get(item).sendRaw(data));
        }
        return observable;
    }

    public Observable<byte[]> setModeOf(Mode mode, List<Bulb> bulbs) {
        if (bulbs == null || bulbs.size() == 0) return setMode(mode);

        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (Bulb item : bulbs) {
            if (bulbDevices.get(item) != null)
                observable = observable.mergeWith(bulbDevices.get(item).setMode(mode));
        }
        return observable;
    }

    public Observable<byte[]> setTimersOf(List<Timer> timers, List<Bulb> bulbs) {
        if (bulbs == null || bulbs.size() == 0) return setTimers(timers);

        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (Bulb item : bulbs) {
            if (bulbDevices.get(item) != null)
                observable = observable.mergeWith(bulbDevices.get(item).setTimers(timers));
        }
        return observable;
    }

    public Observable<byte[]> getScheduleOf(List<Bulb> bulbs) {
        if (bulbs == null || bulbs.size() == 0) return getVersion();

        Observable observable = Observable.create((Observable.OnSubscribe<Object>) subscriber -> {});
        for (Bulb item : bulbs) {
            if (bulbDevices.get(item) != null)
                observable = observable.mergeWith(bulbDevices.get(item).getVersion());
        }
        return observable;
    }



    public void addBulbExcluding(Bulb bulb, BulbDevice item, List<Bulb> excluding) {
        // Eviction happens only when a type-0 bulb arrives and the packed slot count equals the
        // maximum, e.g. 4 of 4; one type-0 bulb not in excluding is then removed first. If every
        // type-0 bulb is excluded, nothing is evicted here and insertSlot drops the oldest slot
        // instead.
        if (bulb.type == 0 && getActiveCount() == AppConstants.SdkLevel.getMaxBluetoothConnections()) {
            evictUnlistedBulb(excluding);
        }
        putBulb(bulb, item);
    }

    public void putBulb(Bulb bulb, BulbDevice device) {
        // Only type-0 bulbs take a slot, a device already in deviceSlots is not added twice, and
        // put replaces any device previously stored for an equal Bulb.
        if (bulb.type == 0) {
            insertSlot(device);
        }
        bulbDevices.put(bulb, device);
    }

    public void reset() {
        // Disconnects every device before forgetting them, and keeps the slot array's length.
        disconnect();
        bulbDevices.clear();
        deviceSlots = new BulbDevice[deviceSlots.length];
    }

    public void removeBulb(Bulb bulb) {
        BulbDevice device = bulbDevices.get(bulb);
        if (device != null) {
            if (device.isConnected()) {
                device.disconnect();
            }
            if (bulb.type == 0) {
                // Removing the slot shifts the later devices left so the array stays packed.
                removeSlot(bulbDevices.get(bulb));
            }
        }
        bulbDevices.remove(bulb);
    }

    public void removeDevice(BulbDevice value) {
        // The device is disconnected even when it is not registered here.
        if (value.isConnected()) value.disconnect();
        if (!bulbDevices.containsValue(value)) return;

        BulbDevice found = null;
        Bulb bBulb = null;
        // Finds the first map entry whose device equals the argument; if the same device is stored
        // under several bulbs, only that first one is removed.
        for (Map.Entry<Bulb, BulbDevice> item : bulbDevices.entrySet()) {
            if (item.getValue().equals(value)) {
                found = item.getValue();
                bBulb = item.getKey();
                break;
            }
        }

        if (found == null || bBulb == null) return;
        if (bBulb.type == 0) {
            removeSlot(bulbDevices.get(bBulb));
        }
        bulbDevices.remove(bBulb);
    }

    public BulbDevice getDevice(Bulb bulb) {
        return bulbDevices.get(bulb);
    }

    public List<Bulb> getBulbs() {
        return new ArrayList<>(bulbDevices.keySet());
    }

    public void clearLocalDevices() {
        // Only BluetoothBulb instances are disconnected, but every entry, cloud ones included, is
        // forgotten and all slots are emptied.
        for (BulbDevice item : bulbDevices.values()) {
            if (item instanceof BluetoothBulb) {
                item.disconnect();
            }
        }
        bulbDevices.clear();
        deviceSlots = new BulbDevice[deviceSlots.length];
    }

    public int getActiveCount() {
        int count = 0;
        // Counts up to the first null and relies on the packed layout: [A, B, null, null] gives 2.
        for (int i = 0; i < deviceSlots.length; i++) {
            if (deviceSlots[i] == null) {
                return count;
            }
            count++;
        }
        return count;
    }

    public void disconnectByMode(int mode) {
        List<Bulb> foundBulbs = new ArrayList<>();
        for (Map.Entry<Bulb, BulbDevice> item : bulbDevices.entrySet()) {
            // Compares each bulb's type with mode and only collects here, so disconnectBulbs
            // removes the entries after this loop ends.
            if (item.getKey().type == mode)
                foundBulbs.add(item.getKey());
        }
        disconnectBulbs(foundBulbs);
    }

    public List<BulbDevice> getDeviceList() {
        List<BulbDevice> list = new ArrayList<>();
        // The order is arrival order, so index 0 holds the oldest device, which insertSlot evicts
        // when the array is full.
        for (int i = 0; i < deviceSlots.length; i++) {
            if (deviceSlots[i] == null) return list;
            list.add(deviceSlots[i]);
        }
        return list;
    }

    public void removeCloudDevices() {
        for (Map.Entry<Bulb, BulbDevice> item : bulbDevices.entrySet()) {
            // removeBulb also disconnects a connected device before dropping it.
            if (item.getValue() instanceof CloudBulbDevice) {
                removeBulb(item.getKey());
            }
        }
    }


    /**
     * Removes at most one bulb: the first type-0 entry met whose Bulb is not in excluding.
     * ConcurrentHashMap has no defined iteration order, so which bulb goes cannot be predicted.
     */
    private synchronized void evictUnlistedBulb(List<Bulb> excluding) {
        for (Map.Entry<Bulb, BulbDevice> item : bulbDevices.entrySet()) {
            if (item.getKey().type == 0 && !excluding.contains(item.getKey())) {
                removeBulb(item.getKey());
                break;
            }
        }
    }

    // A negative result from findSlot encodes the free slot as -(index) - 1.
    private void insertSlot(BulbDevice device) {
        int index = findSlot(device);
        if (index >= 0) return;

        index = -(index) - 1;
        // A decoded index on an occupied last slot means the array is full: with 4 slots [A, B, C,
        // D] and a new E, findSlot returns -4, index becomes 3, and A is evicted. removeDevice
        // normally shifts the array itself through removeSlot; the arraycopy runs only when A is
        // still at index 0 because it was unregistered or not under a type-0 bulb, so slot 3 can
        // be overwritten either way.
        if (index == deviceSlots.length - 1 && deviceSlots[index] != null) {
            BulbDevice oldest = deviceSlots[0];
            removeDevice(oldest);
            if (deviceSlots[0] == oldest)
                System.arraycopy(deviceSlots, 1, deviceSlots, 0, deviceSlots.length - 1);
        }
        deviceSlots[index] = device;
    }

    private void removeSlot(BulbDevice device) {
        int index = findSlot(device);
        if (index < 0) return;

        // Shifts the devices after index one place left and nulls the last slot: removing B from
        // [A, B, C, null] gives [A, C, null, null]. Devices not in the slots are ignored.
        System.arraycopy(deviceSlots, index + 1, deviceSlots, index, deviceSlots.length - 1 - index);
        deviceSlots[deviceSlots.length - 1] = null;
    }

    /**
     * Returns the device's index if it appears before the first null, or -(i) - 1 for the first
     * null at i; on a full array without the device it returns -(length), which insertSlot decodes
     * to the last index. For [A, B, null, null], B gives 1 and C gives -3.
     */
    private int findSlot(BulbDevice device) {
        int firstEmptyIndex = -1;
        for (int i = 0; i < deviceSlots.length; i++) {
            if (deviceSlots[i] == null) return -(i) - 1;
            if (firstEmptyIndex < 0 && deviceSlots[i].equals(device)) return i;
            firstEmptyIndex = -(i) - 1;
        }
        return firstEmptyIndex;
    }
}
