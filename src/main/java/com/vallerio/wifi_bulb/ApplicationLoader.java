/*
 * Starts the app process. In LeakCanary's analysis process it returns before any setup. Otherwise
 * it gives the saved user token to the web clients, builds the Dagger component, and starts
 * Crashlytics, Facebook app events, DBFlow and the theme. Last, it uploads groups that are not yet
 * synced. The static component and context it stores are what other code reads through the two
 * getters. Both stay null until onCreate() reaches its end, and they stay null for good in the
 * analysis process, because that process returns early.
 */
package com.vallerio.wifi_bulb;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.di.AppModule;
import com.vallerio.wifi_bulb.di.DaggerWifiBulbComponent;
import com.vallerio.wifi_bulb.di.WifiBulbComponent;
import com.vallerio.wifi_bulb.events.RefreshGroupsEvent;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.web.CloudAccountClient;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.EmailClient;
import com.vallerio.wifi_bulb.web.FeedbackClient;
import com.vallerio.wifi_bulb.web.ScenesClient;
import com.vallerio.wifi_bulb.web.api.ApiClient;
import com.vallerio.wifi_bulb.web.model.GroupRequest;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.leakcanary.LeakCanary;

import io.fabric.sdk.android.Fabric;
import rx.android.schedulers.AndroidSchedulers;

public class ApplicationLoader extends MultiDexApplication {
    public static final String TAG = ApplicationLoader.class.getName();

    private static WifiBulbComponent appComponent;
    private static Context appContext;


    @Override
    public void onCreate() {
        super.onCreate();
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);

        AppPrefs.UserPrefs prefs = null;
        // Runs before syncGroups(), so CloudBulbClient already holds the token when the group
        // uploads call it.
        this.setAuthToken(prefs.getUserToken(this));

        // getAppComponent() returns null until this assignment has run.
        appComponent = DaggerWifiBulbComponent.builder()
                .appModule(new AppModule(this))
                .build();

        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build());

        // facebook-core's manifest provider initialises the SDK where manifests are merged; this
        // build merges none and Robolectric installs no providers, so it is done here (a no-op
        // once initialised).
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);

        // Must run before any EventLogger.logEvent() call, because logEvent() calls straight
        // through the stored logger.
        EventLogger.setLogger(AppEventsLogger.newLogger(this));

        // Must run before syncGroups(), whose query needs the database. openDatabasesOnInit opens
        // the databases now rather than on first use.
        FlowManager.init(new FlowConfig.Builder(this)
                .openDatabasesOnInit(true)
                .build());

        ThemeManager.setTheme(AppPrefs.getTheme(this));

        this.syncGroups();

        // Assigned last, so anything that runs earlier in onCreate() and calls getAppContext()
        // gets null.
        appContext = getApplicationContext();
    }

    /**
     * Gives static access to the application context for code that has no Context of its own.
     */
    public static Context getAppContext() {
        return appContext;
    }

    // Sends the groups of type 1 that are not on the server yet and marks them as sent.
    private void syncGroups() {
        // The select runs off the calling thread, and the callback receives the matching rows.
        // Each row gets its own createGroup request and subscription, so an empty list sends
        // nothing.
        SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
                .from(Group.class)
                .where(GroupTable.type.eq(1))
                .and(GroupTable.onServer.is(false))
                .async()
                .queryListResultCallback((transaction, groups) -> {
                    for (final Group group : groups) {
                        // The request is subscribed on the io scheduler, and its result is
                        // delivered on the main thread. The row is saved and the event is posted
                        // there.
                        CloudBulbClient.getApi().createGroup(new GroupRequest(group))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(rx.schedulers.Schedulers.io())
                                .subscribe(groupResponse -> {
                                    // Saving visible (the onServer column) as true keeps this
                                    // group out of later sync queries.
                                    group.visible = true;
                                    // Only the success path saves the row. A failed request
                                    // reaches the empty error handler and changes nothing, so the
                                    // row still matches this query on the next launch.
                                    group.async().save();

                                    // One event is posted per group the server accepts, so
                                    // listeners may refresh several times in a row.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshGroupsEvent());
                                }, throwable -> {

                                });
                    }
                }).execute();
    }

    @Override
    public void onTerminate() {
        // Tears down DBFlow before the framework's own termination step.
        FlowManager.destroy();
        super.onTerminate();
    }

    /**
     * Passes the same token to each of the five web clients, then lets ApiClient load its tokens
     * using this Context.
     */
    private void setAuthToken(String token) {
        CloudBulbClient.setToken(token);
        ScenesClient.setToken(token);
        FeedbackClient.setToken(token);
        CloudAccountClient.setToken(token);
        EmailClient.setToken(token);
        ApiClient.loadTokens(this);
    }

    /**
     * Returns null before onCreate() builds the component, and always returns null in the
     * LeakCanary process.
     */
    public static WifiBulbComponent getAppComponent() {
        return appComponent;
    }
}
