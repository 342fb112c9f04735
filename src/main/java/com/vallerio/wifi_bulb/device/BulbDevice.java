/*
 * Describes one controllable bulb connection: connect and disconnect manage the link, and each
 * command or query returns an rx Observable of raw byte[] replies.
 */
package com.vallerio.wifi_bulb.device;

import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.listener.BulbListener;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

public interface BulbDevice {

    void connect();
    boolean isConnected();

    void disconnect();

    Observable<byte[]> sendLevel(int level);

    Observable<byte[]> getState();

    Observable<byte[]> getInfo();

    Observable<byte[]> sendFunction(Function function, byte data);

    Observable<byte[]> setMood(Mood mood);


    Observable<byte[]> sendRaw(byte data);

    Observable<byte[]> setMode(Mode mode);

    Observable<byte[]> setTimers(List<Timer> timers);

    Observable<byte[]> setTime(Calendar time);

    Observable<byte[]> getSchedule();

    Observable<byte[]> getVersion();

    /**
     * Power changes report through the listener instead of an Observable.
     */
    void setPower(boolean power, BulbListener listener);

}
