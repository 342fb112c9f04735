/*
 * Feeds a RecyclerView a list of lighting modes, with a fixed add-mode row at position 0 followed
 * by one row per mode. getItemViewType picks the row type from the position, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder shifts the position by one to
 * read the mode list. Both holder types forward their clicks to the single ModeListener set on the
 * adapter, and clicks are dropped while no listener is set.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying of modes.
 */
public class ModesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String CLASS_NAME = "com.vallerio.wifi_bulb.ui.adapters.ModesAdapter";

    /**
     * Row type ids returned by getItemViewType; as constant final fields they can serve as case
     * labels in onCreateViewHolder.
     */
    final int modeViewType = 0;
    final int addViewType = 1;

    final int darkTextColor = Color.parseColor("#4d4d4d");
    final int lightTextColor = Color.parseColor("#ffffff");

    private List<Mode> modes;
    private ModeListener listener;

    /**
     * Custom listener for list item clicks.
     */
    public interface ModeListener {
        void onModeClick(Mode mode);

        void onModeEdit(Mode mode);

        void onModeRemove(Mode mode);

        void onIndicatorClick(Mode mode);

        void onAddClick();
    }

    /**
     * View holder for single list item.
     */
    public class ModeViewHolder extends RecyclerView.ViewHolder {
        /**
         * Mode last passed to bind. The click listeners read it at click time, so after recycling
         * they report the mode currently shown, and null before the first bind.
         */
        Mode mode;

        @BindView(R.id.txt_name) TextView nameTextView;
        @BindView(R.id.txt_speed) TextView speedTextView;
        @BindView(R.id.txt_transition) TextView transitionTextView;

        @BindView(R.id.btn_edit) Button editButton;
        @BindView(R.id.btn_trash) ImageButton removeButton;
        @BindView(R.id.img_indicator) protected ImageView indicatorImageView;


        @BindViews({R.id.circle1, R.id.circle2, R.id.circle3, R.id.circle4, R.id.circle5, R.id.circle6,
                R.id.circle7, R.id.circle8, R.id.circle9, R.id.circle10, R.id.circle11, R.id.circle12,
                R.id.circle13, R.id.circle14, R.id.circle15, R.id.circle16}) protected View[] circleViews;

        public ModeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onModeClick(mode);
                }
            });

            editButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onModeEdit(mode);
                }
            });

            removeButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onModeRemove(mode);
                }
            });

            indicatorImageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onIndicatorClick(mode);
                }
            });
        }

        public void bind(Mode mode) {
            this.mode = mode;

            // Theme 0 gets dark text and theme 1 light text; with any other value the text keeps
            // whatever color it already had.
            if(ThemeManager.getTheme() == 0) {
                speedTextView.setTextColor(darkTextColor);
                transitionTextView.setTextColor(darkTextColor);
                nameTextView.setTextColor(darkTextColor);
            }

            if(ThemeManager.getTheme() == 1) {
                speedTextView.setTextColor(lightTextColor);
                transitionTextView.setTextColor(lightTextColor);
                nameTextView.setTextColor(lightTextColor);
            }

            nameTextView.setText(mode.name);
            // Concatenating with an empty string turns the brightness number into text, so setText
            // treats it as text and not as a resource id.
            speedTextView.setText(mode.brightness+"");

            // Only temperature values 58, 59 and 60 have a transition label. Every other value
            // clears the text, so a recycled row shows no leftover label.
            switch (mode.temperature) {
                case 58:
                    transitionTextView.setText(R.string.custom_gradual);
                    break;
                case 59:
                    transitionTextView.setText(R.string.custom_jump);
                    break;
                case 60:
                    transitionTextView.setText(R.string.custom_strobe);
                    break;
                default:
                    transitionTextView.setText("");
                    break;
            }

            indicatorImageView.setImageResource(mode.active ? R.drawable.indicator_on : R.drawable.indicator_off);

            // Requires mode.colors to hold at least sixteen entries, one per circle, and each
            // circle background to be a GradientDrawable. mutate gives this view its own drawable,
            // so recoloring it does not change other views sharing the same background.
            for(int i=0; i<circleViews.length; i++) {
                ((GradientDrawable)circleViews[i].getBackground().mutate())
                        .setColor(mode.colors.get(i).color);
            }

        }
    }

    /**
     * Holder for the add-mode row at position 0. It has no bind step and only forwards button
     * clicks as onAddClick.
     */
    public class AddModeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_add_mode) Button addModeButton;

        public AddModeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            addModeButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
        }
    }

    public ModesAdapter() {
        modes = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case modeViewType:
                return new ModeViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode, parent, false)
                );
            case addViewType:
                return new AddModeViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode_add, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the add row and needs no binding. Mode rows read index position - 1, so
        // with two modes position 2 shows modes.get(1).
        if(position > 0 && !modes.isEmpty()) {
            Mode mode = modes.get(position - 1);
            ((ModeViewHolder) holder).bind(mode);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the add button, so an empty or null list still shows it; three modes
        // give a count of four.
        return modes != null ?  1 + modes.size() : 1;
    }

    /**
     * Replaces the list reference without notifying RecyclerView, so the caller has to trigger a
     * refresh such as notifyDataSetChanged afterwards.
     */
    public void setModes(List<Mode> modes) {
        this.modes = modes;
    }

    public void setListener(ModeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return (position == 0) ? addViewType : modeViewType;
    }
}
