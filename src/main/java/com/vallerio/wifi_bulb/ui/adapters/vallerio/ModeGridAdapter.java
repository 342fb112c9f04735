/*
 * Shows a grid of colour indicators, one for each ModeColor in a private list that setModes
 * replaces as a whole. RecyclerView calls onCreateViewHolder and onBindViewHolder, which pass the
 * work to public typed helpers. Binding reads the entry's colour, treating a null entry as
 * Color.TRANSPARENT. It then picks an empty or a filled indicator drawable and tints it with that
 * colour.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.ModeColor;

import java.util.ArrayList;
import java.util.List;

public class ModeGridAdapter extends RecyclerView.Adapter {
    private List<ModeColor> modes = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createModeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindModeViewHolder((ModeViewHolder) holder, position);
    }

    public ModeViewHolder createModeViewHolder(ViewGroup parent, int viewType) {
        return new ModeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mode_grid_vallerio, parent, false));
    }

    public void bindModeViewHolder(ModeViewHolder holder, int position) {
        // Item views that are not ImageViews are left as inflated, because applyIndicator casts
        // itemView to ImageView.
        if (!(holder.itemView instanceof ImageView)) return;

        applyIndicator(holder, getModeColorValue(position));
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping the caller's list, so
     * later edits to that list show only after another setModes call; a null argument throws from
     * addAll.
     */
    public void setModes(List<ModeColor> modes) {
        this.modes.clear();
        this.modes.addAll(modes);
        notifyDataSetChanged();
    }

    private int getModeColorValue(int position) {
        // A null entry yields TRANSPARENT (0), and so does a ModeColor whose color is 0; both get
        // the empty indicator drawable.
        return modes.get(position) == null ? Color.TRANSPARENT : modes.get(position).color;
    }

    private void applyIndicator(ModeViewHolder holder, int color) {
        final ImageView imgIndicator = (ImageView) holder.itemView;

        imgIndicator.setImageResource(color == Color.TRANSPARENT
                ? R.drawable.shape_mode_grid_empty_indicator
                : R.drawable.shape_mode_grid_indicator);

        // Tints whichever drawable was chosen with the same colour value, including the empty one.
        imgIndicator.setColorFilter(color);
    }


    public class ModeViewHolder extends RecyclerView.ViewHolder {

        public ModeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
