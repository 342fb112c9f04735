/*
 * Wires VallerioEditDisconnectedLampFragment to its layout with ButterKnife. The constructor looks
 * up each required view in source, stores it in the fragment's fields and installs listeners that
 * forward events to the fragment's handler methods. References to the views that carry listeners
 * are kept so unbind can detach those listeners and null the fragment's fields. unbind may run
 * only once per instance; a second call throws.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.eidt_lamp;

import android.support.design.widget.TextInputLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioEditDisconnectedLampFragment_ViewBinding implements Unbinder {
  private VallerioEditDisconnectedLampFragment target;

  private View lampNameView;

  private View deleteLampView;

  private View rootView;

  public VallerioEditDisconnectedLampFragment_ViewBinding(final VallerioEditDisconnectedLampFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted text names the field in that error.
    target.ipMacEditText = Utils.findRequiredViewAsType(source, R.id.edit_text_ip_mac, "field 'ipMacEditText'", EditText.class);
    target.lampNameInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout_lamp_name, "field 'lampNameInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.edit_text_lamp_name, "field 'lampNameEditText' and method 'onLampNameEditorAction'");
    target.lampNameEditText = Utils.castView(view, R.id.edit_text_lamp_name, "field 'lampNameEditText'", EditText.class);
    lampNameView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onLampNameEditorAction(textView, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_lamp, "field 'deleteButton' and method 'onDeleteLampClick'");
    target.deleteButton = Utils.castView(view, R.id.btn_delete_lamp, "field 'deleteButton'", Button.class);
    deleteLampView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a quick double
    // tap reaches onDeleteLampClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteLampClick(v);
      }
    });
    // The root is looked up only for its focus listener; no fragment field receives it.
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
    VallerioEditDisconnectedLampFragment target = this.target;
    // target is nulled just below, so a repeat call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ipMacEditText = null;
    target.lampNameInputLayout = null;
    target.lampNameEditText = null;
    target.deleteButton = null;

    ((TextView) lampNameView).setOnEditorActionListener(null);
    lampNameView = null;
    deleteLampView.setOnClickListener(null);
    deleteLampView = null;
    rootView.setOnFocusChangeListener(null);
    rootView = null;
  }
}
