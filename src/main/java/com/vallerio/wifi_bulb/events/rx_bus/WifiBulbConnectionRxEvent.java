package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.device.protocol.WifiBulbController;

/**
 * RxBus WiFi bulb connection event
 */
public class WifiBulbConnectionRxEvent {

    public final WifiBulbController controller;
    public final Bulb bulb;

    public final boolean isConnected;

    public final boolean isException;
    public final Throwable throwable;

    /**
     * Connected/disconnected event
     *
     * @param controller WiFi bulb controller
     * @param bulb       connected bulb
     */
    public WifiBulbConnectionRxEvent(WifiBulbController controller, Bulb bulb, boolean isConnected) {
        this.controller = controller;
        this.bulb = bulb;
        this.isConnected = isConnected;
        // isException stays false and throwable stays null, which tells this form apart from the
        // failure form.
        this.isException = false;
        this.throwable = null;
    }

    /**
     * Exceptional disconnect event
     *
     * @param controller WiFi bulb controller
     * @param bulb       connected bulb
     * @param throwable  exception
     */
    public WifiBulbConnectionRxEvent(WifiBulbController controller, Bulb bulb, Throwable throwable) {
        this.controller = controller;
        this.bulb = bulb;
        // The failure form always reports not connected, with isException set and the cause kept
        // in throwable.
        this.isConnected = false;
        this.isException = true;
        this.throwable = throwable;
    }


}
