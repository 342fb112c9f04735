/*
 * Shows moods as a RecyclerView list and lets the user toggle a single selected mood. Each bind
 * loads the mood's image, sets its title from a string resource, restores the selected state and
 * installs a click handler. The adapter-wide selectedMood and selectedButton fields carry the
 * selection across rows and recycling. Every click reports the tapped mood to the listener.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.MediaUtils;

import java.util.List;

/**
 * Adapter for moods.
 * Manages selection of a mood by user.
 */
public class MoodsAdapter extends RecyclerView.Adapter {
    private List<Mood> moods;
    /**
     * Button currently showing the selected state, or null. bind keeps it pointing at the view
     * that shows selectedMood, so a later click can deselect it.
     */
    private ImageButton selectedButton;
    private Mood selectedMood;

    private MoodSelectionListener listener;

    public interface MoodSelectionListener {
        void onMoodSelected(Mood mood);
    }

    public MoodsAdapter(List<Mood> moods) {
        this.moods = moods;
    }

    /**
     * Leaves moods null, so getItemCount reports zero rows.
     */
    public MoodsAdapter() {
    }

    public static class MoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView titleTextView;
        @BindView(R.id.image) ImageButton moodImageButton;

        public MoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public MoodsViewHolder createMoodsViewHolder(ViewGroup parent, int viewType) {
        return new MoodsViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood, parent, false)
        );
    }

    public void bindMoodsViewHolder(MoodsViewHolder holder, int position) {
        final Mood mood = moods.get(position);

        final int drawableId = MediaUtils.getDrawableId(holder.itemView.getContext(), mood.imageName);

        Glide.with(holder.moodImageButton.getContext())
            .load(Integer.valueOf(drawableId))
            .into(holder.moodImageButton);

        // When a recycled button is rebound to another mood, it has to stop being selectedButton.
        // Otherwise a later click would deselect a row that now shows a different mood.
        final boolean isSelected = mood.equals(selectedMood);
        holder.moodImageButton.setSelected(isSelected);
        if (isSelected) {
            selectedButton = holder.moodImageButton;
        } else if (selectedButton == holder.moodImageButton) {
            selectedButton = null;
        }

        if(ThemeManager.getTheme() == 0) {
            holder.titleTextView.setTextColor(holder.titleTextView.getResources().getColor(R.color.dayTextColor));
        }

        if(ThemeManager.getTheme() == 1) {
            holder.titleTextView.setTextColor(holder.titleTextView.getResources().getColor(R.color.nightTextColor));
        }

        // The title comes from a string resource named moods_m_ plus the mood's nameKey.
        holder.titleTextView.setText(
                resolveStringByName(
                        holder.itemView.getContext(),
                        "moods_m_" + mood.nameKey
                ));

        holder.moodImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the selected mood again clears the selection, and tapping another moves
                // it. For moods A and B: tap A selects A, tap B deselects A and selects B, and
                // tapping B again leaves nothing selected. The listener receives the tapped mood
                // in every case, including deselection.
                if (selectedButton != null) {
                    selectedButton.setSelected(false);
                }

                if (mood.equals(selectedMood)) {
                    selectedButton = null;
                    selectedMood = null;
                } else {
                    holder.moodImageButton.setSelected(true);
                    selectedButton = holder.moodImageButton;
                    selectedMood = mood;
                }

                if (listener != null) {
                    listener.onMoodSelected(mood);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMoodsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMoodsViewHolder((MoodsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return moods == null ? 0 : moods.size();
    }

    public void setListener(MoodSelectionListener listener) {
        this.listener = listener;
    }

    private String resolveStringByName(Context context, String name) {
        final String packageName = context.getPackageName();
        // getIdentifier returns 0 when no string has that name, and getString then throws
        // Resources.NotFoundException.
        final int id = context.getResources().getIdentifier(name, "string", packageName);
        return context.getString(id);
    }
}
