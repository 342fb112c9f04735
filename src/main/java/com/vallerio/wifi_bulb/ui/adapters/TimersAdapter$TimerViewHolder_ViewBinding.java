package com.vallerio.wifi_bulb.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.vallerio.wifi_bulb.R;

/**
 * Assigns the five view fields of TimersAdapter.TimerViewHolder by resource id. The text passed
 * with each id gives that field's name.
 */
public class TimersAdapter$TimerViewHolder_ViewBinding implements Unbinder {
    private TimersAdapter.TimerViewHolder target;

    /**
     * All five ids must exist in the row layout passed as source.
     */
    public TimersAdapter$TimerViewHolder_ViewBinding(TimersAdapter.TimerViewHolder target, View source) {
        this.target = target;

        target.timeTextView = b.b(source, R.id.txt_time, "field 'timeTextView'", TextView.class);
        target.meridianTextView = b.b(source, R.id.txt_meridian, "field 'meridianTextView'", TextView.class);
        target.timerImageView = b.b(source, R.id.view_timer, "field 'timerImageView'", ImageView.class);
        target.daysTextView = b.b(source, R.id.txt_days, "field 'daysTextView'", TextView.class);
        target.stateTextView = b.b(source, R.id.txt_state, "field 'stateTextView'", TextView.class);
    }
}
