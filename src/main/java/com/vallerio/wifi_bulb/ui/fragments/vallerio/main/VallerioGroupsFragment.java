/*
 * Lists light groups and lets the user switch a whole group, open its controls, or edit it.
 * refreshGroups is the single reload entry point: it runs on start, on both refresh events, on
 * local source changes and whenever the Group cursor list refreshes, and it empties the shared
 * groups list before reading groups from the local database or, for a non-zero protocol with a
 * signed-in user, from the cloud API, whose results are saved locally and then read back through
 * the same database path. Loading is two-stage and asynchronous: one query fetches the groups,
 * then one query per group fetches its bulbs, and the list is rendered only when the last of those
 * callbacks returns. The toggle path flips each group's expanded flag and each bulb's on flag as
 * device replies arrive.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbGroupTable;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupBulb;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.device.BulbDevice;
import com.vallerio.wifi_bulb.device.listener.BulbListenerAdapter;
import com.vallerio.wifi_bulb.events.BluetoothScanEvent;
import com.vallerio.wifi_bulb.events.RefreshEvent;
import com.vallerio.wifi_bulb.events.RefreshGroupsEvent;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioEditGroupActivity;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioGroupsAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.GroupsResponse;
import com.vallerio.wifi_bulb.web.model.RemoteGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class VallerioGroupsFragment extends DeviceFragment implements VallerioGroupsAdapter.GroupActionListener {

    public static final String TAG = VallerioGroupsFragment.class.getName();

    /**
     * Fetched when the fragment instance is created; used only by loadRemoteGroups.
     */
    private CloudBulbApi cloudBulbApi = CloudBulbClient.getApi();

    /**
     * Held so onDestroy can cancel an in-flight cloud request.
     */
    private Subscription remoteSubscription;
    private Subscription bulbsSubscription;
    private Subscription stateSubscription;

    @BindView(R.id.swipe_refresh_groups)
    protected SwipeRefreshLayout groupsSwipeRefreshLayout;
    @BindView(R.id.list_groups)
    protected RecyclerView groupsRecyclerView;
    @BindView(R.id.txt_no_groups)
    protected TextView noGroupsTextView;

    protected EventBus eventBus;

    /**
     * Passed to the adapter through setGroups, and cleared and refilled in place by refreshGroups
     * and loadGroups rather than replaced.
     */
    private List<Group> groups = new LinkedList<>();
    private VallerioGroupsAdapter adapter;
    private Group selectedGroup = null;
    private ArrayList<BulbDevice> devices = new ArrayList<>();

    /**
     * Live DBFlow cursor list over the whole Group table; its refresh listener is what makes
     * database changes trigger refreshGroups.
     */
    private com.raizlabs.android.dbflow.list.FlowCursorList<Group> groupsCursor;

    @Override
    public String getClassName() {
        return getString(R.string.screen_name_groups_fragment_vallerio);
    }

    @Override
    public void setHost(Host host) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_groups_vallerio, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSwipeRefresh();
        setupRecyclerView();
    }

    @Override
    protected void onThemeChanged(int theme) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start picks up groups changed in other screens while this one was
        // stopped.
        refreshGroups();
    }

    @Override
    public void onDestroy() {
        // Cancels any pending cloud request before closing the Group cursor list.
        unsubscribeRemote();
        unsubscribeBulbs();
        unsubscribeState();
        if (groupsCursor != null) groupsCursor.close();
        super.onDestroy();
    }

    @Override
    public void onGroupToggle(final Group group) {
        // Ignored unless resumed and no group is selected, and refused with a toast when the group
        // has no bulbs left after nulls are dropped.
        if (!resumed) return;
        if (!isSelectionEmpty()) return;
        if (!hasBulbs(group)) {
            Toast.makeText(getActivity(), R.string.bulbs_no_in_group, Toast.LENGTH_LONG).show();
            return;
        }

        // Read once: the first lamp's answer flips it before a lamp that connects later is sent to.
        final boolean on = group.expanded;
        // Each bulb is handled on its own, and a bulb with no device in bulbManager is skipped.
        // Example: in a group of three where one bulb has no device and one is disconnected, one
        // toggle is sent at once and one only after that bulb attaches.
        for (final Bulb bulb : group.bulbs) {
            final BulbDevice device = bulbManager.getDevice(bulb);
            if (device == null) continue;

            // A disconnected device is first powered on; its toggle is sent from onAttached, after
            // the device is registered with bulbManager under the attached bulb.
            if (!device.isConnected()) {
                device.setPower(true, new BulbListenerAdapter() {
                    @Override
                    public void onAttached(Bulb bulb) {
                        bulbManager.putBulb(bulb, device);
                        toggleGroupPower(device, bulb, group, on);
                    }
                });
            } else {
                toggleGroupPower(device, bulb, group, on);
            }
        }
    }

    @Override
    public void onGroupClick(Group group) {
        if (!resumed) return;
        if (!hasBulbs(group)) {
            Toast.makeText(getActivity(), R.string.bulbs_no_in_group, Toast.LENGTH_LONG).show();
            return;
        }
        openGroupControl(group);
    }

    @Override
    public void onGroupLongClick(Group group) {
        openEditGroup(group, group.bulbs.toArray(new Bulb[group.bulbs.size()]));
    }

    @Subscribe
    public void onRerfreshGroupEvent(RefreshGroupsEvent event) {
        refreshGroups();
    }

    @Override
    protected void onSourceChanged(String source, boolean local) {
        // Changes announced by this fragment itself are ignored; others trigger a reload only when
        // the new source is local.
        if (source.equals(VallerioGroupsFragment.class.getSimpleName())) return;
        if (local) refreshGroups();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRefreshEvent(RefreshEvent event) {
        refreshGroups();
    }

    /**
     * Clearing and notifying first removes stale rows at once, so the list stays empty until the
     * asynchronous load fills it. Protocol 0 always loads from the database; any other protocol
     * loads from the cloud when the user is signed in and from the database otherwise.
     */
    public void refreshGroups() {

        groups.clear();
        adapter.notifyDataSetChanged();

        if (AppPrefs.getProtocol(getActivity()) == 0) {
            loadGroups();
        } else {
            if (AppPrefs.UserPrefs.isLoggedIn(getActivity())) {
                loadRemoteGroups();
            } else {
                loadGroups();
            }
        }
    }

    private void setupSwipeRefresh() {
        // The pull-to-refresh gesture is disabled; only the progress colours are set below.
        groupsSwipeRefreshLayout.setEnabled(false);

        // Pre-Lollipop devices get a different progress background colour resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            groupsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.colorSwipeLayoutBackgroundVallerio));
        } else {
            groupsSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshBackgroundVallerio));
        }
        groupsSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshProgressVallerio));
    }

    private void setupRecyclerView() {
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lamps_list_item_divider));
        adapter = new VallerioGroupsAdapter();
        adapter.setListener(this);
        adapter.setGroups(groups);

        groupsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupsRecyclerView.setHasFixedSize(true);
        groupsRecyclerView.addItemDecoration(dividerDecoration);
        groupsRecyclerView.setAdapter(adapter);

        // Closing the previous cursor list before replacing it keeps a recreated view from leaving
        // the old one open.
        if (groupsCursor != null) groupsCursor.close();
        groupsCursor = SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(Group.class).cursorList();
        // Any refresh of the cursor list reloads the whole fragment list, whatever changed.
        groupsCursor.addOnCursorRefreshListener(diff -> refreshGroups());
    }

    private boolean isSelectionEmpty() {
        return selectedGroup == null;
    }

    private boolean hasBulbs(Group group) {
        // As a side effect, null entries are stripped from the group's own bulb list, so callers
        // afterwards work with the cleaned list.
        if (group == null) return false;
        if (group.bulbs == null) return false;
        removeNulls(group.bulbs);
        return !group.bulbs.isEmpty();
    }

    /**
     * Posts BluetoothScanEvent(false) on the default bus before leaving, then passes the group
     * name and a fresh ArrayList of the bulbs to the control screen.
     */
    private void openControl(String groupName, Bulb... bulbs) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BluetoothScanEvent(false));
        startActivity(
                new Intent(getActivity(), VallerioControlActivity.class)
                        .putExtra("group", groupName).putExtra("bulbs", new ArrayList<>(Arrays.asList(bulbs)))
        );
    }

    private void openEditGroup(Group group, Bulb... bulbs) {
        startActivity(
                new Intent(getActivity(), VallerioEditGroupActivity.class)
                        .putExtra("group", group).putExtra("bulbs", new ArrayList<>(Arrays.asList(bulbs)))
        );
    }

    /**
     * Works from the on flag captured in onGroupToggle, not the group's current flag. When on is
     * true it subscribes to device.getInfo() and, on each reply delivered on the main thread,
     * marks the bulb and group off; when false it subscribes to getState() and marks them on.
     * Flags change only when a reply arrives, a null observable skips the bulb, and errors are
     * only logged. Example: with on true and two bulbs, the first reply sets group.expanded to
     * false and redraws, and the second sets it false again.
     */
    private void toggleGroupPower(final BulbDevice device, final Bulb bulb, final Group group, final boolean on) {
        if (on) {
            if (device != null) {
                rx.Observable<?> stateObservable = device.getInfo();
                if (stateObservable == null) return;

                stateObservable
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            bulb.info.on = false;
                            group.expanded = false;
                            adapter.notifyDataSetChanged();
                        }, error -> {
                            EventLogger.logException(TAG, error);
                        });
            }
        } else {
            if (device != null) {
                rx.Observable<?> stateObservable = device.getState();
                if (stateObservable == null) return;

                stateObservable
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            bulb.info.on = true;
                            group.expanded = true;
                            adapter.notifyDataSetChanged();
                        }, error -> {
                            EventLogger.logException(TAG, error);
                        });
            }
        }

    }

    /**
     * Queries groups of the current protocol ordered by name, and drops and deletes unnamed ones
     * before display. For each remaining group a second async query loads its GroupBulb rows, maps
     * them to Bulb objects and drops nulls; an AtomicInteger counts finished callbacks, and only
     * the callback that brings the count to groups.size() sorts, hands the list to the adapter and
     * sets the empty text. With no groups the empty state is shown at once, since no per-group
     * callback would ever run.
     */
    private void loadGroups() {
        SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(Group.class)
                .where(new SQLOperator[]{GroupTable.type.eq(AppPrefs.getProtocol(getActivity()))})
                .orderBy(GroupTable.name, true)
                .async()
                .queryListResultCallback((transaction, list) -> {
                    deleteUnnamedGroups(list);
                    groups.clear();
                    groups.addAll(list);

                    if (!groups.isEmpty()) {
                        final AtomicInteger assigned = new AtomicInteger(0);
                        for (final Group group : groups) {
                            SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(GroupBulb.class)
                                    .where(new SQLOperator[]{BulbGroupTable.groupId.eq(group.id)}).async().queryListResultCallback((t, gbList) -> {
                                        List<Bulb> bulbList = Stream.of(gbList)
                                                .map((com.annimon.stream.function.Function<GroupBulb, Bulb>) GroupBulb::getBulb)
                                                .filter((com.annimon.stream.function.Predicate<Bulb>) e -> e != null).toList();
                                        removeNulls(bulbList);
                                        group.bulbs = bulbList;

                                        // if one of bulbs in group is connected, mark the group as switched on
                                        for (Bulb bulb : bulbList) {
                                            BulbDevice device = bulbManager.getDevice(bulb);
                                            if (device != null) {
                                                if (device.isConnected()) {
                                                    group.expanded = true;
                                                    break;
                                                }
                                            }
                                        }

                                        // Example: with three groups, whichever of the three bulb
                                        // queries finishes last sees the count reach 3 and
                                        // renders; the other two only store their bulbs.
                                        if (assigned.incrementAndGet() == groups.size()) {
                                            removeNulls(groups);
                                            Collections.sort(groups, (o1, o2) -> o1.name.compareTo(o2.name));
                                            adapter.setGroups(groups);
                                            noGroupsTextView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }).execute();
                        }
                    } else {
                        adapter.setGroups(groups);
                        noGroupsTextView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }).execute();
    }

    /**
     * Walks the list from the end so removing index i never shifts an element not yet checked; for
     * [A, unnamed, B] it removes index 1 and records that group's id. The delete runs
     * asynchronously and is issued even when no ids were collected.
     */
    private void deleteUnnamedGroups(List<Group> list) {
        ArrayList<Integer> removeIds = new ArrayList<>(list.size());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(list.get(i).name)) {
                removeIds.add(list.get(i).id);
                list.remove(i);
            }
        }

        SQLite.delete().from(Group.class)
                .where(new SQLOperator[]{GroupTable.id.in(removeIds)})
                .async()
                .execute();
    }

    /**
     * Uses the iterator's remove so entries can be deleted while walking the list; a null list is
     * ignored.
     */
    private void removeNulls(List list) {
        if (list == null) return;
        Iterator i = list.iterator();

        while (i.hasNext()) {
            if (i.next() == null) i.remove();
        }
    }

    private void loadRemoteGroups() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where both handlers touch views.
        remoteSubscription = cloudBulbApi.getGroups()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(response -> onRemoteGroupsLoaded(response), error -> onRemoteLoadFailed(error));
    }

    private void onRemoteGroupsLoaded(GroupsResponse response) {
        // The reply may arrive after the fragment is detached, and is then dropped.
        if (!isAdded()) return;

        if (response.ok) {
            for (RemoteGroup group : response.groups) {
                Group converted = group.toGroup();
                // Each save is wrapped separately, so a group that fails to save is logged and the
                // rest are still stored.
                try {
                    converted.save();
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            // The list shown comes from the database read in loadGroups, not from the response
            // itself.
            loadGroups();
        } else {
            Toast.makeText(getActivity(), R.string.groups_edit_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void onRemoteLoadFailed(Throwable error) {
        if (!isAdded()) return;

        // On failure the empty text is shown and the error's message is toasted; the list stays
        // empty from refreshGroups.
        noGroupsTextView.setVisibility(View.VISIBLE);
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    private void openGroupControl(Group group) {
        // Relies on group.bulbs being non-null, which onGroupClick checks through hasBulbs first.
        openControl(group.name, group.bulbs.toArray(new Bulb[group.bulbs.size()]));
    }

    private void unsubscribeRemote() {
        // Does nothing when no request was started or it has already finished.
        if (remoteSubscription != null && !remoteSubscription.isUnsubscribed())
            remoteSubscription.unsubscribe();
    }

    private void unsubscribeBulbs() {
        if (bulbsSubscription != null && !bulbsSubscription.isUnsubscribed())
            bulbsSubscription.unsubscribe();
    }

    private void unsubscribeState() {
        if (stateSubscription != null && !stateSubscription.isUnsubscribed())
            stateSubscription.unsubscribe();
    }
}
