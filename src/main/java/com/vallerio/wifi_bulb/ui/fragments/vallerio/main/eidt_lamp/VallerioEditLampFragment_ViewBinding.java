/*
 * Binds VallerioEditLampFragment's seven view fields with ButterKnife and routes four kinds of
 * events to the fragment: the name field's editor action, the switch's checked change, the restore
 * button's click and the root layout's focus change. The views that receive listeners are also
 * held here so unbind can remove those listeners afterwards. A binding serves one fragment and can
 * be unbound only once.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.eidt_lamp;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VallerioEditLampFragment_ViewBinding implements Unbinder {
  private VallerioEditLampFragment target;

  private View lampNameView;

  private View linkToWirelessView;

  private View restoreFactorySettingsView;

  private View rootView;

  public VallerioEditLampFragment_ViewBinding(final VallerioEditLampFragment target, View source) {
    this.target = target;

    View view;
    target.ipMacEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_ip_mac, "field 'ipMacEditText'", EditText.class);
    target.lampNameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_lamp_name, "field 'lampNameInputLayout'", TextInputLayout.class);
    // findRequiredView throws if the id is missing from source, and the quoted text names the
    // field and method that needed it; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.edit_text_lamp_name, "field 'lampNameEditText' and method 'onLampNameEditorAction'");
    target.lampNameEditText = Utils.castView(view, R.id.edit_text_lamp_name, "field 'lampNameEditText'", EditText.class);
    lampNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onLampNameEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_link_to_wireless, "field 'linkToWirelessSwitch' and method 'onRestoreFactorySettingsSwitch'");
    target.linkToWirelessSwitch = Utils.castView(view, R.id.switch_link_to_wireless, "field 'linkToWirelessSwitch'", SwitchCompat.class);
    linkToWirelessView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRestoreFactorySettingsSwitch(buttonView, isChecked);
      }
    });
    // routerNameEditText and routerNameProgress get no listeners, so only their fields are set and
    // no view reference is kept for them.
    target.routerNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_router_name, "field 'routerNameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_restore_factory_settings, "field 'restoreFactorySettingsButton' and method 'onRestoreFactorySettingsClick'");
    target.restoreFactorySettingsButton = Utils.castView(view, R.id.btn_restore_factory_settings, "field 'restoreFactorySettingsButton'", Button.class);
    restoreFactorySettingsView = view;
    // The debounced listener ignores a click that arrives too soon after the previous one, so a
    // double tap triggers one restore request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRestoreFactorySettingsClick(v);
      }
    });
    target.routerNameProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar_router_name, "field 'routerNameProgress'", MaterialProgressBar.class);
    view = Utils.findRequiredView(source, R.id.constraint_layout_root_edit_lamp, "method 'onRootFocusChange'");
    rootView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onRootFocusChange(v, hasFocus);
      }
    });
  }

  @Override
  public void unbind() {
    VallerioEditLampFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call throw instead of repeating
    // the work.
    this.target = null;

    // Once these fields are nulled, setters such as setIpMacEditText throw NullPointerException if
    // they are called after unbinding.
    target.ipMacEditText = null;
    target.lampNameInputLayout = null;
    target.lampNameEditText = null;
    target.linkToWirelessSwitch = null;
    target.routerNameEditText = null;
    target.restoreFactorySettingsButton = null;
    target.routerNameProgress = null;

    ((TextView) lampNameView).setOnEditorActionListener(null);
    lampNameView = null;
    ((CompoundButton) linkToWirelessView).setOnCheckedChangeListener(null);
    linkToWirelessView = null;
    // Removing the listeners stops these views from holding the fragment through the anonymous
    // callbacks.
    restoreFactorySettingsView.setOnClickListener(null);
    restoreFactorySettingsView = null;
    rootView.setOnFocusChangeListener(null);
    rootView = null;
  }
}
