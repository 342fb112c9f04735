/*
 * Implements every BulbListener callback as an empty method, so a subclass overrides only the
 * callbacks it needs.
 */
package com.vallerio.wifi_bulb.device.listener;

import com.vallerio.wifi_bulb.database.data.Bulb;

public class BulbListenerAdapter implements BulbListener {

    @Override
    public void onDataReceived(Bulb bulb, byte[] bytes) {

    }

    @Override
    public void onAttached(Bulb bulb) {

    }

    @Override
    public void onDetached(Bulb bulb) {

    }

    @Override
    public void onError(Throwable error) {

    }
}
