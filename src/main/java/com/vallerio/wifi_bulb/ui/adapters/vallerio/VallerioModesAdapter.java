/*
 * Shows light modes as swipeable rows, each with a title, a type label, a speed text and a small
 * grid of the mode's colors. Callers fill the rows through addMode and addModes and empty them
 * through clearModes or reset. At most one row is marked selected through selectedPosition;
 * setModeSelected and deselectMode move it and notify the old and new rows so they rebind. Taps on
 * a row's background or edit button only go to the registered OnModeActionListener, which decides
 * whether to call setModeSelected back.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Mode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VallerioModesAdapter extends RecyclerView.Adapter {
    public static final String TAG = "VallerioModesAdapter";

    /**
     * This is the backing list in display order, and the positions RecyclerView passes in index
     * into it.
     */
    private ArrayList<Mode> modes = new ArrayList<>();
    private OnModeActionListener listener;
    /**
     * Holds the index of the selected row in modes, or -1 when no row is selected.
     */
    private int selectedPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createModeViewHolder(parent, viewType);
    }

    public ModesViewHolder createModeViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        return new ModesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode_vallerio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindModeViewHolder((ModesViewHolder) holder, position);
    }

    /**
     * Reads the mode at position, so position must lie within modes.
     */
    public void bindModeViewHolder(ModesViewHolder holder, final int position) {
        final Mode mode = modes.get(position);
        final Context context = holder.itemView.getContext();


        // The selected row's title uses the checked color and the others use the unchecked color.
        // The color only refreshes when a row is rebound, which is why setModeSelected calls
        // notifyItemChanged.
        holder.modeTitleTextView.setTextColor(position == selectedPosition ? context.getResources().getColor(R.color.colorMoodCheckedVallerio) : context.getResources().getColor(R.color.colorMoodUncheckedVallerio));
        holder.modeTitleTextView.setText(mode.name);
        // The type label is chosen from mode.temperature through getModeTypeResId.
        holder.modeTypeTextView.setText(getModeTypeResId(context, mode.temperature));

        // The speed string is formatted with mode.brightness as its argument.
        holder.modeSpeedTextView.setText(context.getString(R.string.mode_speed_vallerio, mode.brightness));
        // Hands this mode's colors to the row's inner grid adapter, which is reused across binds.
        holder.colorsAdapter.setModes(mode.colors);

        // The listener is read at click time, so a listener set after binding still receives
        // clicks.
        holder.modeBackgroundButton.setOnClickListener(view -> {
            if (listener == null) {
                return;
            }

            // Reports the opposite of the button's current selected state: a selected row reports
            // false and an unselected row reports true.
            listener.onModeToggled(mode, !view.isSelected());

        });
        // The selected state is set on every bind because holders are reused across positions and
        // would otherwise keep another row's state.
        holder.modeBackgroundButton.setSelected(position == selectedPosition);
        holder.editButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onModeEditRequested(mode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    /**
     * Returns the position of the first element equal to mode by equals, or -1 when there is none.
     */
    public int getModeIndex(Mode mode) {
        return modes.indexOf(mode);
    }

    public void clearModes() {
        selectedPosition = -1;
        modes.clear();
        notifyDataSetChanged();
    }

    /**
     * Back to the state of a new adapter: no rows and no row selected.
     */
    public void reset() {
        selectedPosition = -1;
        clearModes();
    }

    /**
     * Appends after the current rows. With 3 rows and 2 new modes, positions 3 and 4 are announced
     * as inserted.
     */
    public void addModes(List<Mode> modes) {
        int start = this.modes.size();
        this.modes.addAll(modes);
        notifyItemRangeInserted(start, modes.size());
    }

    public void addMode(Mode mode) {
        modes.add(mode);
        notifyItemInserted(modes.indexOf(mode));
    }

    public void deselectMode() {
        // When a row is selected, its mode is passed back through setModeSelected so that row gets
        // refreshed.
        if (selectedPosition == -1) return;
        setModeSelected(modes.get(selectedPosition), false);
    }

    public void setModeSelected(Mode mode, boolean selected) {
        int index = modes.indexOf(mode);
        // A mode that is not in the list is ignored, and the selection is left as it was.
        if (index < 0) {
            return;
        }
        int lastSelectedPosition = selectedPosition;
        // Selecting moves the selection to index. Deselecting clears it to -1, even when a
        // different row was the selected one.
        selectedPosition = selected ? index : -1;
        // The previous row is rebound only if it differs from index. Moving the selection from 2
        // to 5 refreshes rows 2 and 5, while selecting 5 again refreshes only row 5.
        if (index != lastSelectedPosition && lastSelectedPosition > -1) {
            notifyItemChanged(lastSelectedPosition);
        }
        notifyItemChanged(index);
    }

    public void setListener(OnModeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the byte to a label: 58 gives the gradual label, 59 the jump label, 60 the strobe
     * label, and any other value the unknown label.
     */
    private int getModeTypeResId(Context context, byte modeId) {
        if (modeId == 58) {
            return R.string.mode_type_gradual_vallerio;
        } else if (modeId == 59) {
            return R.string.mode_type_jump_vallerio;
        } else if (modeId == 60) {
            return R.string.mode_type_strobe_vallerio;
        }
        return R.string.mode_type_unknown_vallerio;
    }

    public static class ModesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.swipe_background)
        protected ConstraintLayout swipeBackground;
        @BindView(R.id.btn_edit_mode)
        protected ImageButton editButton;
        @BindView(R.id.button_mode_background)
        ImageButton modeBackgroundButton;
        @BindView(R.id.grid_mode_colors)
        RecyclerView modeColorsGrid;
        @BindView(R.id.text_mode_type)
        TextView modeTypeTextView;
        @BindView(R.id.text_mode_speed)
        TextView modeSpeedTextView;
        @BindView(R.id.text_mode_title)
        TextView modeTitleTextView;
        @BindView(R.id.swipe_layout)
        protected SwipeLayout swipeLayout;
        /**
         * The swipe listener sets this to true when the row starts to open or starts to close.
         */
        AtomicBoolean swipeOpened = new AtomicBoolean(false);
        /**
         * This is the inner adapter for the color grid. It is created once per holder and refilled
         * on each bind.
         */
        ModeGridAdapter colorsAdapter;

        public ModesViewHolder(View itemView) {
            super(itemView);
            // Views must be bound before the setup methods touch modeColorsGrid and swipeLayout.
            ButterKnife.bind(this, itemView);
            setupColorsGrid();
            setupSwipeListener();
        }

        private void setupColorsGrid() {
            colorsAdapter = new ModeGridAdapter();
            // The mode's colors are laid out four per grid row.
            modeColorsGrid.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            modeColorsGrid.setHasFixedSize(true);
            modeColorsGrid.setAdapter(colorsAdapter);
        }

        private void setupSwipeListener() {
            SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    swipeOpened.set(true);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float offsetDx, float offsetDy) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                    swipeOpened.set(true);
                }

                @Override
                public void onClose(SwipeLayout layout) {

                }
            };
            swipeLayout.addSwipeListener(swipeListener);
        }

    }

    public interface OnModeActionListener {
        void onModeToggled(Mode mode, boolean selected);

        void onModeEditRequested(Mode mode);
    }
}
