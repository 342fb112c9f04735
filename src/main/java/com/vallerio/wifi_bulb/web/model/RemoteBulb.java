package com.vallerio.wifi_bulb.web.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.device.protocol.BulbCodec;
import com.vallerio.wifi_bulb.util.ByteUtils;

import java.util.Date;

/**
 * Server-side bulb record with its conversion into a local Bulb. The Bulb constructor copies only
 * mac and name, so id, the dates and the status fields stay null.
 */
public class RemoteBulb {

    public static final String YES = "yes";
    public static final String NO = "no";

    public static final String ENABLED = "enabled";
    public static final String DISABLED = "disabled";

    public static final String LOG_TAG = RemoteBulb.class.getName();

    @SerializedName("id")
    public String id;

    @SerializedName("mac")
    public String mac;

    @SerializedName("title")
    public String title;

    @SerializedName("createdAt")
    public Date createdAt;

    @SerializedName("lastModifiedAt")
    public Date lastModifiedAt;

    @SerializedName("statusHex")
    public String statusHex;

    @SerializedName("status")
    public String status;

    @SerializedName("online")
    public String online;

    public RemoteBulb(Bulb bulb) {
        mac = bulb.mac;
        title = bulb.name;
    }

    /**
     * Maps id to Bulb.model, which is where the request classes later read the remote id. A
     * non-empty statusHex is hex-decoded and parsed by BulbCodec into bulb.info; otherwise
     * bulb.info is a default BulbInfo. type, on and connected are fixed to 1, true and false.
     * lastModifiedAt must be present, because getTime is called on it unconditionally.
     */
    public Bulb convert() {
        Bulb bulb = new Bulb();
        bulb.model = id;
        bulb.mac = mac;
        bulb.name = title;

        Log.d(LOG_TAG,"Status hex: "+statusHex);
        if (!TextUtils.isEmpty(statusHex)) {
            bulb.info = BulbCodec.parseBulbInfo(ByteUtils.fromHex(statusHex));
            Log.d(LOG_TAG,"After parse: "+bulb.info.toString());
        } else {
            bulb.info = new BulbInfo();
        }

        bulb.type = 1;
        bulb.on = true;
        bulb.connected = false;

        bulb.dateSaved = lastModifiedAt.getTime();

        return bulb;
    }

    @Override
    public String toString() {
        return "RemoteBulb{" +
                "mac='" + mac + '\'' +
                ", title='" + title + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
