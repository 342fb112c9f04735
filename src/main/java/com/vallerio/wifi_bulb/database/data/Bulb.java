/*
 * Holds one lamp as a persistable, Serializable record, identified by its MAC address. equals and
 * hashCode use mac alone, so two Bulb objects with the same mac but different ip, name or state
 * count as the same lamp in sets and maps. The transient fields hold runtime state that Java
 * serialization skips.
 */
package com.vallerio.wifi_bulb.database.data;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Describes lamp state
 */
@SuppressWarnings("unused")
public class Bulb extends BaseModel implements Serializable {

    public String mac;

    public String model;
    public String name;

    /**
     * Local lamp name
     */
    public transient String pendingName;

    public int type;

    public long dateSaved;
    public boolean on;

    public String ip;

    /**
     * Each new Bulb gets its own BulbInfo, so info is non-null unless it is later set to null.
     */
    public BulbInfo info = new BulbInfo();

    /**
     * Temporary variables to avoid persisting their values
     */
    public transient boolean connected = false;
    public transient boolean dirty = false;
    public transient boolean updating;

    public Bulb() {
    }

    public Bulb(String mac) {
        this.mac = mac;
    }

    public Bulb(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Bulb bulb = (Bulb) o;

        // Two null macs count as equal; a null mac on only one side makes the bulbs unequal.
        return !(mac != null ? !mac.equals(bulb.mac) : bulb.mac != null);

    }

    @Override
    public int hashCode() {
        // A null mac hashes to 0, which keeps hashCode consistent with equals for bulbs whose mac
        // is null.
        return mac != null ? mac.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Bulb{" +
                "mac= '" + mac + "'" +
                ", connected= '" + connected + "'" +
                ", ip= '" + ip + "'" +
                ", name= '" + name + "'" +
                ", type= " + type +
                ", dateSaved= " + dateSaved +
                '}';
    }


}
