/*
 * Connects VallerioSceneSettingsFragment to its layout through ButterKnife. The constructor looks
 * up the three display views and the four buttons. Each button gets a DebouncingOnClickListener
 * that calls the matching fragment method, and the button views are kept so that unbind can clear
 * them. unbind drops every reference it set and can run only once per binding.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.scenes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioSceneSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses the null value to detect that it was
   * called a second time.
   */
  private VallerioSceneSettingsFragment target;

  private View behaviorButton;

  private View nameButton;

  private View iconButton;

  private View deleteButton;

  public VallerioSceneSettingsFragment_ViewBinding(final VallerioSceneSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType requires the view to be present and of the given class. The text
    // names the field it is for.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.scene_icon, "field 'iconView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.scene_name, "field 'nameView'", TextView.class);
    target.behaviorsCountView = Utils.findRequiredViewAsType(source, R.id.behavior_lamps_count, "field 'behaviorsCountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_scene_behavior, "method 'onChangeSceneBehaviors'");
    behaviorButton = view;
    // DebouncingOnClickListener forwards taps to doClick, which calls the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeSceneBehaviors();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scene_name_title, "method 'onChangeSceneName'");
    nameButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeSceneName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit_scene_icon, "method 'onChangeIconClick'");
    iconButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scene_delete, "method 'onDeleteClick'");
    deleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    VallerioSceneSettingsFragment target = this.target;
    // A second unbind throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.nameView = null;
    target.behaviorsCountView = null;

    // Clears each button's listener before dropping the reference, so the buttons no longer hold
    // the fragment.
    behaviorButton.setOnClickListener(null);
    behaviorButton = null;
    nameButton.setOnClickListener(null);
    nameButton = null;
    iconButton.setOnClickListener(null);
    iconButton = null;
    deleteButton.setOnClickListener(null);
    deleteButton = null;
  }
}
