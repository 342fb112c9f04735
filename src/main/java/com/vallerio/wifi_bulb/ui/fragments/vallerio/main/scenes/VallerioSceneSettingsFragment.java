/*
 * Shows a summary of one scene and sends button taps to the host activity. The scene comes from
 * the "data" argument in onCreate. ButterKnife binds the views, and onViewCreated shows the
 * scene's description, the icon for its name and the number of its behaviors. Each button maps to
 * one PlayerControls call: behaviors to onNext, name to onEditName, icon to onPlay and delete to
 * onPrevious. setIcon, setName and setBehaviors update both sceneData and the bound views, so they
 * need the view to exist.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.ui.interfaces.player.PlayerControls;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.util.SceneIconMapper;

import java.util.List;
import java.util.Locale;

public class VallerioSceneSettingsFragment extends BaseFragment {

  @BindView(R.id.scene_icon) protected ImageView    iconView;
  @BindView(R.id.scene_name) protected TextView     nameView;
  @BindView(R.id.behavior_lamps_count) protected TextView     behaviorsCountView;
  /**
   * Set only when the host activity implements PlayerControls; each click handler checks it for
   * null.
   */
  private             PlayerControls listener;
  /**
   * Holds the icon key in name and the display name in description.
   */
  private SceneDataModel sceneData;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof PlayerControls) {
      listener = (PlayerControls) context;
    }
  }

  @Override public void setHost(Host host) {

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    sceneData = ((SceneDataModel) getArguments().getSerializable("data"));
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_scene_settings, container, false);
    // Fills the three @BindView fields and the four @OnClick handlers from this layout.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    nameView.setText(sceneData.description);
    iconView.setImageResource(SceneIconMapper.getIconResource(sceneData.name));
    // The count is the size of the behaviors list, formatted in the default locale.
    behaviorsCountView.setText(
        String.format(Locale.getDefault(), "%d", sceneData.behaviors.size()));
  }

  /**
   * Editing behaviors is forwarded as onNext.
   */
  @OnClick(R.id.btn_scene_behavior) protected void onChangeSceneBehaviors() {
    if (listener != null) {
      listener.onNext();
    }
  }

  @OnClick(R.id.btn_scene_name_title) protected void onChangeSceneName() {
    if (listener != null) {
      listener.onEditName();
    }
  }

  /**
   * Changing the icon is forwarded as onPlay.
   */
  @OnClick(R.id.btn_edit_scene_icon) protected void onChangeIconClick() {
    if (listener != null) {
      listener.onPlay();
    }
  }

  /**
   * Deleting is forwarded as onPrevious.
   */
  @OnClick(R.id.btn_scene_delete) protected void onDeleteClick() {
    if (listener != null) {
      listener.onPrevious();
    }
  }

  /**
   * Stores the icon key in sceneData.name, the same field that onViewCreated maps to an image.
   */
  public void setIcon(String iconName) {
    sceneData.name = iconName;
    iconView.setImageResource(SceneIconMapper.getIconResource(iconName));
  }

  public void setName(String name) {
    sceneData.description = name;
    nameView.setText(name);
  }

  /**
   * Replaces the scene's list and updates the count shown on screen.
   */
  public void setBehaviors(List<SceneBehaviorModel> behaviors) {
    sceneData.behaviors = behaviors;
    behaviorsCountView.setText(
        String.format(Locale.getDefault(), "%d", sceneData.behaviors.size()));
  }

  public static VallerioSceneSettingsFragment newInstance(SceneDataModel model) {

    Bundle args = new Bundle();
    args.putSerializable("data", model);
    VallerioSceneSettingsFragment fragment = new VallerioSceneSettingsFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
