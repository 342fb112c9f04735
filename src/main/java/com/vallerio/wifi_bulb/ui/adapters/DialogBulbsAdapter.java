/*
 * Lists bulbs in a dialog with a checkbox per row and keeps the set the user has picked. A row tap
 * flips the bulb's updating flag, then adds it to or removes it from the selected list, which
 * recomputes whether a selection limit is reached. When the selection type taken from the first
 * bulb is 0, the limit is the maximum number of Bluetooth connections; reaching it makes bind grey
 * out and hide the checkbox of unselected rows and makes taps on them do nothing.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.util.AppConstants;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class DialogBulbsAdapter extends RecyclerView.Adapter {

    public static final String CLASS_NAME = "com.vallerio.wifi_bulb.ui.adapters.DialogBulbsAdapter";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBulbInfoViewHolder((BulbInfoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBulbInfoViewHolder(parent, viewType);
    }

    private List<Bulb> bulbs;
    /**
     * Selected bulbs in the order picked; getSelectedBulbs returns this list itself, not a copy.
     */
    private List<Bulb> selectedBulbs = new ArrayList<>();
    /**
     * Type of the first bulb, or -1 when the list is null or empty; only type 0 is limited.
     */
    private int selectionType = -1;
    /**
     * True once the selection count reaches the connection limit; it disables unselected rows
     * until a deselect brings the count below the limit.
     */
    private boolean limitReached = false;

    public DialogBulbsAdapter(List<Bulb> bulbs) {
        this.bulbs = bulbs;
        initSelectionType();
    }

    public BulbInfoViewHolder createBulbInfoViewHolder(ViewGroup parent, int viewType) {
        return new BulbInfoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_bulb, parent, false));
    }

    public void bindBulbInfoViewHolder(BulbInfoViewHolder holder, int position) {
        holder.bindBulb(bulbs.get(position));
    }

    @Override
    public int getItemCount() {
        return bulbs == null ? 0 : bulbs.size();
    }

    public List<Bulb> getSelectedBulbs() {
        return selectedBulbs;
    }

    private void initSelectionType() {
        if (selectionType < 0 && bulbs != null && bulbs.size() > 0) {
            selectionType = bulbs.get(0).type;
        }
    }

    private void selectBulb(Bulb bulb) {
        // Duplicate adds are ignored so the list holds each bulb once and the limit check counts
        // each bulb once.
        if (selectedBulbs.contains(bulb)) {
            return;
        }
        selectedBulbs.add(bulb);
        updateLimitState();
    }

    private void deselectBulb(Bulb bulb) {
        if (!selectedBulbs.contains(bulb)) {
            return;
        }
        selectedBulbs.remove(bulb);
        updateLimitState();
    }

    private void updateLimitState() {
        // The selection count is limited only for bulbs of type 0
        if (selectionType != 0) {
            return;
        }
        // For example with a limit of 4, the fourth selection sets the flag and redraws every row,
        // and dropping back to 3 clears it and redraws once; a redraw happens on every change at
        // or above the limit, even if the flag was already set.
        if (selectedBulbs.size() < AppConstants.SdkLevel.getMaxBluetoothConnections()) {
            if (limitReached) {
                limitReached = false;
                notifyDataSetChanged();
            }
        } else {
            limitReached = true;
            notifyDataSetChanged();
        }
    }

    public class BulbInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name)
        TextView nameTextView;
        @BindView(R.id.img_checkbox)
        ImageView checkboxImageView;

        private Bulb bulb;

        public BulbInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> toggleSelection());
        }

        private void toggleSelection() {
            // While the limit is reached, taps on unselected rows do nothing; selected rows can
            // still be unticked, which frees a slot.
            if (limitReached && !selectedBulbs.contains(bulb)) {
                return;
            }

            // The bulb's updating flag doubles as its checked state, so bind shows the same tick
            // after the row is recycled.
            bulb.updating = !bulb.updating;
            checkboxImageView.setImageResource(bulb.updating ? R.drawable.check : R.drawable.checkclean);
            if (bulb.updating) {
                selectBulb(bulb);
            } else {
                deselectBulb(bulb);
            }
        }

        public void bindBulb(Bulb bulb) {
            this.bulb = bulb;
            if (limitReached && !selectedBulbs.contains(bulb)) {
                itemView.setBackgroundResource(R.color.color_transparent);
                nameTextView.setTextColor(nameTextView.getResources().getColor(R.color.color_grey));
                checkboxImageView.setVisibility(View.INVISIBLE);
            } else {
                // Theme 0 uses the day colours and theme 1 the night ones; any other value leaves
                // the row's previous colours in place.
                if (ThemeManager.getTheme() == 0) {
                    itemView.setBackgroundResource(R.color.dayItemBackground);
                    nameTextView.setTextColor(nameTextView.getResources().getColor(R.color.dayTextColor));
                }
                if (ThemeManager.getTheme() == 1) {
                    itemView.setBackgroundResource(R.color.nightItemBackground);
                    nameTextView.setTextColor(nameTextView.getResources().getColor(R.color.nightTextColor));
                }
                checkboxImageView.setVisibility(View.VISIBLE);
                checkboxImageView.setImageResource(bulb.updating ? R.drawable.check : R.drawable.checkclean);
            }

            // Bulbs without a name show their pending name instead.
            if (TextUtils.isEmpty(bulb.name)) {
                nameTextView.setText(bulb.pendingName);
            } else {
                nameTextView.setText(bulb.name);
            }
        }

    }

}
