/*
 * Shows a list of bulb colours as coloured swatches in a RecyclerView and reports taps and long
 * presses to a listener. The row count is the larger of the colour list size and a minimum count,
 * so rows past the end of the list are filled with the stub colour. Each bind tints the swatch
 * background and installs fresh click handlers that capture that row's colour.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbColor;

import java.util.ArrayList;
import java.util.List;

public class ColorsAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindColorViewHolder((ColorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColorViewHolder(parent, viewType);
    }

    private List<BulbColor> colors;
    /**
     * Minimum number of rows to show; zero by default, so only the colours themselves appear until
     * setMinItemCount is called.
     */
    private int minItemCount;
    private OnColorActionListener listener;

    public ColorsAdapter() {
        colors = new ArrayList<>();
    }

    public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color, parent, false));
    }

    public void bindColorViewHolder(ColorViewHolder holder, int position) {
        final BulbColor bulbColor;
        // Rows beyond the colour list are padding rows that show and report the stub colour, e.g.
        // with 3 colours and a minimum of 8, positions 3 to 7 use the stub.
        if (position >= colors.size()) {
            bulbColor = BulbColor.STUB;
        } else {
            bulbColor = colors.get(position);
        }
        ((GradientDrawable) holder.colorImageView.getBackground()).setColor(bulbColor.color);

        holder.colorImageView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onColorClick(bulbColor);
            }
        });
        // Returning true only when a listener exists consumes the long press; without one the
        // event is left unhandled.
        holder.colorImageView.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onColorLongClick(bulbColor);
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = colors == null ? 0 : colors.size();
        return minItemCount > count ? minItemCount : count;
    }

    public void setMinItemCount(int minItemCount) {
        this.minItemCount = minItemCount;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must request a
     * refresh.
     */
    public void setColors(List<BulbColor> colors) {
        this.colors = colors;
    }

    public void setListener(OnColorActionListener listener) {
        this.listener = listener;
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.color_image)
        protected ImageView colorImageView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface OnColorActionListener {
        void onColorClick(BulbColor color);

        void onColorLongClick(BulbColor color);
    }
}
