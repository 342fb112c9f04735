/*
 * Shows the light groups for the current protocol (0 for the bluetooth button, 1 for the wifi
 * button) and handles power toggles, opening the control screen and adding groups. refreshGroups()
 * clears the shared `groups` list, then fills it from the local database, after first saving the
 * remote groups when in wifi mode with a logged-in user. For a bluetooth group, a power toggle
 * first brings every unconnected bulb online. `activeGroup`, `activeConnections`, `retryCounts`, a
 * 15-second timer and an rx-bus subscription track that attempt until resetGroupState() clears
 * them. While `activeGroup` is set, further power toggles and protocol switches are ignored.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbGroupTable;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupBulb;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.device.BulbDevice;
import com.vallerio.wifi_bulb.device.listener.BulbListenerAdapter;
import com.vallerio.wifi_bulb.device.bluetooth.BluetoothBulb;
import com.vallerio.wifi_bulb.events.BluetoothScanEvent;
import com.vallerio.wifi_bulb.events.ModeEvent;
import com.vallerio.wifi_bulb.events.RefreshEvent;
import com.vallerio.wifi_bulb.events.RefreshGroupsEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BluetoothBulbConnectionRxEvent;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.adapters.GroupsAdapter;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.AppConstants;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.RemoteLog;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.GroupsResponse;
import com.vallerio.wifi_bulb.web.model.RemoteGroup;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupsFragment extends BaseDeviceFragment
        implements GroupsAdapter.OnGroupActionListener {

    public static final String TAG = GroupsFragment.class.getName();

    /**
     * Supplies the BluetoothBulbConnectionRxEvent stream that is observed only while a bluetooth
     * group connection is in progress.
     */
    @Inject
    protected com.vallerio.wifi_bulb.util.EventBus rxBus;

    @BindView(R.id.toolbar)
    protected ViewGroup toolbar;

    @BindViews({R.id.img_shadow1, R.id.img_shadow2})
    protected ImageView[] shadowImageViews;

    @BindView(R.id.list_groups)
    protected RecyclerView groupsRecyclerView;

    @BindView(R.id.swipe_refresh_groups)
    protected SwipeRefreshLayout groupsSwipeRefreshLayout;

    @BindView(R.id.btn_bluetooth)
    protected Button bluetoothButton;

    @BindView(R.id.btn_wifi)
    protected Button wifiButton;

    @BindView(R.id.container_radio)
    protected ViewGroup radioViewGroup;

    @BindView(R.id.txt_no_groups)
    protected TextView noGroupsTextView;

    private CloudBulbApi apiService = CloudBulbClient.getApi();

    /**
     * Created once in onViewCreated, so it survives view recreation. It is closed only in
     * onDestroy and is also handed to EditGroupFragment.
     */
    private FlowCursorList<Group> groupCursorList;

    /**
     * The same list instance is given to the adapter. Clearing or filling it here changes what the
     * adapter shows once it is notified.
     */
    private List<Group> groups = new LinkedList<>();

    private GroupsAdapter groupsAdapter;

    // bluetooth group connections
    private Group activeGroup = null;
    /**
     * Devices of the active group that were not yet connected when the attempt started. A device
     * is removed as soon as it reports a connection.
     */
    private ArrayList<BulbDevice> activeConnections;
    /**
     * Kept index-aligned with activeConnections. Its length is fixed when the attempt starts, and
     * trailing slots become -1 as connected devices are removed.
     */
    private int[] retryCounts;
    /**
     * Subscription to bulb connection events, live only during a group connection attempt.
     */
    private Subscription bleConnectionSubscription;
    /**
     * The 15-second timer that abandons a group connection attempt that has not finished.
     */
    private Subscription groupTimeoutSubscription;


    public GroupsFragment() {
        activeConnections = new ArrayList<>();
    }


    //===========================================================================
    // Override android lifecycle methods
    //===========================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groups, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init adapter and recycler view
        groupsAdapter = new GroupsAdapter();
        groupsAdapter.setOnGroupActionListener(this);
        groupsAdapter.setGroups(groups);
        groupsRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        groupsRecyclerView.setHasFixedSize(true);
        groupsRecyclerView.setAdapter(groupsAdapter);

        // prepare database cursor for retrieving list of groups
        if (groupCursorList == null) {
            // Selects every group regardless of type. The refresh listener below reloads the
            // filtered list whenever the cursor reports a change.
            groupCursorList = SQLite.select()
                    .from(Group.class)
                    .cursorList();
            // set a callback on database changes
            groupCursorList.addOnCursorRefreshListener(c -> refreshGroups());
        }

        // local refreshing is not allowed by now
        groupsSwipeRefreshLayout.setEnabled(false);

        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshGroups();
    }

    @Override
    public void onDestroy() {
        // The pending timer and event subscription are cancelled first, so their callbacks cannot
        // run after the cursor is closed.
        cancelBleTimeout();
        cancelBluetoothSubscription();
        if (groupCursorList != null) {
            groupCursorList.close();
            groupCursorList = null;
        }
        super.onDestroy();
    }


    //===========================================================================
    // Override GroupsAdapter.OnGroupActionListener
    //===========================================================================

    @Override
    public void onOnOffClicked(Group group) {
        // Ignored while the fragment is not resumed or while a bluetooth group connection is still
        // running.
        if (!resumed) return;
        if (isNoActiveGroup() == false) return;

        if (hasBulbs(group) == false) {
            Toast.makeText(getActivity(), R.string.bulbs_no_in_group, Toast.LENGTH_LONG).show();
            return;
        }

        // bluetooth group
        if (group.type == 0) {
            // Bluetooth groups are first cut to the connection limit. The toggle then happens
            // inside the connection flow, after all bulbs are online.
            if (exceedsBleLimit(group)) removeExtraBleBulbs(group);
            startGroupConnection(group);
            return;
        }

        // Wifi groups toggle each bulb on its own. The loop stops at the first bulb that has no
        // registered device, so later bulbs are left unchanged.
        for (final Bulb bulb : group.bulbs) {
            final BulbDevice device = bulbManager.getDevice(bulb);
            if (device == null) {
                return;
            }

            // An unconnected device is powered on first. The listener registers it with
            // bulbManager once it attaches, and only then toggles it.
            if (device.isConnected() == false) {
                device.setPower(true, new BulbListenerAdapter() {
                    @Override
                    public void onAttached(Bulb bulb) {
                        bulbManager.putBulb(bulb, device);
                        toggleGroupPower(device, bulb, group);
                    }
                });
            } else {
                toggleGroupPower(device, bulb, group);
            }
        }
    }

    @Override
    public void onGroupClicked(Group group) {
        // Unlike onOnOffClicked, this does not check for a running group connection. It only trims
        // an oversized bluetooth group before opening the control screen.
        if (!resumed) return;

        if (hasBulbs(group) == false) {
            Toast.makeText(getActivity(), R.string.bulbs_no_in_group, Toast.LENGTH_LONG).show();
            return;
        }

        // bluetooth group
        if (group.type == 0) {
            if (exceedsBleLimit(group)) removeExtraBleBulbs(group);
        }
        openGroupControl(group);
    }

    @Override
    public void onEditGroupClicked(Group group) {
        // Passes the shared cursor list so the edit screen works on the same query.
        addFragment(EditGroupFragment.newInstance(group, groupCursorList));
    }

    @Override
    protected void applyTheme(int theme) {
        applyTheme();
    }


    //===========================================================================
    // EventBus events
    //===========================================================================

    @Subscribe
    public void onRerfreshGroupEvent(final RefreshGroupsEvent event) {
        // Subscribed without a thread mode, so refreshGroups() runs on the thread that posts the
        // event.
        refreshGroups();
    }


    //===========================================================================
    // Butterknife listeners
    //===========================================================================

    @OnClick(R.id.btn_preferences)
    protected void onPreferencesClicked() {
        addFragment(new PreferencesFragment());
    }

    @OnClick(R.id.btn_wifi)
    protected void onWifiButtonClicked() {
        // Does nothing during a group connection or when wifi (1) is already selected. The
        // ModeEvent carries this class's simple name so onSourceProtocolChanged can ignore its own
        // post.
        if (isNoActiveGroup() == false) return;
        if (AppPrefs.getProtocol(getActivity()) == 1) return;

        // The protocol is stored before refreshing, because refreshGroups() reads it to choose
        // between the local and remote paths.
        AppPrefs.setProtocol(getActivity(), 1);
        refreshGroups();
        EventBus.getDefault().post(new ModeEvent(GroupsFragment.class.getSimpleName(), true));
    }

    @OnClick(R.id.btn_bluetooth)
    protected void onBluetoothButtonClicked() {
        if (isNoActiveGroup() == false) return;
        if (AppPrefs.getProtocol(getActivity()) == 0) return;

        AppPrefs.setProtocol(getActivity(), 0);
        refreshGroups();
        EventBus.getDefault().post(new ModeEvent(GroupsFragment.class.getSimpleName(), true));
    }


    //===========================================================================
    // Protected methods
    //===========================================================================

    @Override
    protected void onSourceProtocolChanged(String sourceTag, boolean isBluetooth) {
        // Skips events posted by this fragment's own protocol buttons, which have already
        // refreshed.
        if (sourceTag.equals(GroupsFragment.class.getSimpleName())) return;

        // Only a switch to bluetooth triggers a refresh here; a switch to wifi from elsewhere
        // leaves the list as it is.
        if (isBluetooth) {
            refreshGroups();
        }
    }

    @OnClick(R.id.btn_add)
    protected void onAddButtonClicked(ImageButton btn) {

        ContextThemeWrapper context;
        // Theme 1 uses the dark popup style; any other value uses the light one.
        if (ThemeManager.getTheme() == 1) {
            context = new ContextThemeWrapper(getActivity(), R.style.PopupThemeDark);
        } else {
            context = new ContextThemeWrapper(getActivity(), R.style.PopupThemeLight);
        }

        final PopupMenu popupMenu = new PopupMenu(context, btn);
        // The menu offered depends on the stored protocol: menu_bluetooth for 0, menu_wifi
        // otherwise.
        if (AppPrefs.getProtocol(getActivity()) == 0) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_bluetooth, popupMenu.getMenu());
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.menu_wifi, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                // Requires the host activity to implement BulbsFragment.AddGroupListener;
                // otherwise the cast throws ClassCastException.
                case R.id.add_group:
                    ((BulbsFragment.AddGroupListener) getActivity()).onAddGroup();
                    break;

                case R.id.add_wifi:
                    addFragment(new WifiDeviceFragment());
                    break;
            }
            // Each item, including unmatched ids, dismisses the popup and is reported as handled.
            popupMenu.dismiss();
            return true;
        });

        popupMenu.show();
    }


    //===========================================================================
    // Refreshing
    //===========================================================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRefreshEvent(RefreshEvent event) {
        Log.d("RefreshEvent", "refresh get");
        refreshGroups();
    }

    /**
     * Update loaded groups and bulbs (with their on/off status)
     */
    public void refreshGroups() {

        // The adapter is notified right away so the old rows disappear while the new groups load
        // asynchronously.
        groups.clear();
        groupsAdapter.notifyDataSetChanged();

        // Bluetooth (0) always loads locally. In wifi mode a logged-in user fetches remote groups,
        // which are saved and then reloaded locally through loadGroups().
        if (AppPrefs.getProtocol(getActivity()) == 0) {
            loadGroups();
        } else if (AppPrefs.UserPrefs.isLoggedIn(getActivity())) {
            fetchRemoteGroups();
        } else {
            loadGroups();
        }
    }

    //===========================================================================
    // Bluetooth group connection methods
    //===========================================================================

    private void startGroupConnection(final Group group) {
        // Setting activeGroup blocks new toggles and protocol switches until resetGroupState()
        // clears it.
        activeGroup = group;

        loadActiveConnections(group.bulbs);
        // When every bulb is already connected, the toggle happens immediately and no timer or
        // subscription is started.
        if (activeConnections.isEmpty()) {
            connectGroupBulbs();
            return;
        }
        initRetryCounts();

        // The event subscription and timer start before any connection attempt, so connection
        // results are observed from the first attempt onward.
        subscribeBluetoothEvents();
        startBleTimeout();
        showRefreshing();

        connectActiveBulbs();
    }


    /**
     * A bulb without a device gets a new BluetoothBulb registered with bulbManager, with the
     * group's bulb list passed along. Only devices not yet connected are queued.
     */
    private void loadActiveConnections(List<Bulb> bulbs) {
        activeConnections.clear();

        for (Bulb bulb : bulbs) {
            BulbDevice device = bulbManager.getDevice(bulb);
            if (device == null) {
                device = new BluetoothBulb(bulb);
                bulbManager.addBulbExcluding(bulb, device, bulbs);
            }

            if (device.isConnected() == false) {
                activeConnections.add(device);
            }
        }
    }

    private void initRetryCounts() {
        // Each pending device gets four retries, indexed in the same order as activeConnections.
        retryCounts = new int[activeConnections.size()];
        Arrays.fill(retryCounts, 4);
    }

    private void connectActiveBulbs() {
        for (BulbDevice device : activeConnections) {
            // Starts each pending device with setPower(false, null). Outcomes are handled by
            // onBluetoothBulbConnection, not by a listener here.
            device.setPower(false, null);
        }
    }

    private void disconnectActiveBulbs() {
        for (BulbDevice device : activeConnections) {
            // Removes from bulbManager only the devices still pending. On the success path the
            // list is already empty, so nothing is removed.
            bulbManager.removeDevice(device);
        }
    }

    private void connectGroupBulbs() {
        // Called from startGroupConnection and onBulbConnected. It does nothing if the attempt was
        // already reset.
        if (activeGroup == null) return;

        for (Bulb bulb : activeGroup.bulbs) {
            BulbDevice device = bulbManager.getDevice(bulb);
            // Stops at the first bulb with no device; bulbs after it are not toggled.
            if (device == null) break;

            toggleGroupPower(device, bulb, activeGroup);
        }
        // After toggling, the connection state is cleared and the refresh spinner is hidden.
        resetGroupState();
    }

    private void resetGroupState() {
        // Shared by success, timeout, retry exhaustion and timer errors. Each step tolerates being
        // repeated.
        cancelBleTimeout();
        cancelBluetoothSubscription();

        // Must run before the list is cleared, since it iterates activeConnections.
        disconnectActiveBulbs();

        activeConnections.clear();
        activeGroup = null;

        hideRefreshing();
    }


    //===========================================================================
    // Private helper methods
    //===========================================================================

    private boolean isNoActiveGroup() {
        // True while no bluetooth group connection is in progress.
        if (activeGroup == null) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasBulbs(final Group group) {
        if (group == null) return false;
        if (group.bulbs == null) return false;

        // Strips nulls from the group's own list in place, so later callers see the cleaned list.
        removeNullItems(group.bulbs);
        return !group.bulbs.isEmpty();
    }

    private boolean exceedsBleLimit(final Group group) {
        if (group == null) return false;
        if (group.bulbs == null) return false;

        // The limit comes from getMaxBluetoothConnections(), e.g. with a limit of 5 a group of 6 or more is
        // over.
        return group.bulbs.size() > AppConstants.SdkLevel.getMaxBluetoothConnections();
    }

    private void removeExtraBleBulbs(final Group group) {
        if (!isAdded()) return;

        // Sends a remote log with the group type and size, the device's ANDROID_ID, manufacturer,
        // model and device name, and the OS release.
        RemoteLog.start();
        RemoteLog.append(String.format("GroupsFragment.removeExtraBleBulbs()"));
        RemoteLog.append(String.format("group type = %s", group.type));
        RemoteLog.append(String.format("group size = %s", group.bulbs.size()));
        RemoteLog.append(String.format("Device: [%s] %s - %s (%s)",
                Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID),
                Build.MANUFACTURER, Build.MODEL, Build.DEVICE));
        RemoteLog.append(String.format("OS: %s", Build.VERSION.RELEASE));
        RemoteLog.send();

        // Keeps the first N bulbs, where N is the limit. For example, with a limit of 5 and 7
        // bulbs, bulbs at indexes 0 to 4 remain.
        group.bulbs = group.bulbs.subList(0, AppConstants.SdkLevel.getMaxBluetoothConnections());
        saveGroupBulbs(group);

        // indexOf returns -1 if the group object is no longer in the displayed list.
        groupsAdapter.notifyItemChanged(groups.indexOf(group));
        Toast.makeText(getActivity(), R.string.groups_ble_shrank, Toast.LENGTH_SHORT).show();
    }

    private void saveGroupBulbs(Group group) {
        List<Bulb> groupBulbs = group.bulbs;

        // Replaces the group's membership rows: all GroupBulb rows for this group id are deleted,
        // then one row is inserted per remaining bulb.
        SQLite.delete()
                .from(GroupBulb.class)
                .where(BulbGroupTable.groupId.eq(group.id))
                .execute();

        for (Bulb bulb : groupBulbs) {
            GroupBulb groupBulb = new GroupBulb();
            groupBulb.setBulb(bulb);
            groupBulb.setGroup(group);
            // A row whose save throws SQLiteException is skipped, and the other rows are still
            // saved.
            try {
                groupBulb.save();
            } catch (SQLiteException e) {
                // ignore
            }
        }
    }

    private void openControlActivity(String groupName, Bulb... bulbs) {
        EventBus ebus = EventBus.getDefault();
        // Posts BluetoothScanEvent(false) before the control activity starts.
        ebus.post(new BluetoothScanEvent(false));

        // The bulbs are copied into an ArrayList, which is Serializable, so the putExtra overload
        // for Serializable values carries them.
        Intent intent = new Intent(getActivity(), ControlActivity.class)
                .putExtra("group", groupName)
                .putExtra("bulbs", new ArrayList<>(Arrays.asList(bulbs)));
        startActivity(intent);
    }

    private void toggleGroupPower(final BulbDevice device,
                                   final Bulb bulb, final Group group) {
        // The branch depends on group.expanded. Expanded groups call getInfo() and mark the bulb
        // off; others call getState() and mark it on. State changes only after the observable
        // emits, on the main thread.
        if (group.expanded == true) {
            logEvent("click", "button", "OFF Button");
            if (device != null) {
                Observable<?> info = device.getInfo();
                // A device that returns no observable leaves the bulb and group unchanged.
                if (info == null) return;
                info
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (powerOn) -> {
                                    // Each emission writes the same flag and refreshes the whole
                                    // list, so a multi-bulb group triggers one refresh per bulb.
                                    bulb.info.on = false;
                                    group.expanded = false;
                                    groupsAdapter.notifyDataSetChanged();
                                },
                                (e) -> EventLogger.logException(TAG, e)
                        );
            }
        } else {
            logEvent("click", "button", "ON Button");
            if (device != null) {
                Observable<?> state = device.getState();
                if (state == null) return;
                state
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (powerOn) -> {
                                    bulb.info.on = true;
                                    group.expanded = true;
                                    groupsAdapter.notifyDataSetChanged();
                                },
                                (e) -> EventLogger.logException(TAG, e)
                        );
            }
        }
    }


    //===========================================================================
    // Private functional methods
    //===========================================================================

    /**
     * Load groups, bulbs and their statuses
     */
    private void loadGroups() {
        Log.d(TAG, "Refreshing local");
        // Groups are filtered by type equal to the stored protocol and ordered by name, and the
        // query runs asynchronously.
        SQLite.select()
                .from(Group.class)
                .where(GroupTable.type.eq(AppPrefs.getProtocol(getActivity())))
                .orderBy(GroupTable.name, true)
                .async()
                .queryListResultCallback((transaction, groupList) -> {
                    // The query callback replaces the shared list's contents, so any rows added
                    // since refreshGroups() cleared it are discarded.
                    groups.clear();
                    groups.addAll(groupList);

                    if (!groups.isEmpty()) {
                        // get group bulbs for each group
                        final AtomicInteger countLoaded = new AtomicInteger(0);
                        // Each group's bulbs are fetched by a separate asynchronous query, and
                        // these may finish in any order.
                        for (final Group group : groups) {
                            /*
                             * Retrieve list of bulbs from database for each group
                             */
                            SQLite.select()
                                    .from(GroupBulb.class)
                                    .where(BulbGroupTable.groupId.eq(group.id))
                                    .async()
                                    .queryListResultCallback((transaction1, groupBulbs) -> {
                                        // GroupBulb rows whose bulb cannot be resolved are
                                        // dropped.
                                        List<Bulb> bulbs = Stream.of(groupBulbs)
                                                .map(GroupBulb::getBulb)
                                                .filter(bulb -> bulb != null)
                                                .toList();
                                        removeNullItems(bulbs);

                                        group.bulbs = bulbs;

                                        // check group bulbs connectivity
                                        for (Bulb bulb : bulbs) {
                                            // A group is marked expanded if at least one of its
                                            // bulbs has a connected device; otherwise the flag is
                                            // left as it was.
                                            BulbDevice device = bulbManager.getDevice(bulb);
                                            if (device != null && device.isConnected()) {
                                                group.expanded = true;
                                                break;
                                            }
                                        }

                                        // refresh list once all groups are loaded
                                        if (countLoaded.incrementAndGet() == groups.size()) {
                                            // Only the callback that brings the counter up to
                                            // groups.size() publishes. For example, with 3 groups,
                                            // the third completed query sorts, sets and notifies
                                            // once.
                                            removeNullItems(groups);
                                            Collections.sort(groups, (g1, g2)
                                                    -> g1.name.compareTo(g2.name));

                                            // Sorting by name again keeps the final order
                                            // independent of which bulb query finished last.
                                            groupsAdapter.setGroups(groups);

                                            noGroupsTextView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                                            groupsAdapter.notifyDataSetChanged();
                                        }
                                    })
                                    .execute();
                        }
                    } else {
                        // When there are no groups of the current type, the adapter is reset and
                        // the empty-state text is shown.
                        groupsAdapter.setGroups(groups);
                        noGroupsTextView.setVisibility(View.VISIBLE);
                        groupsAdapter.notifyDataSetChanged();
                    }
                })
                .execute();
    }

    /**
     * Removes null elements in place through the iterator. A null list is ignored.
     */
    private void removeNullItems(List list) {
        if (list == null) return;
        Iterator i = list.iterator();
        while (i.hasNext()) {
            Object obj = i.next();
            if (obj == null) {
                i.remove();
            }
        }
    }

    private void fetchRemoteGroups() {
        // The request runs on the io scheduler, and both callbacks run on the main thread.
        apiService.getGroups()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onRemoteGroupsResponse, this::onRemoteGroupsError);
    }

    private void onRemoteGroupsResponse(GroupsResponse groupsResponse) {
        if (!isAdded()) return;

        // A response with ok false shows an error toast and skips the local reload.
        if (groupsResponse.ok) {
            for (RemoteGroup g : groupsResponse.groups) {
                Group vallerioGroup = g.toGroup();
                // Each remote group is converted and saved on its own. A failing save is logged
                // and the loop continues.
                try {
                    vallerioGroup.save();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
            // The displayed list always comes from the local database, so the saved remote groups
            // appear through loadGroups().
            loadGroups();
        } else {
            Toast.makeText(getActivity(), R.string.groups_edit_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void onRemoteGroupsError(Throwable e) {
        if (!isAdded()) return;

        // On a network failure the empty-state text is shown, and the error message is toasted.
        noGroupsTextView.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void openGroupControl(final Group group) {
        // Passes the bulbs as an array to the varargs parameter.
        openControlActivity(group.name, group.bulbs.toArray(new Bulb[group.bulbs.size()]));
    }

    private void applyTheme() {
        // day theme
        if (ThemeManager.getTheme() == 0) {
            // Theme 0 selects the day colours. Values other than 0 and 1 leave the colours
            // unchanged, but the adapter is still notified.
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            for (ImageView v : shadowImageViews) {
                v.setBackgroundResource(R.drawable.shadow_white);
            }
            bluetoothButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day));
            wifiButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_day));
            noGroupsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            groupsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.dayItemBackground));
            groupsSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.selector_button_day));
        }

        // night theme
        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            for (ImageView v : shadowImageViews) {
                v.setBackgroundResource(R.drawable.shadow_dark);
            }
            bluetoothButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night));
            wifiButton.setTextColor(ContextCompat.getColorStateList(getActivity(), R.color.selector_button_night));
            noGroupsTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            groupsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.nightItemBackground));
            groupsSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.selector_button_night));
        }

        // The rows are redrawn so the adapter can apply the current theme.
        groupsAdapter.notifyDataSetChanged();
    }

    private void showRefreshing() {
        // The layout stays disabled so users cannot pull to refresh. It is enabled only while the
        // spinner shows a group connection.
        if (!groupsSwipeRefreshLayout.isRefreshing()) {
            groupsSwipeRefreshLayout.setEnabled(true);
            groupsSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void hideRefreshing() {
        // Disables the layout again only if a spinner was actually shown.
        if (groupsSwipeRefreshLayout.isRefreshing()) {
            groupsSwipeRefreshLayout.setRefreshing(false);
            groupsSwipeRefreshLayout.setEnabled(false);
        }
    }


    //===========================================================================
    // Group control reactive callbacks
    //===========================================================================

    private void startBleTimeout() {
        // Fires once after 15 seconds on the main thread, unless cancelBleTimeout() unsubscribes
        // it first.
        groupTimeoutSubscription = Observable
                .timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onBleTimeout,
                        this::onBleTimeoutError
                );
    }

    private void onBleTimeout(Long timeout) {
        // A timer that outlives a finished attempt does nothing.
        if (activeGroup == null) return;
        resetGroupState();
        cancelBleTimeout();

        // The toast is shown only while the fragment is attached, since getActivity() is null
        // after detach.
        if (isAdded()) {
            Toast.makeText(getActivity(), R.string.error_ble_connection_timeout, Toast.LENGTH_SHORT).show();
        }
    }

    private void onBleTimeoutError(Throwable e) {
        // A failing timer also abandons the attempt.
        resetGroupState();
        Log.d(TAG, "subscribeToBleGroupConnectionTimeout() got error: " + e.toString());
    }

    private void cancelBleTimeout() {
        if (groupTimeoutSubscription != null && !groupTimeoutSubscription.isUnsubscribed()) {
            groupTimeoutSubscription.unsubscribe();
        }
    }

    private void subscribeBluetoothEvents() {
        // Events arrive on the main thread, where the shared connection state is also changed.
        bleConnectionSubscription = rxBus.observe(BluetoothBulbConnectionRxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onBluetoothBulbConnection,
                        this::onBluetoothEventError
                );
    }

    private void onBluetoothBulbConnection(BluetoothBulbConnectionRxEvent event) {
        // An event arriving after a reset ends the subscription.
        if (activeGroup == null) {
            cancelBluetoothSubscription();
            return;
        }
        // Events for bulbs outside the active group, for devices not in bulbManager, or for
        // devices already connected are ignored.
        if (activeGroup.bulbs.indexOf(event.bulb) < 0) return;

        BulbDevice device = bulbManager.getDevice(event.bulb);
        if (device == null) return;

        int bulbIndex = activeConnections.indexOf(device);
        if (bulbIndex < 0) return;

        if (event.isConnected) {
            onBulbConnected(bulbIndex);
        } else {
            // A disconnect without a throwable is ignored; only failed attempts use up a retry.
            if (event.throwable != null) {
                onBulbConnectionRetry(bulbIndex);
            }
        }
    }

    // drops the connected bulb and shifts the retry counters to keep them aligned
    private void onBulbConnected(int index) {
        activeConnections.remove(index);
        // For example, with retryCounts [4,2,3] and index 0, the copy gives [2,3,3], and the last
        // slot then becomes -1, giving [2,3,-1], which matches the two devices left.
        System.arraycopy(retryCounts, index + 1, retryCounts, index,
                retryCounts.length - 1 - index);
        retryCounts[retryCounts.length - 1] = -1;

        // When the last pending device connects, the group is toggled and the attempt is reset.
        if (activeConnections.isEmpty()) {
            connectGroupBulbs();
        }
    }

    private void onBulbConnectionRetry(int index) {
        // Starting at 4, successive failures leave counts of 3, 2, 1 and 0; the retry that brings
        // the count to 0 passes true to setPower. The next failure, with the count already 0,
        // abandons the whole group.
        if (retryCounts[index] <= 0) {
            resetGroupState();
        } else {
            retryCounts[index]--;

            BulbDevice device = activeConnections.get(index);
            device.setPower(retryCounts[index] == 0, null);
        }
    }

    private void onBluetoothEventError(Throwable e) {
        Log.e(TAG, e.toString());

        // After an error the stream is recreated, so later connection events are still received.
        cancelBluetoothSubscription();
        subscribeBluetoothEvents();
    }

    private void cancelBluetoothSubscription() {
        if (bleConnectionSubscription != null && !bleConnectionSubscription.isUnsubscribed()) {
            bleConnectionSubscription.unsubscribe();
        }
    }


    //===========================================================================
    // Screen name
    //===========================================================================

    @Override
    public String getClassName() {
        // A fixed screen name, independent of the class name.
        return "Groups screen";
    }

}
