/*
 * Callbacks a bulb device uses to report attachment, detachment, received data and errors.
 */
package com.vallerio.wifi_bulb.device.listener;

import com.vallerio.wifi_bulb.database.data.Bulb;

public interface BulbListener {
    void onDataReceived(Bulb bulb, byte[] data);

    void onAttached(Bulb bulb);

    void onDetached(Bulb bulb);

    void onError(Throwable error);
}
