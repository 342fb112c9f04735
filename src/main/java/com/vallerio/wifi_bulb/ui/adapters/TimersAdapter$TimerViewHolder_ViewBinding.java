/*
 * Wires and clears the five views of a timer row's view holder. The constructor fills the holder's
 * fields from the row view, and `unbind` drops those references again.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class TimersAdapter$TimerViewHolder_ViewBinding implements Unbinder {
    private TimersAdapter.TimerViewHolder target;

    /**
     * Each lookup requires the id to exist in `source` with the given type; otherwise ButterKnife
     * throws, and the quoted field name appears in its message.
     */
    public TimersAdapter$TimerViewHolder_ViewBinding(TimersAdapter.TimerViewHolder target, View source) {
        this.target = target;

        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'timeTextView'", TextView.class);
        target.meridianTextView = Utils.findRequiredViewAsType(source, R.id.txt_meridian, "field 'meridianTextView'", TextView.class);
        target.timerImageView = Utils.findRequiredViewAsType(source, R.id.view_timer, "field 'timerImageView'", ImageView.class);
        target.daysTextView = Utils.findRequiredViewAsType(source, R.id.txt_days, "field 'daysTextView'", TextView.class);
        target.stateTextView = Utils.findRequiredViewAsType(source, R.id.txt_state, "field 'stateTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TimersAdapter.TimerViewHolder target = this.target;
        // A second `unbind` call finds `target` already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeTextView = null;
        target.meridianTextView = null;
        target.timerImageView = null;
        target.daysTextView = null;
        target.stateTextView = null;
    }
}
