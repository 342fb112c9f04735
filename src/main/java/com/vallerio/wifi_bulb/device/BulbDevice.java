package com.vallerio.wifi_bulb.device;

import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.listener.BulbListener;

import java.util.Calendar;
import java.util.List;

import rx.c_2;

/**
 * Common command set for a bulb. Every command returns an observable of byte[] replies, while
 * connect, disconnect and setPower return nothing.
 */
public interface BulbDevice {

    void connect();
    boolean isConnected();

    void disconnect();

    c_2<byte[]> sendLevel(int level);

    c_2<byte[]> getState();

    c_2<byte[]> getInfo();

    c_2<byte[]> sendFunction(Function function, byte data);

    c_2<byte[]> setMood(Mood mood);


    c_2<byte[]> sendRaw(byte data);

    c_2<byte[]> setMode(Mode mode);

    c_2<byte[]> setTimers(List<Timer> timers);

    c_2<byte[]> setTime(Calendar time);

    c_2<byte[]> getSchedule();

    c_2<byte[]> getVersion();

    void setPower(boolean power, BulbListener listener);

}
