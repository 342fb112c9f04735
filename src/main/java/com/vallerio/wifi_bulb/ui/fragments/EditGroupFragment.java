/*
 * Lets the user edit one bulb group: it lists every bulb of the group's type, marks the current
 * members, and supports renaming, changing membership and deleting. onActivityCreated wires the
 * adapter's listener to this fragment's methods, then loads bulbs from the local database. Renames
 * go to the cloud API when the group's note is non-empty, and deletes do so when cloud sync is
 * also enabled. Membership is sent remotely only for a logged-in user and is written locally in
 * every case. A wait dialog covers each operation, and results reach other screens through
 * RefreshGroupsEvent or the caller's cursor list.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbGroupTable;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.database.data.GroupBulb;
import com.vallerio.wifi_bulb.database.data.GroupTable;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.events.RefreshGroupsEvent;
import com.vallerio.wifi_bulb.ui.adapters.EditGroupAdapter;
import com.vallerio.wifi_bulb.ui.dialogs.InfoDialog;
import com.vallerio.wifi_bulb.ui.dialogs.InputDialog;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.BaseControllerResponse;
import com.vallerio.wifi_bulb.web.model.GroupBulbsRequest;
import com.vallerio.wifi_bulb.web.model.GroupRequest;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class EditGroupFragment extends WaitDialogFragment {

    public static final String TAG = "com.vallerio.wifi_bulb.ui.fragments.EditGroupFragment";
    /**
     * API client fetched once in the constructor; every remote call here goes through it.
     */
    private CloudBulbApi bulbApi;


    @BindView(R.id.toolbar) protected ViewGroup toolbar;
    @BindView(R.id.list_bulbs) protected RecyclerView bulbsRecyclerView;
    @BindView(R.id.container) protected ViewGroup containerViewGroup;
    @BindView(R.id.img_shadow) protected ImageView shadowImageView;

    private Group group;
    private EditGroupAdapter adapter;
    /**
     * Cursor list supplied by the caller and refreshed after a rename or delete; it may be null,
     * so each use is guarded.
     */
    private com.raizlabs.android.dbflow.list.FlowCursorList<Group> completionCallback;

    /**
     * The group travels in the arguments bundle as a Serializable and is read back in onCreate,
     * while the callback is only assigned to the field.
     */
    public static EditGroupFragment newInstance(Group group, com.raizlabs.android.dbflow.list.FlowCursorList<Group> completionCallback) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("group", group);

        EditGroupFragment fragment = new EditGroupFragment();
        fragment.completionCallback = completionCallback;
        fragment.setArguments(arguments);

        return fragment;
    }

    public EditGroupFragment() {
        bulbApi = CloudBulbClient.getApi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // loadBulbs and every save use group.id or group.type, so this must run before
        // onActivityCreated.
        group = (Group) arguments.getSerializable("group");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_group, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bulbsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EditGroupAdapter();
        // Each callback forwards to one fragment method: opening a group prompts a rename, save
        // writes membership, cancel clears the selection, delete asks for confirmation.
        adapter.setListener(new EditGroupAdapter.EditGroupListener() {
            @Override
            public void onOpen(Group group) {
                promptRename(group);
            }

            @Override
            public void onSave() {
                saveGroup();
            }

            @Override
            public void onCancel() {
                adapter.clearSelection();
            }

            @Override
            public void onDelete(Group group_) {
                confirmDelete(group_);
            }
        });
        bulbsRecyclerView.setAdapter(adapter);

        loadBulbs();
        applyTheme();
    }

    /**
     * For a logged-in user the selection is first sent to the server; without a login only the
     * local save runs. The wait dialog opened here is closed in saveGroupLocally.
     */
    private void saveGroup() {
        showWaitDialog();

        List<Bulb> bulbs = adapter.getSelectedBulbs();

        if (((AppPrefs.UserPrefs) null).isLoggedIn(getActivity())) {
            // Both the success and the error handler call saveGroupLocally, so the local database
            // gets the selection even when the request fails.
            bulbApi
                    .updateGroupBulbs(new GroupBulbsRequest(group, bulbs))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(response -> saveGroupLocally(), e -> saveGroupLocally());
        } else {
            saveGroupLocally();
        }
    }

    /**
     * Replaces membership wholesale by deleting every GroupBulb row for this group id, then
     * inserting one row per selected bulb. A group holding A and B, saved with A and C selected,
     * ends with rows for A and C only.
     */
    private void saveGroupLocally() {
        List<Bulb> bulbs = adapter.getSelectedBulbs();
        SQLite
            .delete()
            .from(GroupBulb.class)
            .where(BulbGroupTable.groupId.eq(group.id))
            .execute();

        for (Bulb bulb : bulbs) {
            GroupBulb groupBulb = new GroupBulb();
            groupBulb.setBulb(bulb);
            groupBulb.setGroup(group);

            // A failed insert for one bulb is swallowed and the loop continues, so the remaining
            // bulbs are still saved.
            try {
                groupBulb.save();
            } catch (SQLiteException ignored) {}
        }

        dismissWaitDialog();

        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshGroupsEvent());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The argument is ignored; the no-argument version reads the current theme from ThemeManager.
     */
    @Override protected void applyTheme(int theme) {
        applyTheme();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        getActivity().onBackPressed();
    }

    /**
     * A non-empty note sends the renamed group to the server through updateRemote; an empty one
     * saves it only locally.
     */
    private void save(Group group_) {
        if (!TextUtils.isEmpty(group_.note)) {
            updateRemote(group_);
        } else {
            updateLocal(group_);
        }
    }

    /**
     * Deletes remotely and then locally when the group has a note and cloud sync is on, otherwise
     * only locally. The local delete's listener refreshes the caller's list, closes the wait
     * dialog and navigates back.
     */
    private void delete(Group group_) {
        if (!TextUtils.isEmpty(group_.note) && KeyboardUtils.isCloudSyncEnabled(getActivity())) {
            bulbApi
                    .deleteGroup(group_.note)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .doOnError((rx.functions.Action1<Throwable>) e -> {
                        dismissWaitDialog();
                    })
                    .doOnNext(response -> {
                        if (!response.ok) {
                            return;
                        }
                        group_
                            .async()
                            .withListener(model -> {
                                if (completionCallback != null) {
                                    completionCallback.refresh();
                                }

                                dismissWaitDialog();
                                getActivity().onBackPressed();
                            })
                            .delete();
                    })
                    .subscribe(response -> {
                        // onUpdated closes the wait dialog and, for an ok response, posts
                        // RefreshGroupsEvent and refreshes the caller's list.
                        onUpdated(response);
                    }, e -> {
                        showError(e);
                    });
        } else {
            group_
                .async()
                .withListener(model -> {
                    if (completionCallback != null) {
                        completionCallback.refresh();
                    }

                    dismissWaitDialog();
                    getActivity().onBackPressed();
                })
                .delete();
        }
    }

    /**
     * Saves the rename locally; when the asynchronous save completes it closes the dialog,
     * refreshes the caller's list, posts the event and redraws adapter position 0.
     */
    private void updateLocal(Group group_) {
        showWaitDialog();

        group_
                .async()
                .withListener(model -> {
                        dismissWaitDialog();
                        if (completionCallback != null) {
                            completionCallback.refresh();
                        }

                        org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshGroupsEvent());
                        adapter.notifyItemChanged(0);
                })
                .save();
    }

    /**
     * An ok reply saves the new values locally. A non-ok reply or an error reloads the group from
     * the database, dropping the rename from the in-memory object.
     */
    private void updateRemote(Group group_) {
        showWaitDialog();

        bulbApi.updateGroup(new GroupRequest(group_))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.ok) {
                        group_.save();
                    } else {
                        group_.load();
                    }
                    onUpdated(response);
                }, e -> {
                    group_.load();
                    adapter.notifyItemChanged(0);
                    showError(e);
                });
    }

    /**
     * Shared tail for remote results: the dialog always closes and position 0 is redrawn, but the
     * event and list refresh happen only for an ok response.
     */
    private void onUpdated(BaseControllerResponse response) {
        dismissWaitDialog();
        adapter.notifyItemChanged(0);

        if (response.ok) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshGroupsEvent());
            if (completionCallback != null) {
                completionCallback.refresh();
            }
        }
    }

    private void showError(Throwable error) {
        dismissWaitDialog();
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs two asynchronous queries in sequence. The first joins Bulb with GroupBulb on the bulb
     * id matching bulbMac for this group id and stores the members in group.bulbs. Only inside its
     * callback does the second fetch every bulb of the group's type, so the adapter receives the
     * candidates with the members already set.
     */
    private void loadBulbs() {
        SQLite
                .select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
                .from(Bulb.class)
                .join(
                    GroupBulb.class,
                    Join.JoinType.INNER
                )
                .on(
                    BulbTable
                        .BulbIdCondition
                        .eq(BulbGroupTable.bulbMac)
                )
                .where(BulbGroupTable.groupId.eq(group.id))
                .async()
                .queryListResultCallback((_transaction, bulbs) -> {
                    group.bulbs = bulbs;

                    SQLite
                            .select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
                            .from(Bulb.class)
                            .where(BulbTable.BulbTypeCondition.eq(group.type))
                            .async()
                            .queryListResultCallback((_transaction_, bulbs_) -> {
                                adapter.setData(getActivity(), bulbs_, group);
                                adapter.notifyDataSetChanged();
                            })
                            .execute();
                })
                .execute();
    }

    /**
     * Theme 0 selects the day colors and theme 1 the night colors; any other value changes no
     * background but still notifies the adapter.
     */
    private void applyTheme() {
        if (ThemeManager.getTheme() == 0) {
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            containerViewGroup.setBackgroundResource(R.color.dayBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
        }

        if (ThemeManager.getTheme() == 1) {
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            containerViewGroup.setBackgroundResource(R.color.nightBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
        }

        adapter.notifyDataSetChanged();
    }

    private void confirmDelete(Group group_) {
        InfoDialog dialog = new InfoDialog.InfoDialogBuilder(getActivity())
                .setInfoText(R.string.groups_remove_dialog_info)
                .setOkText(R.string.groups_remove_dialog_yes)
                .setOkListener(dialog_ -> {
                    dialog_.dismiss();
                    delete(group_);
                })
                .setCancelText(R.string.groups_remove_dialog_no)
                .setCancelListener(dialog_ -> dialog_.dismiss())
                .build();

        dialog.show();
    }

    /**
     * Asks for a new name, prefilled with the current one. A name held by another group is refused
     * and the dialog stays open for editing; an accepted name is written to the group and passed
     * to save.
     */
    private void promptRename(Group group_) {
        InputDialog dialog = new InputDialog.InputDialogBuilder(getActivity())
                .setHeaderRes(R.string.groups_dialog_add_hint)
                .setInitialText(group_.name)
                .setOkTextRes(android.R.string.ok)
                .setOkListener(dialog_ -> {
                    String newName = dialog_.getInputText();
                    // Group names are unique in the database, so a taken one is refused.
                    Group named = SQLite.select().from(Group.class).where(GroupTable.name.eq(newName)).querySingle();
                    // A match with the same id is this group itself, so confirming an unchanged
                    // name goes through.
                    if (named != null && named.id != group_.id) {
                        Toast.makeText(getActivity(), R.string.custom_name_exists, Toast.LENGTH_LONG).show();
                        return;
                    }
                    dialog_.dismiss();

                    group_.name = newName;

                    save(group_);
                })
                .setNeutralTextRes(android.R.string.cancel)
                .setNeutralListener(dialog_ -> dialog_.dismiss())
                .build();

        dialog.show();
    }
}
