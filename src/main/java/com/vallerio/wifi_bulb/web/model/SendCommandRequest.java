package com.vallerio.wifi_bulb.web.model;

import com.google.gson.annotations.SerializedName;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Command payload: cmd is the hex form of the bytes, and the raw bytes are transient, so Gson
 * never sends them. Each target becomes a prefixed string in "to".
 */
public class SendCommandRequest {

    @SerializedName("to")
    public List<String> to;

    @SerializedName("cmd")
    public String cmd;

    public transient byte[] bytes;

    /**
     * Each group is addressed by its note as "group:<note>"; for example, a note "g1" gives
     * "group:g1". An empty array gives an empty list.
     */
    public SendCommandRequest(byte[] bytes, Group ...groups) {
        this.bytes = bytes;
        this.cmd = ByteUtils.toHex(bytes);
        this.to = new ArrayList<>();

        for (Group group : groups) {
            this.to.add("group:" + group.note);
        }
    }

    /**
     * Each bulb is addressed by its MAC as "mac:<mac>", in argument order.
     */
    public SendCommandRequest(byte[] bytes, Bulb ...bulbs) {
        this.bytes = bytes;
        this.cmd = ByteUtils.toHex(bytes);
        this.to = new ArrayList<>();

        for (Bulb bulb : bulbs) {
            this.to.add("mac:" + bulb.mac);
        }
    }

    @Override
    public String toString() {
        return "SendCommandRequest{" +
                "cmd='" + cmd + '\'' +
                ", to=" + to +
                '}';
    }
}
