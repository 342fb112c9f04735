package com.vallerio.wifi_bulb.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.events.RefreshBulbsEvent;
import com.vallerio.wifi_bulb.events.RefreshEvent;
import com.vallerio.wifi_bulb.events.rx_bus.ConfiguringDialogRxEvent;
import com.vallerio.wifi_bulb.ui.dialogs.WifiBulbConfiguringDialog;
import com.vallerio.wifi_bulb.ui.fragments.BulbsFragment;
import com.vallerio.wifi_bulb.ui.fragments.GroupsFragment;
import com.vallerio.wifi_bulb.ui.fragments.IntroFragment;
import com.vallerio.wifi_bulb.ui.fragments.ShopFragment;
import com.vallerio.wifi_bulb.ui.interfaces.Identifiable;
import com.vallerio.wifi_bulb.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Home of the older screens: the lamps list, the groups list and the shop under three tabs, after
 * the intro on the app's first start. It shows the configuring progress the lamps list asks for
 * and adds a group from either list's "+" menu.
 */
public class MainActivity extends BaseConnectivityActivity implements Identifiable, BulbsFragment.AddGroupListener {
    private WifiBulbConfiguringDialog configuringDialog;
    private Subscription configuringSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        configuringDialog = new WifiBulbConfiguringDialog(this);
        // Only the lamps list closes it, or its own timeout.
        configuringDialog.setCancelable(false);
        configuringSubscription = rxBus.observe(ConfiguringDialogRxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConfiguringDialogEvent, error -> configuringDialog.stopAndDismiss());

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                replaceFragment(tab.getPosition() == 0 ? new BulbsFragment() : tab.getPosition() == 1 ? new GroupsFragment() : new ShopFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The first start shows the intro in place of the tabs; its Skip and Start open this home
        // anew and close this one. Each start counts, as on the other home screen.
        boolean intro = savedInstanceState == null
                ? AppPrefs.getLaunchCount(this) == 0 : savedInstanceState.getBoolean("intro");
        if (savedInstanceState == null) {
            AppPrefs.setLaunchCount(this, AppPrefs.getLaunchCount(this) + 1);
        }
        tabs.setVisibility(intro ? View.GONE : View.VISIBLE);
        if (savedInstanceState == null) {
            replaceFragment(intro ? new IntroFragment() : new BulbsFragment());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("intro", findViewById(R.id.tabs).getVisibility() == View.GONE);
    }

    @Override
    protected void onDestroy() {
        configuringSubscription.unsubscribe();
        configuringDialog.stopAndDismiss();
        super.onDestroy();
    }

    private void onConfiguringDialogEvent(ConfiguringDialogRxEvent event) {
        if (!event.isShow) {
            configuringDialog.stopAndDismiss();
        } else if (!configuringDialog.isShowing()) {
            configuringDialog.setTimeoutMs(event.lastingTime);
            configuringDialog.startConfiguring();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment that asked gets the result first (request 123: the set-up completed popup);
        // then the lamps list looks for the lamp again, now on the home network.
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff) == 123 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new RefreshBulbsEvent());
        }
    }

    /**
     * Adds an empty group of the current protocol, named like the groups of the other home screen;
     * its lamps and name are then set in the groups list's editor.
     */
    @Override
    public void onAddGroup() {
        Group group = new Group();
        String defaultName = getString(R.string.edit_group_default_name);
        long number = SQLite.selectCountOf().from(Group.class).count() + 1;
        // Names are unique; after a deletion the count can give a name that another group holds.
        while (SQLite.select().from(Group.class).where(GroupTable.name.eq(defaultName + number)).querySingle() != null) number++;
        group.name = defaultName + number;
        group.type = AppPrefs.getProtocol(this);
        group.save();
        EventBus.getDefault().post(new RefreshEvent());
    }
}
