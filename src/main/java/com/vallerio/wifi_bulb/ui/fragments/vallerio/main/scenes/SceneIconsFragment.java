/*
 * Shows the scene icons in a three-column grid and reports which one is selected. The initial
 * selection comes from the "icon_name" argument and is applied in onAttach, before the view
 * exists. The host reads the choice back with getSelectedIconName.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.interfaces.player.PlaybackListener;
import com.vallerio.wifi_bulb.ui.adapters.scene.SceneIconAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

public class SceneIconsFragment extends BaseFragment {

  private SceneIconAdapter adapter = new SceneIconAdapter();
  private PlaybackListener listener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof PlaybackListener) {
      this.listener = (PlaybackListener) context;
    }
    // Falls back to "sceneIcon22" when no name was stored. getArguments must be non-null here,
    // which newInstance ensures.
    String selectedName = getArguments().getString("icon_name", "sceneIcon22");
    adapter.selectByName(selectedName);
  }

  @Override
  public void setHost(Host host) {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scene_icons_vallerio, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The inflated layout's root view is itself the RecyclerView.
    RecyclerView icons = ((RecyclerView) view);
    icons.setLayoutManager(new GridLayoutManager(getContext(), 3));
    icons.setAdapter(adapter);
  }

  /**
   * Returns the name of whatever the adapter currently holds as selected.
   */
  public String getSelectedIconName() {
    return adapter.getSelectedScene().getName();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (listener != null) {
      // Tells a PlaybackListener host which step is showing. This runs only if the host activity
      // implements that interface.
      listener.onStatusChanged("Scene Icon");
    }
  }

  public static SceneIconsFragment newInstance(String selectedIconName) {
    SceneIconsFragment fragment = new SceneIconsFragment();
    Bundle args = new Bundle();
    args.putString("icon_name", selectedIconName);
    fragment.setArguments(args);
    return fragment;
  }
}
