package com.vallerio.wifi_bulb.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.ui.activities.MainActivity;
import com.vallerio.wifi_bulb.web.CloudTestBase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInLamp;

/**
 * Opens the older home (MainActivity) with two stand-in lamps on 127.0.15.2 and .3, on a screen
 * tall enough for the lamps list, and finds views on the screen in front.
 */
@Config(qualifiers = "w411dp-h1600dp")
@SuppressWarnings("unchecked")
public abstract class OldHomeTestBase extends CloudTestBase {
    final List<StandInLamp> lamps = new ArrayList<>();
    MainActivity home;

    ActivityController<MainActivity> homeController;

    @Before
    public void ownAddressesAndBus() throws Exception {
        // lamps on addresses of their own, so other runs on this machine keep theirs
        System.setProperty("vallerio.discovery.address", "127.0.15.1");
        // screens that earlier test classes left open would still hear this app's screen events
        Field registered = EventBus.class.getDeclaredField("typesBySubscriber");
        registered.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<Object, ?>) registered.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof Fragment || subscriber instanceof Activity) EventBus.getDefault().unregister(subscriber);
        }
    }

    @After
    public void closeHomeAndLamps() {
        // past the lamps list's 5 s search timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        if (homeController != null) homeController.pause().stop().destroy();
        for (StandInLamp lamp : lamps) lamp.close();
        System.setProperty("vallerio.discovery.address", "127.0.0.1");
    }

    StandInLamp lamp(String ip, String mac) throws Exception {
        StandInLamp lamp = StandInLamp.start(ip, mac);
        lamps.add(lamp);
        return lamp;
    }

    /** The phone's Wi-Fi: joined to this network, with these networks (ssid, capabilities) in sight. */
    static void phoneWifi(String ssid, int networkId, String... scan) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifi).setConnectionInfo(info);
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < scan.length; i += 2) {
            ScanResult result = new ScanResult();
            result.SSID = scan[i];
            result.BSSID = "00:11:22:33:44:0" + i;
            result.capabilities = scan[i + 1];
            results.add(result);
        }
        shadowOf(wifi).setScanResults(results);
    }

    /** What the system sends when the phone's Wi-Fi scan has results. */
    static void scanDone() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    /** Clicks the item with this id in the pop-up menu that is showing. */
    static void clickMenuItem(int itemId) throws Exception {
        idle();
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : new ArrayList<>((List<View>) views.get(global))) {
            ListView list = find(root, ListView.class);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item showing");
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** What the system sends (sticky) when the phone's connection changes; the phone is now on Wi-Fi. */
    static void wifiConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    MainActivity openHome() {
        AppPrefs.setLaunchCount(RuntimeEnvironment.getApplication(), 1);
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        return home = homeController.get();
    }

    /** Starts both lamps, opens the old home and waits until both rows show connected. */
    void openHomeWithLamps() throws Exception {
        lamp("127.0.15.2", "ACCF23150002");
        lamp("127.0.15.3", "ACCF23150003");
        // both are on the home network already
        for (StandInLamp lamp : lamps) lamp.setNetwork("Home", "WPA2PSK,AES,secret", "STA");
        openHome();
        await(() -> rows() == 2 && connected(0) && connected(1));
    }

    boolean connected(int index) {
        return ((RecyclerView) view(R.id.list_bulbs)).getChildAt(index).findViewById(R.id.btn_on_off).isClickable();
    }

    /** The view with this id on the screen in front (the fragment in the home's container). */
    <T extends View> T view(int id) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Types into the latest input dialog and presses its OK button. */
    static void enter(String text) {
        Dialog input = dialog();
        ((TextView) input.findViewById(R.id.edit)).setText(text);
        input.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    int rows() {
        return ((RecyclerView) view(R.id.list_bulbs)).getChildCount();
    }

    View row(String name) {
        return row(R.id.list_bulbs, name);
    }

    /** The row of the list with this id that shows this name. */
    View row(int listId, String name) {
        RecyclerView list = view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.txt_name)).getText().toString())) return row;
        }
        return null;
    }

    static Bulb stored(String mac) {
        return SQLite.select().from(Bulb.class).where(BulbTable.mac.eq(mac)).querySingle();
    }

    /** The lamp shown in the row with this name. */
    StandInLamp lampOf(String name) {
        Bulb bulb = SQLite.select().from(Bulb.class).queryList().stream().filter(b -> name.equals(b.name)).findFirst().get();
        return StandInLamp.find(bulb.mac);
    }

}
