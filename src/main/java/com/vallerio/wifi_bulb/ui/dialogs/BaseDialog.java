/*
 * Sends analytics events from dialogs. logEvent fills in a per-subclass extra string and passes it
 * to logEventWithExtra. That method gathers the device id and the stored account details, formats
 * the two account timestamps as day-level dates, and posts everything through the shared
 * MetricsApi. The request is subscribed on an io thread with its result observed on the main
 * thread, and nothing is returned to the caller.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.analytics.Tracker;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.util.RxUtils;
import com.vallerio.wifi_bulb.util.AppPrefs.UserPrefs;
import com.vallerio.wifi_bulb.web.MetricsApi;
import com.vallerio.wifi_bulb.web.MetricsClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base for the app's dialogs. It sends analytics events through a single MetricsApi shared by all
 * instances.
 */
public class BaseDialog extends MaterialDialog implements Tracker {

    /**
     * Static, so one API client is created when the class loads and reused by every dialog
     * instance.
     */
    private static MetricsApi apiService = MetricsClient.getApi();
    /**
     * Each dialog has its own formatter, which gives year-month-day strings with no time part.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    protected BaseDialog(MaterialDialog.Builder builder) {
        super(builder);
    }

    @Override
    public void logEventWithExtra(String category, String action, String name, String extra) {
        Context context = getContext();
        String deviceId = KeyboardUtils.getDeviceId(context);
        String userId = ((UserPrefs) null).getAccountUserId(context);
        String userEmail = ((UserPrefs) null).getAccountEmail(context);
        // The stored value is read as epoch milliseconds by the Date(long) constructor.
        Date userCreatedAt = new Date(((UserPrefs) null).getAccountCreatedAt(context));
        int userDaysLife = ((UserPrefs) null).getAccountDaysLife(context);
        Date userLastAt = new Date(((UserPrefs) null).getAccountLastAt(context));
        RxUtils.subscribeQuietly(
                apiService.sendMetric(category, deviceId, action, name, userId, userEmail,
                        dateFormat.format(userCreatedAt), userDaysLife,
                        dateFormat.format(userLastAt), extra)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()));
    }

    @Override
    public void logEvent(String category, String action, String name) {
        logEventWithExtra(category, action, name, getDefaultExtra());
    }

    /**
     * Subclasses override this to attach context to every event sent through logEvent; callers of
     * logEventWithExtra pass their own extra instead.
     */
    public String getDefaultExtra() {
        return "";
    }
}
