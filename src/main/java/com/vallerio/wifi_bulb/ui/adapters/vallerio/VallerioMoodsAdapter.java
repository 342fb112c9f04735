/*
 * Shows moods as rows with an image, a localized title and a background button, and tracks at most
 * one selected row. The image and the title are both resolved by name at bind time, from
 * mood.imageName and mood.nameKey. A tap on the background reports the mood and the wanted
 * selected state to OnMoodActionListener. The row's look changes only when a caller then uses
 * setMoodSelected or deselectMood, which update selectedPosition and rebind the affected rows.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.util.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class VallerioMoodsAdapter extends RecyclerView.Adapter {
    public static final String TAG = "VallerioMoodsAdapter";

    private ArrayList<Mood> moods = new ArrayList<>();
    private OnMoodActionListener listener;
    /**
     * Holds the index into moods of the selected row, or -1 when no row is selected.
     */
    private int selectedPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMoodViewHolder(parent, viewType);
    }

    public MoodsViewHolder createMoodViewHolder(ViewGroup parent, int viewType) {
        return new MoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_vallerio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMoodViewHolder((MoodsViewHolder) holder, position);
    }

    public void bindMoodViewHolder(MoodsViewHolder holder, final int position) {
        final Mood mood = moods.get(position);
        final Context context = holder.itemView.getContext();

        // MediaUtils turns the image name into a drawable id, and Glide then loads that resource
        // into the row image.
        final int moodMediaId = MediaUtils.getDrawableId(context, mood.imageName);
        Glide.with(holder.moodImage.getContext())
                .load(Integer.valueOf(moodMediaId))
                .into(holder.moodImage);

        // The title is a string resource named after the key. For example, nameKey 7 looks up
        // "moods_m_7".
        holder.moodTitleTextView.setText(getStringByName(context, "moods_m_" + mood.nameKey));

        // The selected row's title gets the checked color and all other rows get the unchecked
        // color.
        holder.moodTitleTextView.setTextColor(position == selectedPosition ? context.getResources().getColor(R.color.colorMoodCheckedVallerio) : context.getResources().getColor(R.color.colorMoodUncheckedVallerio));
        holder.moodBackgroundButton.setOnClickListener(view -> {
            if (listener == null) {
                return;
            }

            // Reports the inverse of the button's current selected state, and the listener decides
            // whether to apply it.
            listener.onMoodSelected(mood, !view.isSelected());

        });
        // This must be reset on every bind because a reused holder may still show an earlier row's
        // selection.
        holder.moodBackgroundButton.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return moods.size();
    }

    public void clearMoods() {
        // Selection is cleared along with the list, so it never points past the end of an empty
        // list.
        selectedPosition = -1;
        moods.clear();
        notifyDataSetChanged();
    }

    /**
     * Back to the state of a new adapter: no rows and no row selected.
     */
    public void reset() {
        selectedPosition = -1;
        clearMoods();
    }

    public void addMoods(List<Mood> moods) {
        int start = this.moods.size();
        // Appends after the existing rows. With 2 rows and 3 new moods, positions 2 to 4 are
        // reported as inserted.
        this.moods.addAll(moods);
        notifyItemRangeInserted(start, moods.size());
    }

    public void setMoodSelected(Mood mood, boolean selected) {
        int index = moods.indexOf(mood);
        if (index < 0) {
            return;
        }
        int lastSelectedPosition = selectedPosition;
        // Deselecting any mood clears the selection entirely. Selecting a mood moves the selection
        // to its index.
        selectedPosition = selected ? index : -1;
        // The old row is refreshed only when it is a different row, so it redraws with the
        // unchecked look.
        if (index != lastSelectedPosition && lastSelectedPosition > -1) {
            notifyItemChanged(lastSelectedPosition);
        }
        notifyItemChanged(index);
    }

    public void setListener(OnMoodActionListener listener) {
        this.listener = listener;
    }

    public void deselectMood() {
        if (selectedPosition == -1) return;
        // Passes the currently selected mood back through setMoodSelected so its row is redrawn
        // unselected.
        setMoodSelected(moods.get(selectedPosition), false);
    }

    private String getStringByName(Context context, String name) {
        String packageName = context.getPackageName();
        // getIdentifier looks the name up among the app's string resources. A name with no
        // matching string yields 0, and getString(0) throws Resources.NotFoundException.
        int resId = context.getResources().getIdentifier(name, "string", packageName);
        return context.getString(resId);
    }

    public static class MoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.button_mood_background)
        ImageButton moodBackgroundButton;
        @BindView(R.id.image_mood)
        ImageView moodImage;
        @BindView(R.id.text_mood_title)
        TextView moodTitleTextView;

        public MoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMoodActionListener {
        void onMoodSelected(Mood mood, boolean selected);
    }
}
