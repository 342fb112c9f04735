/*
 * Lists alarm timers in a `RecyclerView`, one row per `Timer`, showing its highlighted weekdays,
 * its 12-hour time with an am/pm label, and its on/off state. For timers that are on, the row also
 * shows a swatch for the timer's warm, color or sunset setting. Row taps go to an optional
 * `OnTimerClickListener`. The list is shared by reference through `setTimers`, and the row
 * background follows `ThemeManager`'s day or night value.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.ColorUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TimersAdapter extends RecyclerView.Adapter<TimersAdapter.TimerViewHolder> {
    public static final String TAG = TimersAdapter.class.getName();

    private List<Timer> timers;
    /**
     * `hh` gives the hour as 01 to 12 with no marker, so 13:05 shows as "01:05" and the "pm" label
     * is added separately.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm");
    private OnTimerClickListener clickListener;

    @Override
    public TimerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timer, parent, false);
        return new TimerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TimerViewHolder holder, int position) {
        final Timer timer = timers.get(position);

        String daysMask = holder.daysTextView.getContext().getString(R.string.timer_days);
        // Masking with 0xFFFFFF drops the alpha byte, so an ARGB color such as 0xFF3F51B5 becomes
        // "#3F51B5" for the HTML font tag.
        String colorPart = String.format("#%06X", 0xFFFFFF & holder.daysTextView.getResources().getColor(R.color.colorPrimary));

        SpannableStringBuilder daysText = new SpannableStringBuilder();
        // The mask is read as one character per day followed by one separator, so day i uses
        // character i*2 (day 3 reads index 6). The mask therefore needs at least 2*days.length-1
        // characters.
        for (int i = 0; i < timer.days.length; i++) {
            if (timer.days[i] == 1)
                daysText.append(Html.fromHtml(String.format("<font color=%1s>%2s</font>", colorPart, daysMask.subSequence(i*2, i*2+1))));
            else
                daysText.append(daysMask.subSequence(i*2, i*2+1));
            daysText.append(" ");
        }

        // Trimming one character assumes at least one day was appended; an empty `days` array
        // would give `subSequence(0, -1)`.
        holder.daysTextView.setText(daysText.subSequence(0, daysText.length()-1), TextView.BufferType.SPANNABLE); //cut off last space;

        holder.timeTextView.setText(timeFormat.format(timer.time.getTime()));
        // `Calendar.AM_PM` is 0 for AM and 1 for PM.
        holder.meridianTextView.setText(timer.time.get(Calendar.AM_PM) == 0 ? "am" : "pm");

        // The warm, color and sun checks run in that order, so when several are set, the later
        // ones overwrite the swatch color, and a sun setting replaces it with an icon.
        if (timer.info.on) {
            holder.stateTextView.setBackgroundResource(R.drawable.day_background_timer_on);
            holder.stateTextView.setText(R.string.timer_on);
            if (timer.info.warm != null){
                holder.timerImageView.setVisibility(View.VISIBLE);
                // Clearing the image removes a sunrise icon left over when this holder was bound
                // to a sun timer.
                holder.timerImageView.setImageResource(0);

                Log.d(TAG, "Timer warm: " + timer.info.warm);

                // Converts warm from 0 to 255 into a 0 to 100 scale, truncating; for example, 128
                // gives 128/255*100 = 50.19, so 50.
                int white = (int)((timer.info.warm/255f)*100f);
                Log.d(TAG, "Adapter white: " + white);

                ((GradientDrawable)holder.timerImageView.getBackground())
                        .setColor(ColorUtils.withBrightness(Color.parseColor("#C0C0C0"), white));
            }
            if (timer.info.color != null){
                Log.d(TAG, "Adapter color");
                holder.timerImageView.setVisibility(View.VISIBLE);
                holder.timerImageView.setImageResource(0);
                ((GradientDrawable)holder.timerImageView.getBackground()).setColor(timer.info.color);
            }
            if (timer.info.sun != null){
                Log.d(TAG, "Adapter sun");
                holder.timerImageView.setVisibility(View.VISIBLE);
                ((GradientDrawable)holder.timerImageView.getBackground()).setColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.transparent));
                // The icon depends only on whether fromBrightness is below toBrightness.
                holder.timerImageView.setImageResource(timer.info.sun.fromBrightness < timer.info.sun.toBrightness ?  R.drawable.sunrise_up52 : R.drawable.sunrise_down52);
            }
        }
        else {
            holder.timerImageView.setVisibility(View.INVISIBLE);
            holder.stateTextView.setBackgroundResource(R.drawable.day_background_timer_off);
            holder.stateTextView.setText(R.string.timer_off);
        }

        // The listener is read at click time, so a listener set after binding still receives
        // clicks; the captured `timer` is the one bound at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onTimerClick(timer);
            }
        });

        // 0 = day theme, 1 = night theme
        if (ThemeManager.getTheme() == 0)
            holder.itemView.setBackgroundResource(R.color.dayItemBackground);
        if (ThemeManager.getTheme() == 1)
            holder.itemView.setBackgroundResource(R.color.nightItemBackground);
    }

    @Override
    public int getItemCount() {
        // No rows are shown until `setTimers` supplies a non-null list.
        return timers == null ? 0 :  timers.size();
    }

    /**
     * Only swaps the reference; the list refreshes once the caller notifies the adapter of the
     * change.
     */
    public void setTimers(List<Timer> timers){
        this.timers = timers;
    }

    public void setClickListener(OnTimerClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * The fields are package-private so that the generated binding class can assign them during
     * `ButterKnife.bind`.
     */
    public static class TimerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_days)
        TextView daysTextView;
        @BindView(R.id.txt_time)
        TextView timeTextView;
        @BindView(R.id.txt_meridian)
        TextView meridianTextView;
        @BindView(R.id.view_timer)
        ImageView timerImageView;
        @BindView(R.id.txt_state)
        TextView stateTextView;

        public TimerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnTimerClickListener{
        void onTimerClick(Timer timer);
    }
}
