/*
 * Creates or edits a lighting scene through a series of fragments in one activity, then stores it
 * with DBFlow and uploads the whole scene list. The intent's scene_type picks the path. Zero
 * builds a new scene with a random uuid, starting at the type chooser; any other value edits the
 * serialized scene from the intent, starting at the settings screen. For a new scene, Next steps
 * from icons to behaviors to name, and Save stores the whole scene. When scene_type is 1, Save
 * writes only the field of the visible sub-screen, syncs, refreshes the settings fragment and goes
 * back. The shared scene field carries the data between steps, and the Next and Save buttons are
 * switched to match the visible fragment.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModelAdapter;
import com.vallerio.wifi_bulb.database.data.scene.SceneBulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModelAdapter;
import com.vallerio.wifi_bulb.ui.interfaces.player.PlayerControls;
import com.vallerio.wifi_bulb.ui.interfaces.player.PlaybackListener;
import com.vallerio.wifi_bulb.ui.adapters.scene.SceneTypeAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes.VallerioSceneSettingsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes.SceneBehaviorsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes.SceneIconsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes.SceneNameFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes.SceneTypeFragment;
import com.vallerio.wifi_bulb.web.ScenesApi;
import com.vallerio.wifi_bulb.web.ScenesClient;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class VallerioSceneActivity extends WifiActivity implements PlayerControls,
                                                                  PlaybackListener,
                                                                  SceneTypeAdapter.SceneTypeClickListener {
    @BindView(R.id.btn_next) protected View btnNext;
    @BindView(R.id.btn_save) protected View btnSave;
    @BindView(R.id.title) protected TextView toolbarTitle;

    private SceneDataModel scene;

    /**
     * Zero means a new scene and 1 means editing. onSaveButtonClicked and onBackPressed branch on
     * this value.
     */
    private int sceneType = 0;
    private ScenesApi sceneApi = ScenesClient.getApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_vallerio);
        ButterKnife.bind(this);

        // A missing extra gives 0, which leads to the new-scene path.
        sceneType = getIntent().getIntExtra("scene_type", 0);
        Fragment f = null;
        if (sceneType == 0) {
            scene = new SceneDataModel();
            // The uuid is the key that links behavior rows to the scene through DATA_ID.
            scene.uuid = UUID.randomUUID().toString();
            f = new SceneTypeFragment();
        } else {
            scene = (SceneDataModel)getIntent().getSerializableExtra("scene");
            f = VallerioSceneSettingsFragment.newInstance(scene);
        }

        replaceFragment(f);
    }

    private void persistScene() {
        // The progress dialog is hidden in the syncScenes callbacks, on success and on error
        // alike.
        showProgressDialog("Saving scene");

        // The tag is the current local time in the pattern yyyy-MM-dd HH:mm:ss, formatted with the
        // device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String tagString = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        scene.tag = tagString;
        scene.save();

        // Passing true finishes the activity once the upload succeeds.
        syncScenes(true);
    }

    private void replaceSceneBehaviors() {
        // Deletes every stored behavior row whose DATA_ID is this scene's uuid, then re-tags and
        // saves the scene.
        SQLite.delete()
         .from(SceneBehaviorModel.class).where(new SQLOperator[]{SceneBehaviorModelAdapter.DATA_ID.eq(this.scene.uuid)}).execute();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String tagString = simpleDateFormat.format(new Date(System.currentTimeMillis()));

        this.scene.tag = tagString;
        this.scene.save();
    }

    public void syncScenes(final boolean finish) {
        // Loads every stored scene, not just this one. Scenes whose behaviors are null are deleted
        // from the database and left out. For the rest, the bulb lists are built and each scene is
        // converted with toSceneData before the whole list is sent.
        List sceneList = SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(SceneDataModel.class).queryList();
        List sceneData = new ArrayList();

        Iterator iterator = sceneList.iterator();

        while (iterator.hasNext()) {
            SceneDataModel sceneDataModel = (SceneDataModel)iterator.next();
            if (sceneDataModel.behaviors == null) {
                sceneDataModel.delete();

                iterator.remove();
                continue;
            }

            for (SceneBehaviorModel sceneBehaviorModel : sceneDataModel.behaviors) {
                sceneBehaviorModel.buildBulbList();
            }

            sceneData.add(sceneDataModel.toSceneData());
        }


        // On success, hides progress, sets RESULT_OK and finishes only when finish is true. On
        // error, shows a toast and stays open with the result unchanged.
        sceneApi.updateScenes(sceneData).subscribeOn(rx.schedulers.Schedulers.io())
                                   .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                () -> {
                    hideProgress();
                    setResult(RESULT_OK);
                    if (finish) {
                        finish();
                    }
                }, error -> {
                    hideProgress();
                    showToast("Error during saving scene.");
                });
    }

    /**
     * An empty list returns false and leaves scene.behaviors as it was.
     */
    private boolean collectActions(SceneBehaviorsFragment f) {
        List<SceneBehaviorModel> behaviorModels = f.getBehaviors();
        if (behaviorModels.isEmpty()) {
            return false;
        }

        scene.behaviors = behaviorModels;
        return true;
    }

    /**
     * Rejects an empty name. It then compares the name, ignoring case, with the description of
     * every other stored scene, skipping the row with the same uuid so a scene can keep its own
     * name. For example, "movie night" fails if another scene is named "Movie Night". The
     * description is set only when every check passes.
     */
    private boolean validateSceneName(final String name) {
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "Scene name cannot be empty.", Toast.LENGTH_SHORT).show();
            return false;
        }

        List sceneList = SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(SceneDataModel.class).queryList();
        if (sceneList.size() > 0) {
            for (SceneDataModel model :
                    (List<SceneDataModel>)sceneList) {
                if (!TextUtils.equals(model.uuid, scene.uuid) && model.description.equalsIgnoreCase(name)) {
                    Toast.makeText(this, "This name already exist.", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        scene.description = name;
        return true;
    }

    /**
     * The selected icon name is stored in scene.name. syncScenes(false) keeps the activity open,
     * and the settings fragment then shows the new icon.
     */
    private void saveSceneBulbs(SceneIconsFragment f) {
        showProgressDialog("Saving scene");

        scene.name = f.getSelectedIconName();
        replaceSceneBehaviors();

        syncScenes(false);

        VallerioSceneSettingsFragment sf = getSettingsFragment();
        sf.setIcon(scene.name);
    }

    /**
     * Relies on collectActions having already placed the chosen behaviors in scene.behaviors.
     */
    private void saveSceneActions() {
        replaceSceneBehaviors();
        syncScenes(false);

        VallerioSceneSettingsFragment sf = getSettingsFragment();
        sf.setBehaviors(scene.behaviors);
    }

    private void saveSceneName() {
        // The name is part of the row's key: the row under the old name goes first.
        SQLite.delete().from(SceneDataModel.class).where(new SQLOperator[]{SceneDataModelAdapter.idProperty.eq(scene.uuid)}).execute();
        // Once the old row is gone, replaceSceneBehaviors saves the scene again with the new
        // description.
        replaceSceneBehaviors();
        syncScenes(false);

        VallerioSceneSettingsFragment sf = getSettingsFragment();
        sf.setName(scene.description);
    }

    @OnClick(R.id.btn_save)
    protected void onSaveButtonClicked() {
        Fragment f = getCurrentFragment();

        // Editing path: each branch stores only its own sub-screen. A validation failure returns
        // early and keeps the user on that sub-screen.
        if (sceneType == 1) {
            if (f instanceof SceneNameFragment) {
                String name = getNameFragment().getEnteredName();
                if (!validateSceneName(name)) {
                    return;
                }
                saveSceneName();
            } else if (f instanceof SceneBehaviorsFragment) {
                boolean valid = collectActions(getActionsFragment());
                if (!valid) {
                    return;
                }
                saveSceneActions();
            } else if (f instanceof SceneIconsFragment) {
                saveSceneBulbs((SceneIconsFragment)f);
            }

            // Going back while editing calls onReady, which hides both buttons for the settings
            // screen.
            setResult(RESULT_OK);
            onBackPressed();
        } else {
            // New-scene path: only the visible screen is validated, then persistScene stores the
            // scene and finishes after the upload.
            if (f instanceof SceneNameFragment) {
                String name = getNameFragment().getEnteredName();
                if (!validateSceneName(name)) {
                    return;
                }
            } else if (f instanceof SceneBehaviorsFragment) {
                boolean valid = collectActions((SceneBehaviorsFragment)f);
                if (!valid) {
                    Toast.makeText(this, "No selected actions.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            persistScene();
        }
    }

    @OnClick(R.id.btn_next)
    protected void onNextButtonClicked() {
        Fragment f = getCurrentFragment();

        // Next acts only on the behaviors and icons screens; on any other screen it does nothing.
        if (f instanceof SceneBehaviorsFragment) {
            boolean valid = collectActions((SceneBehaviorsFragment)f);
            if (valid) {
                showSaveButton();

                SceneNameFragment fragment = SceneNameFragment.newInstance(scene.description);
                addFragment(fragment);
            } else {
                Toast.makeText(this, "No selected actions.", Toast.LENGTH_SHORT).show();
            }
        } else if (f instanceof SceneIconsFragment) {
            // The chosen icon goes into scene.name, and the behaviors screen opens with Next still
            // shown.
            scene.name = getBulbsFragment().getSelectedIconName();
            showNextButton();

            SceneBehaviorsFragment fragment = SceneBehaviorsFragment.newInstance(scene);
            addFragment(fragment);
        }
    }

    @OnClick(R.id.btn_back)
    protected void onBackButtonClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Fragment f = getCurrentFragment();

        // On the new-scene path, leaving the behaviors or name screen restores Next for the
        // earlier step; on the editing path, onReady hides both buttons before the pop.
        if (sceneType == 0) {
            if (f instanceof SceneBehaviorsFragment) {
                showNextButton();
            } else if (f instanceof SceneNameFragment) {
                showNextButton();
            }
        } else {
            onReady();
        }
        super.onBackPressed();
    }

    private void buildBehaviorsForBulbs() {
        // Grouping by MAC gives one entry per bulb, so duplicate rows for the same bulb produce a
        // single behavior.
        List<Bulb> bulbs = SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0]).from(Bulb.class)
                .groupBy(new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{BulbTable.mac}).queryList();
        List<SceneBehaviorModel> behaviors = new ArrayList<>();

        for (int i = 0; i < bulbs.size(); i++) {
            Bulb b = bulbs.get(i);
            SceneBehaviorModel model = new SceneBehaviorModel(new SceneBulb(b.mac, b.name), this.scene.uuid);

            // Presets are matched by the exact description. Movie Night is white at 10, Good
            // morning is white at 100, and Good night turns the bulbs off at 0. Any other name
            // keeps the model's defaults.
            switch (this.scene.description) {
                case "Movie Night": {
                    model.isEnable = true;
                    model.isColorMode = false;
                    model.colorHex = "#ffffff";
                    model.alphaWhite = 10;
                    break;
                }
                case "Good morning": {
                    model.isEnable = true;
                    model.isColorMode = false;
                    model.colorHex = "#ffffff";
                    model.alphaWhite = 100;
                    break;
                }
                case "Good night": {
                    model.isEnable = false;
                    model.isColorMode = false;
                    model.alphaWhite = 0;
                    break;
                }
                default:
                    break;
            }

            behaviors.add(model);
        }

        this.scene.behaviors = behaviors;
    }

    @Override
    public void onTypeClick(SceneDataModel scene) {
        // The clicked scene object replaces the one built in onCreate and becomes the scene being
        // assembled.
        this.scene = scene;
        Fragment f = null;

        // An enabled template gets preset behaviors for every bulb and goes straight to naming
        // with Save shown. Any other template goes to the icon picker with Next shown.
        if (this.scene.enabled) {
            showSaveButton();
            buildBehaviorsForBulbs();

            f = SceneNameFragment.newInstance(this.scene.description);
        } else {
            showNextButton();

            f = SceneIconsFragment.newInstance(this.scene.name);
        }

        addFragment(f);
    }

    private void showSaveButton() {
        this.btnNext.setVisibility(View.INVISIBLE);
        this.btnSave.setVisibility(View.VISIBLE);
    }

    private void showNextButton() {
        this.btnSave.setVisibility(View.INVISIBLE);
        this.btnNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReady() {
        this.btnSave.setVisibility(View.INVISIBLE);
        this.btnNext.setVisibility(View.INVISIBLE);
    }

    private SceneBehaviorsFragment getActionsFragment() {
        return findFragment(SceneBehaviorsFragment.class);
    }

    private VallerioSceneSettingsFragment getSettingsFragment() {
        return findFragment(VallerioSceneSettingsFragment.class);
    }

    private SceneNameFragment getNameFragment() {
        return findFragment(SceneNameFragment.class);
    }

    private SceneIconsFragment getBulbsFragment() {
        return findFragment(SceneIconsFragment.class);
    }

    @Override
    public void onStatusChanged(String name) {
        toolbarTitle.setText(name);
    }

    @Override
    public void onPlay() {
        showSaveButton();
        SceneIconsFragment fragment = SceneIconsFragment.newInstance(scene.name);
        addFragment(fragment);
    }

    @Override
    public void onEditName() {
        showSaveButton();
        SceneNameFragment fragment = SceneNameFragment.newInstance(scene.description);
        addFragment(fragment);
    }

    @Override
    public void onNext() {
        showSaveButton();
        SceneBehaviorsFragment fragment = SceneBehaviorsFragment.newInstance(scene);
        addFragment(fragment);
    }

    @Override
    public void onPrevious() {
        // Deletes the scene locally, uploads the remaining list and finishes once the upload
        // succeeds.
        showProgress();
        scene.delete();
        syncScenes(true);
    }
}
