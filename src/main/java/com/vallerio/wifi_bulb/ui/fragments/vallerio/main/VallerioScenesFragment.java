/*
 * Shows saved lighting scenes in a three-column grid and applies a scene to bulbs when it is
 * tapped. Loading runs in two stages: the local SceneDataModel table is read on an io thread and
 * shown. Each successful read then starts a server fetch that wipes the scene tables, saves the
 * server's scenes and shows them in place of the local ones. Pull-to-refresh and a successful
 * return from the scene editor both restart this chain. A tap turns each behavior into a command
 * for its bulb through the inherited bulbManager, and a long press opens the editor with that
 * scene.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneBulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneModel;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioSceneActivity;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.SceneListAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.web.ScenesApi;
import com.vallerio.wifi_bulb.web.ScenesClient;
import com.vallerio.wifi_bulb.web.model.scenes.ScenesResponseBody;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VallerioScenesFragment extends DeviceFragment implements SceneListAdapter.SceneActionListener {

    /**
     * One request code is shared by creating and editing, so onActivityResult handles both the
     * same way.
     */
    private static final int REQUEST_SCENE_CREATE_EDIT = 742;

    @BindView(R.id.swipe_refresh_scenes)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.list_scenes)
    RecyclerView listView;

    @BindView(R.id.txt_no_scenes)
    TextView emptyView;

    private ScenesApi sceneApi = ScenesClient.getApi();

    private SceneListAdapter sceneAdapter = new SceneListAdapter(this);

    /**
     * Holds only the latest server request, so a new load or the view's destruction can cancel it;
     * the database query is not kept here.
     */
    private Subscription serverSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenes_vallerio, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        listView.setAdapter(sceneAdapter);

        setupRefreshLayout();

        loadScenesFromDatabase();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a pending server result from updating the list and refresh views after
        // the view is gone.
        if (serverSubscription != null) {
            serverSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void setHost(BaseFragment.Host host) {
        //not used
    }


    private void setupRefreshLayout() {
        refreshLayout.setOnRefreshListener(() -> {
            loadScenesFromDatabase();
        });

        if (Build.VERSION.SDK_INT < 21) {
            refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.colorSwipeLayoutBackgroundVallerio));
        }
        else {
            refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshBackgroundVallerio));
        }

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshProgressVallerio));
    }

    private void loadScenesFromDatabase() {
        // The query takes every row of the scene table, and its result is typed as a raw List.
        Observable.fromCallable((Callable<List>) () -> SQLite.select(new IProperty[0])
                .from(SceneDataModel.class)
                .queryList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scenes -> {
                    sceneAdapter.setScenes(scenes);
                    updateEmptyView();
                    // The server fetch starts only after the local scenes are shown, and only when
                    // the database read succeeded; a failed read stops the chain and just ends the
                    // spinner.
                    loadScenesFromServer();
                }, throwable -> {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void updateEmptyView() {
        // Reads the adapter's count after setScenes, so an empty result from either source shows
        // the placeholder text.
        emptyView.setVisibility(sceneAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    public void openSceneEditor() {
        startActivityForResult(new Intent(getContext(), VallerioSceneActivity.class), REQUEST_SCENE_CREATE_EDIT);
    }

    @Override
    public void onSceneClicked(SceneDataModel scene) {
        for (SceneBehaviorModel behavior : scene.behaviors) {
            SceneBulb sceneBulb = behavior.bulb;
            if (sceneBulb != null) {
                // indexOf compares with Bulb.equals, so a scene bulb matches a managed bulb only
                // if equals holds for a Bulb built from this address and name; unmatched bulbs are
                // skipped without notice.
                int index = bulbManager.getBulbs().indexOf(new Bulb(sceneBulb.address, sceneBulb.name));
                if (index > -1) {
                    Bulb bulb = bulbManager.getBulbs().get(index);
                    // Enabled behaviors send a colour or a brightness command depending on
                    // isColorMode, and disabled ones go through buildPowerCommand with false. A
                    // malformed colorHex makes Color.parseColor throw out of this handler.
                    if (behavior.isEnable) {
                        if (behavior.isColorMode) {
                            sendCommand(buildColorCommand(Color.parseColor(behavior.colorHex), bulb));
                        } else {
                            sendCommand(buildBrightnessCommand(behavior.alphaWhite, bulb));
                        }
                    } else {
                        sendCommand(buildPowerCommand(false, bulb));
                    }
                }
            }
        }
    }

    @Override
    public void onSceneLongClicked(SceneDataModel scene) {
        Intent intent = new Intent(getContext(), VallerioSceneActivity.class);
        // Unlike openSceneEditor, this passes the scene and a scene_type of 1 to the editor.
        intent.putExtra("scene_type", 1);
        intent.putExtra("scene", scene);
        startActivityForResult(intent, REQUEST_SCENE_CREATE_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCENE_CREATE_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                loadScenesFromDatabase();
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps the flag to a manager call: true uses getStateOf and false uses getInfoOf, each on a
     * single-bulb list.
     */
    private Observable<byte[]> buildPowerCommand(boolean isOn, Bulb bulb) {
        if (bulb != null) {
            if (isOn) {
                return bulbManager.getStateOf(Collections.singletonList(bulb));
            }
            return bulbManager.getInfoOf(Collections.singletonList(bulb));
        }
        return Observable.empty();
    }

    private Observable<byte[]> buildBrightnessCommand(int brightness, Bulb bulb) {
        if (bulb != null) {
            return bulbManager.sendRawTo(percentToByte(brightness), Collections.singletonList(bulb));
        }
        return Observable.empty();
    }

    private byte percentToByte(int percent) {
        // Scales 0 to 100 onto 0 to 255 with integer division. For example, 50 gives 12750 / 100 =
        // 127, and 100 gives 255, which the byte cast stores as -1 (bit pattern 0xFF).
        return (byte) ((percent * 255) / 100);
    }

    private Observable<byte[]> buildColorCommand(int color, Bulb bulb) {
        if (bulb != null) {
            return bulbManager.sendLevelTo(color, Collections.singletonList(bulb));
        }
        return Observable.empty();
    }

    private void loadScenesFromServer() {
        // Cancelling the previous request keeps an older response from overwriting a newer one
        // when refreshes overlap.
        if (serverSubscription != null) {
            serverSubscription.unsubscribe();
        }
        serverSubscription = sceneApi.getScenes()
                .subscribeOn(Schedulers.io())
                .map((ScenesResponseBody responseBody) -> {

                    //delete all from database
                    SQLite.delete().from(SceneDataModel.class).execute();
                    // The clearing runs inside map on the io thread before any saving, so the
                    // local tables end up holding exactly what this response contains; a null list
                    // leaves them empty.
                    SQLite.delete().from(SceneBehaviorModel.class).execute();
                    SQLite.delete().from(SceneBulb.class).execute();

                    List<SceneDataModel> list = new ArrayList<>();
                    if (responseBody.getList() != null) {
                        for (SceneModel scene : responseBody.getList()) {
                            for (SceneBehaviorModel behavior : scene.data.behaviors) {
                                // Only the first bulb of a behavior is kept, in the single bulb
                                // field that onSceneClicked reads.
                                if (behavior.bulbs != null && !behavior.bulbs.isEmpty())
                                    behavior.bulb = behavior.bulbs.get(0);

                                // A missing uuid is generated at the first behavior, so all
                                // behaviors of one scene share the same dataId.
                                if (TextUtils.isEmpty(scene.data.uuid)) {
                                    scene.data.uuid = UUID.randomUUID().toString();
                                }
                                behavior.dataId = scene.data.uuid;
                            }
                            scene.data.save();
                            list.add(scene.data);
                        }
                    }
                    return list;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(scenes -> {
                    sceneAdapter.setScenes(scenes);
                    updateEmptyView();
                    // The spinner started by pull-to-refresh stops here on success, because the
                    // database step leaves it running.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }, throwable -> {
                    // On a failed fetch, the scenes already shown from the database stay on
                    // screen.
                    Toast.makeText(getContext(), "Error during loading scenes", Toast.LENGTH_SHORT).show();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }
}
