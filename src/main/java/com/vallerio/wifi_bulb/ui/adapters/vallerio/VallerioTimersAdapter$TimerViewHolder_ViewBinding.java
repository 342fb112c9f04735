package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.annotation.CallSuper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

/**
 * Fills the five view fields of a TimerViewHolder and clears them on unbind.
 */
public class VallerioTimersAdapter$TimerViewHolder_ViewBinding implements Unbinder {
  private VallerioTimersAdapter.TimerViewHolder target;

  public VallerioTimersAdapter$TimerViewHolder_ViewBinding(VallerioTimersAdapter.TimerViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or the view has a different type. The
    // quoted field name appears in the error.
    target.editScheduleButton = Utils.findRequiredViewAsType(source, R.id.btn_edit_schedule, "field 'editScheduleButton'", ImageButton.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.text_schedule_time, "field 'timeText'", TextView.class);
    target.periodText = Utils.findRequiredViewAsType(source, R.id.text_schedule_period, "field 'periodText'", TextView.class);
    target.parametersText = Utils.findRequiredViewAsType(source, R.id.text_schedule_parameters, "field 'parametersText'", TextView.class);
    target.onOffSwitch = Utils.findRequiredViewAsType(source, R.id.switch_on_off, "field 'onOffSwitch'", SwitchCompat.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VallerioTimersAdapter.TimerViewHolder target = this.target;
    // A second unbind throws. target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editScheduleButton = null;
    target.timeText = null;
    target.periodText = null;
    target.parametersText = null;
    target.onOffSwitch = null;
  }
}
