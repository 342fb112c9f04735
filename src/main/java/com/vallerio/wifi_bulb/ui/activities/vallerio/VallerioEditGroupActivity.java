/*
 * Edits one lamp group, read from the intent's "group" extra or created with a numbered default
 * name, through VallerioEditGroupFragment, whose listener writes the typed name and chosen lamps
 * into the group object. Each resume reloads all bulbs, and the group's own bulbs once, from the
 * database for the fragment. Saving checks the name, stores the group, syncs it with the cloud
 * when logged in and then rewrites its lamp links locally whether or not the cloud call succeeded.
 * Deleting, after confirmation, calls the cloud only for a group with a cloud id and a network,
 * then deletes the local row; both paths post an rx bus event and close the activity.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbGroupTable;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupBulb;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.events.rx_bus.GroupChangedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.GroupDeletedRxEvent;
import com.vallerio.wifi_bulb.ui.dialogs.vallerio.VallerioInfoDialog;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.edit_group.VallerioEditGroupFragment;
import com.vallerio.wifi_bulb.util.AppPrefs.UserPrefs;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.GroupBulbsRequest;
import com.vallerio.wifi_bulb.web.model.GroupRequest;
import com.vallerio.wifi_bulb.web.model.RemoteGroup;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VallerioEditGroupActivity extends BaseActivity {

    public static final String TAG = VallerioEditGroupActivity.class.getSimpleName();

    /**
     * Only the weak reference reaches the fragment; groupListener keeps the listener strongly
     * reachable while the activity lives.
     */
    private WeakReference<VallerioEditGroupFragment.GroupListener> fragmentListener;
    private VallerioEditGroupFragment.GroupListener groupListener;

    /**
     * All bulbs
     */
    private List<Bulb> bulbs = new ArrayList<>();

    /**
     * Current group
     */
    private Group group;

    /**
     * Set once the group's bulbs have been read from the database
     */
    private boolean groupBulbsLoaded;

    /**
     * Shared by the cloud sync and the cloud delete; onDestroy unsubscribes whichever was started
     * last.
     */
    private rx.Subscription subscription;

    private CloudBulbApi webService = CloudBulbClient.getApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout and fragment are set up, so group is set before the fragment and
        // its listener are created.
        readGroupFromIntent();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_edit_group_vallerio);
        ButterKnife.bind(this);

        initFragmentListener();
        showEditGroupFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the fragment reflects the bulb table as it is when the
        // screen returns.
        loadBulbs();
    }

    @Override
    protected void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        releaseFragmentListener();
        super.onDestroy();
    }

    @OnClick(R.id.btn_toolbar_back)
    protected void onBackClicked() {
        finish();
    }

    @OnClick(R.id.btn_save_group)
    protected void onSaveGroupClicked() {
        // A name typed without the keyboard's Done is taken too.
        final VallerioEditGroupFragment fragment = createEditGroupFragment();
        if (fragment != null) group.name = fragment.getGroupName();
        if (!isGroupNameValid()) {
            showToast(R.string.edit_group_error_wrong_name);
            return;
        }
        // Group names are unique in the database, so a taken one is refused as a lamp's is.
        Group named = SQLite.select().from(Group.class).where(GroupTable.name.eq(group.name)).querySingle();
        // The group's own row matches by id and passes, so saving an existing group under its
        // unchanged name is allowed; a different row with that name is refused.
        if (named != null && named.id != group.id) {
            showToast(R.string.custom_name_exists);
            return;
        }

        saveGroup();
    }

    @OnClick(R.id.btn_delete_group)
    protected void onDeleteGroupClicked() {
        confirmDeleteGroup(group);
    }

    private void showEditGroupFragment() {
        openFragment(R.id.container, createEditGroupFragment(), fragmentListener.get(),
                VallerioEditGroupFragment.class.getCanonicalName(),
                VallerioEditGroupFragment.class.getSimpleName(), null);
    }

    private VallerioEditGroupFragment createEditGroupFragment() {
        return findFragment(VallerioEditGroupFragment.class);
    }

    private void readGroupFromIntent() {
        Serializable groupFromIntent = getIntent().getSerializableExtra("group");
        if (groupFromIntent == null) {
            // если не пришла модель группы, создаем новый
            createNewGroup();
        } else {
            group = (Group) groupFromIntent;
        }
    }

    private void createNewGroup() {
        group = new Group();
        group.name = buildDefaultGroupName();
        group.type = 1;
    }

    private String buildDefaultGroupName() {
        final String defaultName = getString(R.string.edit_group_default_name);
        // Counts stored groups, not the highest number used: with 3 groups stored the result is
        // the default text followed by 4, with no separator added here, and after one of several
        // numbered groups is deleted the result can repeat an existing name, which
        // onSaveGroupClicked then refuses.
        final long groupNumber = countGroups() + 1;
        return defaultName + groupNumber;
    }

    private void refreshFragment() {
        final VallerioEditGroupFragment fragment = createEditGroupFragment();
        if (fragment == null) return;

        fragment.setGroupName(group.name);
        fragment.updateLamps(bulbs, group.bulbs);
    }

    private void resetFragment() {
        final VallerioEditGroupFragment fragment = createEditGroupFragment();
        if (fragment == null) return;

        fragment.clearGroupNameFocus();
    }

    private long countGroups() {
        return SQLite.selectCountOf().from(Group.class).count();
    }

    private void loadBulbs() {
        // Two chained async reads: the first replaces bulbs with every Bulb row and refreshes the
        // fragment; the second starts only inside that callback, selects the bulbs linked to this
        // group through GroupBulb rows matched on MAC address, then refreshes again.
        SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(Bulb.class)
                .async()
                .queryListResultCallback((transaction, loadedBulbs) -> {
                    bulbs.clear();
                    bulbs.addAll(loadedBulbs);
                    refreshFragment();

                    SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(Bulb.class)
                            .join(GroupBulb.class, Join.JoinType.INNER)
                            .on(BulbTable.mac.eq(BulbGroupTable.bulbMac))
                            .where(BulbGroupTable.groupId.eq(group.id))
                            .async()
                            .queryListResultCallback((queryTransaction, groupBulbs) -> {
                                // group.bulbs is replaced by the first query result only.
                                // onLampsChanged later edits this same list in place.
                                if (!groupBulbsLoaded) {
                                    group.bulbs = groupBulbs;
                                    groupBulbsLoaded = true;
                                }
                                refreshFragment();
                            }).execute();
                }).execute();
    }

    private boolean isGroupNameValid() {
        if (group == null) return false;
        return !TextUtils.isEmpty(group.name);
    }

    private void saveGroup() {
        showProgress();
        // The group row is written asynchronously, and the cloud sync starts only from the save
        // listener, once that write has completed.
        group.async()
                .withListener(affectedRows -> syncGroupWithServer())
                .save();
    }

    private void syncGroupWithServer() {
        List<Bulb> bulbs = group.bulbs;
        // A logged-out user only stores the group locally.
        if (!UserPrefs.isLoggedIn(this)) {
            saveGroupLocally();
            return;
        }

        // A new group is created on the cloud and takes the id the cloud lists it under; a known
        // group sends its name. Its lamps follow.
        rx.Observable<?> sent = TextUtils.isEmpty(group.note)
                ? webService.createGroup(new GroupRequest(group)).flatMap(created -> webService.getGroups())
                        .doOnNext(response -> { for (RemoteGroup remote : response.groups) if (group.name.equals(remote.title)) { group.note = remote.id; group.visible = true; } })
                : webService.updateGroup(new GroupRequest(group));
        // Either branch is followed by the lamps request, and both success and any error in the
        // chain end in saveGroupLocally, so the local copy is written even when the cloud is
        // unreachable. For a new group, note and visible are set only if a listed cloud group's
        // title equals the name; with several matches the last one wins.
        subscription = sent.flatMap(response -> webService.updateGroupBulbs(new GroupBulbsRequest(group, bulbs)))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        createGroupResponse -> saveGroupLocally(),
                        error -> saveGroupLocally()
                );
    }

    /**
     * group.save() runs again synchronously so values set during the cloud step, such as note, are
     * stored; the lamp links are then rebuilt from scratch, so a lamp removed in the fragment
     * loses its link.
     */
    private void saveGroupLocally() {
        final List<Bulb> bulbs = group.bulbs;
        group.save();
        // delete all bulbs from current group locally
        SQLite.delete().from(GroupBulb.class)
                .where(BulbGroupTable.groupId.eq(group.id))
                .execute();
        // then save actual bulbs to this group
        for (Bulb bulb : bulbs) {
            final GroupBulb groupBulb = new GroupBulb();
            groupBulb.setBulb(bulb);
            groupBulb.setGroup(group);
            try {
                groupBulb.save();
            } catch (SQLiteException e) {
                // a link that cannot be saved is skipped
            }
        }
        // Progress is hidden and listeners notified only after all links are written;
        // resetFragment clears the name field's focus before the activity finishes.
        hideProgress();
        rxBus.post(new GroupChangedRxEvent(group));
        resetFragment();
        finish();
    }

    /**
     * The group parameter is the field passed in from onDeleteGroupClicked. An empty note means
     * the group never got a cloud id, so only the local row is deleted; without a network the
     * cloud copy is left and the local row is still deleted.
     */
    private void deleteGroupOnServer(Group group) {

        if (TextUtils.isEmpty(group.note)) {
            deleteGroupLocally();
            return;
        }

        if (!KeyboardUtils.isNetworkAvailable(this)) {
            deleteGroupLocally();
            return;
        }

        // Success and error both lead to the local delete; doOnError also hides the progress on
        // the error path.
        subscription = webService.deleteGroup(group.note)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnError((rx.functions.Action1<Throwable>) error -> hideProgress())
                .subscribe(
                        response -> deleteGroupLocally(),
                        error -> deleteGroupLocally()
                );
    }

    private void deleteGroupLocally() {
        // The event, fragment reset, progress and finish all wait for the asynchronous delete to
        // complete.
        group.async()
                .withListener(affectedRows -> {
                    rxBus.post(new GroupDeletedRxEvent(group));
                    resetFragment();

                    hideProgress();
                    finish();
                })
                .delete();
    }

    /**
     * The cloud and local delete run only from the dialog's OK button; cancel just dismisses.
     */
    private void confirmDeleteGroup(Group group) {
        new VallerioInfoDialog.Builder(this)
                .setInfoText(R.string.groups_remove_dialog_info)
                .setOkText(R.string.groups_remove_dialog_yes)
                .setOkListener(dialog -> {
                    deleteGroupOnServer(group);
                    dialog.dismiss();
                })
                .setCancelText(R.string.groups_remove_dialog_no)
                .setCancelListener(dialog -> dialog.dismiss())
                .build()
                .show();
    }

    private void initFragmentListener() {
        createFragmentListener();
    }

    private void createFragmentListener() {
        groupListener = new VallerioEditGroupFragment.GroupListener() {
            @Override
            public void onGroupNameSubmitted(String name) {
                // Only records the name; it is checked and stored when save is pressed, which also
                // rereads the fragment's current text.
                group.name = name;
            }

            @Override
            public void onLampsChanged(List<Bulb> lamps) {
                // Copies the lamps into the group's existing list instead of keeping the
                // fragment's list, so later changes the fragment makes to its own list do not
                // reach the group until this is called again.
                group.bulbs.clear();
                group.bulbs.addAll(lamps);
            }
        };
        fragmentListener = new WeakReference<>(groupListener);
    }

    private void releaseFragmentListener() {
        clearFragmentListener();
    }

    private void clearFragmentListener() {
        if (fragmentListener != null) {
            fragmentListener.clear();
        }
    }
}
