package com.vallerio.wifi_bulb.events.rx_bus;

import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.device.protocol.WifiBulbController;

/**
 * RxBus WiFi bulb state change event
 */
public class WifiBulbStateChangeRxEvent {

    public final WifiBulbController controller;
    public final Bulb bulb;

    public final byte[] data;
    public final BulbInfo bulbInfo;

    /**
     * New data event
     *
     * @param controller WiFi bulb controller
     * @param bulb       connected bulb
     * @param data       data from WiFi bulb
     */
    public WifiBulbStateChangeRxEvent(WifiBulbController controller, Bulb bulb, byte[] data) {
        this.controller = controller;
        this.bulb = bulb;
        this.data = data;
        // Each constructor fills exactly one payload. This form leaves bulbInfo null, so receivers
        // must check which field is set.
        this.bulbInfo = null;
    }

    /**
     * New info event
     *
     * @param controller WiFi bulb controller
     * @param bulb       connected bulb
     * @param bulbInfo   got info from bulb
     */
    public WifiBulbStateChangeRxEvent(WifiBulbController controller, Bulb bulb, BulbInfo bulbInfo) {
        this.controller = controller;
        this.bulb = bulb;
        // This form leaves data null, and bulbInfo carries the payload.
        this.data = null;
        this.bulbInfo = bulbInfo;
    }

}
