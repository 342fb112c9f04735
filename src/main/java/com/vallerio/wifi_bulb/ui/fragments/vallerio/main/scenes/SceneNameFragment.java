/*
 * Shows an editable scene name and hands it back to the host. onCreate reads the old name from the
 * "current_name" argument. onViewCreated puts that name into the text field and makes the IME Done
 * action hide the keyboard. The host reads the current text through getEnteredName.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.interfaces.player.PlaybackListener;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.util.KeyboardUtils;

public class SceneNameFragment extends BaseFragment {

  /**
   * Starts empty and is replaced by the "current_name" argument when arguments exist.
   */
  private String currentName = "";
  private TextView nameInput;
  private PlaybackListener listener;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof PlaybackListener) {
      listener = (PlaybackListener) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // The current empty value is the fallback when the key is missing.
      currentName = getArguments().getString("current_name", currentName);
    }
  }

  @Override
  public void setHost(Host host) {

  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scene_name_vallerio, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    nameInput = ((TextView) view.findViewById(R.id.input_name));
    nameInput.setText(currentName);
    nameInput.setOnEditorActionListener((v, actionId, event) -> {
      // Done is consumed after hiding the keyboard. Any other action returns false, so the default
      // handling still runs.
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        KeyboardUtils.hideKeyboard(v);
        return true;
      }
      return false;
    });
  }

  @Override
  public void onStart() {
    super.onStart();
    if (listener != null) {
      listener.onStatusChanged("Scene Name");
    }
  }

  /**
   * Reads the live text field, so it can only be called after onViewCreated has set nameInput.
   */
  public String getEnteredName() {
    return nameInput.getText().toString();
  }

  public static SceneNameFragment newInstance(String oldName) {
    SceneNameFragment fragment = new SceneNameFragment();
    Bundle args = new Bundle();
    args.putString("current_name", oldName);
    fragment.setArguments(args);
    return fragment;
  }
}
