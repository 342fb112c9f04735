/*
 * Shows schedule timers as rows giving a 12-hour time, an AM/PM label, and a line of lamp state
 * and days, along with an on/off switch and an edit button. The list is filled through addTimers,
 * addTimer and setTimer and shrunk through removeTimer. getTimers returns the very list the
 * adapter displays. Flipping a switch writes the new state into that Timer and hands the whole
 * list to onTimersLoaded. The edit button reports the row's current adapter position and its Timer
 * through onTimerUpdated.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.util.ScheduleFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VallerioTimersAdapter extends RecyclerView.Adapter {
    public static final String TAG = "com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioTimersAdapter";

    /**
     * This is the displayed list. It is shared with callers of getTimers, so their changes show up
     * after the next notify.
     */
    private List<Timer> timers = new ArrayList<>();
    private OnTimerActionListener listener;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTimerViewHolder(parent, viewType);
    }

    public TimerViewHolder createTimerViewHolder(ViewGroup parent, int viewType) {
        return new TimerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timer_vallerio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTimerViewHolder((TimerViewHolder) holder, position);
    }

    public void bindTimerViewHolder(TimerViewHolder holder, final int position) {
        final Timer timer = timers.get(position);
        final Context context = holder.itemView.getContext();

        // Calendar.HOUR runs from 0 to 11, so noon and midnight both read 0 and are shown as 12.
        // For 12:05 PM, hour 0 becomes 12 and the row shows 12:05 with the PM label.
        int hour = timer.time.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        int minute = timer.time.get(Calendar.MINUTE);
        // Both parts are zero-padded to two digits, so hour 7 and minute 3 give 07:03.
        String timeText = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
        String periodText = context.getString(timer.time.get(Calendar.AM_PM) == Calendar.AM ? R.string.schedule_time_period_am : R.string.schedule_time_period_pm);
        String lampsStateText = ScheduleFormatter.lampsStateText(context, timer);
        String dividerText = context.getString(R.string.edit_schedule_divider_representation);
        String dayOfWeekText = ScheduleFormatter.describeDays(context, timer);

        holder.timeText.setText(timeText);
        holder.periodText.setText(periodText);
        // The parameter line is the lamp state text, then the divider text, then the days text.
        holder.parametersText.setText(lampsStateText + dividerText + dayOfWeekText);
        // The old listener is removed before setChecked, so restoring a reused row's state does
        // not fire the previous row's callback.
        holder.onOffSwitch.setOnCheckedChangeListener(null);
        holder.onOffSwitch.setChecked(timer.enabled);
        holder.editScheduleButton.setOnClickListener(view -> {
            if (listener == null) {
                return;
            }

            // The position is looked up at click time because the one captured at bind may be
            // stale after inserts or removals. A holder no longer in the adapter reports
            // NO_POSITION, and the click is ignored.
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition == RecyclerView.NO_POSITION) {
                return;
            }
            listener.onTimerUpdated(currentPosition, timer);

        });
        holder.onOffSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener == null) {
                return;
            }

            // Changes the shown Timer in place before passing the full list on. With no listener
            // set, the switch still moves but the Timer keeps its old state.
            timer.enabled = isChecked;
            listener.onTimersLoaded(timers);
        });
    }

    @Override
    public int getItemCount() {
        return timers.size();
    }

    public void clearTimers() {
        timers.clear();
    }

    public void addTimers(List<Timer> timers) {
        this.timers.addAll(timers);
        // A full data-set change is reported because the new timers may come from any source, and
        // every row is redrawn.
        notifyDataSetChanged();
    }

    public void setListener(OnTimerActionListener listener) {
        this.listener = listener;
    }

    public void addTimer(Timer timer) {
        // A timer equal to one already present is not added a second time.
        if (timers.contains(timer)) return;

        timers.add(timer);
        notifyItemInserted(timers.indexOf(timer));
    }

    public List<Timer> getTimers() {
        return timers;
    }

    public void setTimer(int position, Timer timer) {
        // A position at or past the end appends instead. With 3 timers, setTimer(3, t) adds t
        // unless an equal timer is already present.
        if (timers.size() <= position) {
            addTimer(timer);
            return;
        }
        timers.set(position, timer);
        notifyItemChanged(position);
    }

    public void removeTimer(int position, Timer timer) {
        // Positions at or past the end are ignored, and nothing is removed.
        if (timers.size() <= position) {
            return;
        }
        timers.remove(position);
        notifyItemRemoved(position);
    }

    public static class TimerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_edit_schedule)
        ImageButton editScheduleButton;
        @BindView(R.id.text_schedule_time)
        TextView timeText;
        @BindView(R.id.text_schedule_period)
        TextView periodText;
        @BindView(R.id.text_schedule_parameters)
        TextView parametersText;
        @BindView(R.id.switch_on_off)
        SwitchCompat onOffSwitch;

        public TimerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnTimerActionListener {
        void onTimerUpdated(int position, Timer timer);

        void onTimersLoaded(List<Timer> timers);
    }
}
