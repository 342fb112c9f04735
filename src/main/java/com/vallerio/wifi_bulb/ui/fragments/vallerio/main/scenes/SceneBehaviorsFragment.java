/*
 * Builds the per-lamp behavior list for one scene and lets the user preview it on the bulbs.
 * onAttach reads the scene from the "data" argument. onViewCreated fills the adapter with one
 * SceneBehaviorModel per distinct bulb MAC, reusing the scene's own behavior when one exists.
 * onActivityCreated keeps its own Bulb objects holding the bulbs' state at that point. Tapping a
 * lamp opens the edit activity with request code 666, and onActivityResult writes the edited
 * values back into that adapter row. previewScene sends each checked behavior through sendCommand
 * and sets a flag, so onStop then sends the kept state back to every bulb.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneBulb;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioSceneBehaviorEditActivity;
import com.vallerio.wifi_bulb.ui.adapters.scene.SceneLampAdapter;
import com.vallerio.wifi_bulb.ui.interfaces.player.PlaybackListener;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * Lists every lamp for one scene, lets each lamp's behavior be edited in
 * VallerioSceneBehaviorEditActivity, and can preview the checked behaviors on the bulbs.
 */
public class SceneBehaviorsFragment extends DeviceFragment
    implements SceneLampAdapter.LampClickListener {

  /**
   * Holds the lamp rows and their checked flags; this fragment is passed in as the lamp click
   * listener.
   */
  private SceneLampAdapter adapter = new SceneLampAdapter(this);
  private SceneDataModel sceneData;
  private PlaybackListener listener;
  /**
   * Filled by loadBulbs in onActivityCreated and read by onStop to put the bulbs back as they
   * were.
   */
  private List<Bulb> bulbs;
  /**
   * Set by previewScene and cleared by onStop, so bulb state is only sent back after a preview has
   * run.
   */
  private boolean previewPending = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof PlaybackListener) {
      listener = (PlaybackListener) context;
    }
    if (getArguments() != null) {
      sceneData = (SceneDataModel) getArguments().getSerializable("data");
    }
  }

  @Override
  public void setHost(Host host) {
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scene_behavoir_vallerio, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    RecyclerView list = ((RecyclerView) view.findViewById(R.id.lamps_list));
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    list.setAdapter(adapter);
    loadLamps();

    view.findViewById(R.id.preview_scene).setOnClickListener(view1 -> previewScene());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadBulbs();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (listener != null) {
      listener.onStatusChanged("Scene Behavior");
    }
  }

  private void previewScene() {
    previewPending = true;
    // Only checked rows are previewed. An enabled row sends a colour or a white level, and a
    // disabled row goes through powerCommand(false).
    for (SceneBehaviorModel lamp : adapter.getCheckedLamps()) {
      if (lamp.isEnable) {
        if (lamp.isColorMode) {
          // colorHex is parsed by Color.parseColor, e.g. "#ffffff" becomes opaque white.
          sendCommand(colorCommand(Color.parseColor(lamp.colorHex), lamp.bulb));
        } else {
          sendCommand(whiteCommand(lamp.alphaWhite, lamp.bulb));
        }
      } else {
        sendCommand(powerCommand(false, lamp.bulb));
      }
    }
  }

  public List<SceneBehaviorModel> getBehaviors() {
    return adapter.getCheckedLamps();
  }

  /**
   * groupBy on the MAC column gives one row per MAC. Each pass adds exactly one model, so
   * checked[i] always lines up with lamps.get(i).
   */
  private void loadLamps() {
    List<Bulb> allLamps =
        SQLite.select().from(Bulb.class).groupBy(BulbTable.mac).queryList();
    List<SceneBehaviorModel> lamps = new ArrayList<>();
    boolean[] checked = new boolean[allLamps.size()];
    for (int i = 0; i < allLamps.size(); i++) {
      Bulb bulb = allLamps.get(i);
      int idx = findBehaviorIndex(bulb.mac);
      if (idx > -1) {
        // behavior exists in current scene
        lamps.add(sceneData.behaviors.get(idx));
        checked[i] = true;
      } else {
        // create new behavior for selected scene
        checked[i] = false;
        SceneBehaviorModel model =
            new SceneBehaviorModel(new SceneBulb(bulb.mac, bulb.name),
                                   sceneData.uuid);
        // Presets apply only while the scene is enabled and its description is one of the three
        // listed. Any other description leaves the new model with its constructor defaults.
        if (sceneData.enabled) {
          switch (sceneData.description) {
            case "Good night":
              model.isEnable = false;
              model.isColorMode = false;
              model.alphaWhite = 0;
              break;
            case "Good morning":
              model.isEnable = true;
              model.isColorMode = false;
              model.colorHex = "#ffffff";
              model.alphaWhite = 100;
              break;
            case "Movie Night":
              model.isEnable = true;
              model.isColorMode = false;
              model.colorHex = "#ffffff";
              model.alphaWhite = 10;
              break;
          }
        }
        lamps.add(model);
      }
    }
    adapter.setData(lamps, checked);
  }

  /**
   * Linear search that compares each behavior's bulb address to the MAC, and the first match wins.
   * Returns -1 when the scene has no behaviors list or nothing matches.
   */
  private int findBehaviorIndex(String mac) {
    if (sceneData.behaviors != null) {
      for (int i = 0; i < sceneData.behaviors.size(); i++) {
        if (sceneData.behaviors.get(i).bulb.address.equals(mac)) {
          return i;
        }
      }
    }
    return -1;
  }

  @Override
  public void onLampClick(SceneBehaviorModel lamp, int position) {
    // The row position goes out with the current values so onActivityResult can find the same
    // adapter row when the edit comes back.
    Intent intent = new Intent(getContext(), VallerioSceneBehaviorEditActivity.class);
    intent.putExtra("is_enabled", lamp.isEnable);
    intent.putExtra("color_hex", lamp.colorHex);
    intent.putExtra("is_color_mode", lamp.isColorMode);
    intent.putExtra("alpha_white", lamp.alphaWhite);
    intent.putExtra("action_position", position);
    startActivityForResult(intent, 666);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 666
        && resultCode == Activity.RESULT_OK) {
      int actionPosition =
          data.getIntExtra("action_position", 0);
      // The position read from the result, with 0 as the fallback, picks the row to overwrite.
      SceneBehaviorModel action = adapter.getLamp(actionPosition);
      action.colorHex =
          data.getStringExtra("color_hex");
      action.isColorMode =
          data.getBooleanExtra("is_color_mode", false);
      action.isEnable =
          data.getBooleanExtra("is_enabled", true);
      // If the extra is absent, the row keeps its current white level.
      action.alphaWhite =
          data.getIntExtra("alpha_white", action.alphaWhite);

      // sceneData.enabled is the flag that gates the description presets in loadLamps.
      if (action.isColorMode) {
        // disable scene for color mode
        sceneData.enabled = false;
      }

      // Marks the edited row as checked, so getBehaviors returns it and previewScene sends it.
      adapter.setChecked(actionPosition);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // The flag is cleared before the loop, so a later onStop without a new preview sends nothing.
    if (previewPending) {
      previewPending = false;
      // reset
      for (Bulb bulb : bulbs) {
        final SceneBulb sceneBulb =
            new SceneBulb(bulb.mac, bulb.name);
        if (bulb.info.on) {
          if (bulb.info.enabled) {
            // A bulb that is on and enabled gets its colour back, combined with its brightness by
            // ColorUtils.withBrightness.
            sendCommand(colorCommand(ColorUtils.withBrightness(bulb.info.color,
                                                   bulb.info.brightness),
                         sceneBulb));
          } else {
            // Converts warm from 0–255 to 0–100 for whiteCommand: 255 gives 100, and 128 gives
            // 12800/255 = 50.
            sendCommand(whiteCommand(bulb.info.warm * 100 / 255, sceneBulb));
          }
        } else {
          sendCommand(powerCommand(false, sceneBulb));
        }
      }
    }
  }

  /**
   * The model is stored as a Serializable under "data", which onAttach reads back.
   */
  public static SceneBehaviorsFragment newInstance(SceneDataModel model) {
    SceneBehaviorsFragment fragment = new SceneBehaviorsFragment();
    Bundle args = new Bundle();
    args.putSerializable("data", model);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * For one bulb address, true returns bulbManager.getStateOf and false returns
   * bulbManager.getInfoOf. A null bulb gives an empty Observable.
   */
  private Observable<byte[]> powerCommand(boolean enable,
                                          SceneBulb bulb) {
    if (bulb != null) {
      if (enable) {
        return bulbManager.getStateOf(Collections.singletonList(new Bulb(bulb.address)));
      } else {
        return bulbManager.getInfoOf(Collections.singletonList(new Bulb(bulb.address)));
      }
    }
    return Observable.empty();
  }

  /**
   * @param level 0~100
   */
  private Observable<byte[]> whiteCommand(int level, SceneBulb bulb) {
    if (bulb != null) {
      // The 0–100 level goes through toByteLevel before it reaches sendRawTo.
      return bulbManager.sendRawTo(toByteLevel(level),
                                   Collections.singletonList(new Bulb(bulb.address)));
    }
    return Observable.empty();
  }

  /**
   * @param level 0~100
   */
  private byte toByteLevel(int level) {
    // Integer scaling from 0–100 to 0–255. For example, 50 gives 127, and 100 gives 255, which the
    // byte cast stores as -1.
    return (byte) (level * 255 / 100);
  }

  /**
   * @param colorInt Android color int
   */
  private Observable<byte[]> colorCommand(int colorInt,
                                          SceneBulb bulb) {
    if (bulb != null) {
      // Passes the Android colour int unchanged to sendLevelTo for the single bulb.
      return bulbManager.sendLevelTo(colorInt,
                                   Collections.singletonList(new Bulb(bulb.address)));
    }
    return Observable.empty();
  }

  /**
   * Builds a new Bulb from each bulb's MAC and IP and a new BulbInfo from its info. onStop reads
   * these objects rather than the manager's list.
   */
  private void loadBulbs() {
    List<Bulb> real = bulbManager.getBulbs();
    bulbs = new ArrayList<>();
    for (Bulb bulb : real) {
      Bulb copy = new Bulb(bulb.mac, bulb.ip);
      copy.info = new BulbInfo(bulb.info);
      bulbs.add(copy);
    }
  }
}
