/*
 * Shows the scene types in a three-column grid. Taps are forwarded to the host activity when it
 * implements SceneTypeAdapter.SceneTypeClickListener. The adapter is built in onAttach because it
 * needs that host as its listener. onStart then reports the "Create Scene" step and calls onReady
 * on a PlaybackListener host.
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
import com.vallerio.wifi_bulb.ui.adapters.scene.SceneTypeAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

public class SceneTypeFragment extends BaseFragment {

  private SceneTypeAdapter adapter;
  private PlaybackListener listener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // If the host activity does not implement the interface, the adapter gets a null listener.
    if (context instanceof SceneTypeAdapter.SceneTypeClickListener) {
      adapter = new SceneTypeAdapter((SceneTypeAdapter.SceneTypeClickListener) context);
    } else {
      adapter = new SceneTypeAdapter(null);
    }
    if (context instanceof PlaybackListener) {
      listener = (PlaybackListener) context;
    }
  }

  @Override
  public void setHost(Host host) {

  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scene_type_vallerio, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    RecyclerView sceneTypes = ((RecyclerView) view);
    sceneTypes.setLayoutManager(new GridLayoutManager(getContext(), 3));
    sceneTypes.setAdapter(adapter);
    // Refreshes the grid once the adapter is attached to this view.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (listener != null) {
      listener.onStatusChanged("Create Scene");
      // onReady is sent on every start, right after the status text.
      listener.onReady();
    }
  }
}
