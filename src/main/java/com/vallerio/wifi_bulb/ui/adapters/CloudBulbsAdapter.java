/*
 * Lists Bulb records as selectable rows followed by one trailing row with an OK button. Selection
 * lives in the selectedBulbs list: tapping a row toggles the bulb in it and flips the checkbox
 * image at once, and bind redraws the checkbox from the same list. Callers read it with
 * getSelectedBulbs after the OnCloudBulbListener reports onOkClicked. Both lists are set by
 * reference, and the adapter does not notify itself when they are replaced.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class CloudBulbsAdapter extends RecyclerView.Adapter {

    /**
     * Constant view types, usable as switch labels; the button row is the only one of type 1.
     */
    private final int bulbViewType = 0;

    private final int actionsViewType = 1;

    private List<Bulb> bulbs = new ArrayList<>();

    private List<Bulb> selectedBulbs = new ArrayList<>();

    private OnCloudBulbListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case bulbViewType:
                View bulbView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cloud_bulb, parent, false);
                return new RemoteBulbViewHolder(bulbView);

            case actionsViewType:
                View actionsView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_cloud_actions, parent, false);
                return new ActionsViewHolder(actionsView);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case bulbViewType:
                RemoteBulbViewHolder bulbViewHolder = (RemoteBulbViewHolder) holder;
                Bulb bulb = bulbs.get(position);
                bulbViewHolder.bind(bulb);
                break;

            case actionsViewType:
                ActionsViewHolder actionsViewHolder = (ActionsViewHolder) holder;
                actionsViewHolder.bind();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row holds the OK button: with 3 bulbs the count is 4.
        return bulbs != null ? bulbs.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The button row is the position just past the last bulb: with 3 bulbs, positions 0 to 2
        // are bulbs and 3 is the button.
        return position == bulbs.size() ? actionsViewType : bulbViewType;
    }

    public List<Bulb> getSelectedBulbs() {
        // Returns the adapter's own list, so later taps keep changing what the caller holds.
        return selectedBulbs;
    }

    public void setBulbs(List<Bulb> bulbs) {
        this.bulbs = bulbs;
    }

    public void setSelectedBulbs(List<Bulb> selectedBulbs) {
        // Replaces the list the checkboxes read; rows show the new selection once they are
        // rebound.
        this.selectedBulbs = selectedBulbs;
    }

    public void setListener(OnCloudBulbListener listener) {
        this.listener = listener;
    }

    public interface OnCloudBulbListener {
        void onBulbSelected(Bulb bulb);

        void onOkClicked();
    }

    public class RemoteBulbViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name)
        TextView bulbNameTextView;

        @BindView(R.id.img_checkbox)
        ImageView checkboxImageView;

        private Bulb bulb;

        public RemoteBulbViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is told before the toggle, so it sees the selection as it was before
            // this tap.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBulbSelected(bulb);
                }
                // contains and remove go through Bulb.equals; the checkbox image is switched
                // directly instead of rebinding the row.
                if (selectedBulbs.contains(bulb)) {
                    selectedBulbs.remove(bulb);
                    checkboxImageView.setImageResource(R.drawable.checkclean);
                } else {
                    selectedBulbs.add(bulb);
                    checkboxImageView.setImageResource(R.drawable.check);
                }
            });
        }

        public void bind(Bulb bulb) {
            this.bulb = bulb;

            // theme 0 is the day theme, 1 the night theme
            if (ThemeManager.getTheme() == 0) {
                bulbNameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dayTextColor));
            }
            if (ThemeManager.getTheme() == 1) {
                bulbNameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.nightTextColor));
            }

            // Redrawn from the selection list on every bind so a recycled holder does not keep
            // another bulb's check mark.
            checkboxImageView.setImageResource(selectedBulbs.contains(bulb) ? R.drawable.check : R.drawable.checkclean);

            // A null or empty name falls back to pendingName.
            if (TextUtils.isEmpty(bulb.name)) {
                bulbNameTextView.setText(bulb.pendingName);
            } else {
                bulbNameTextView.setText(bulb.name);
            }
        }
    }

    public class ActionsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_ok)
        Button okButton;

        public ActionsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // With no listener set, the OK tap does nothing.
            okButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOkClicked();
                }
            });
        }

        public void bind() {
            // The text color is a state list, so it follows the button's state as the selector
            // resources define.
            if (ThemeManager.getTheme() == 0) {
                okButton.setTextColor(ContextCompat.getColorStateList(itemView.getContext(), R.color.selector_button_day));
            }
            if (ThemeManager.getTheme() == 1) {
                okButton.setTextColor(ContextCompat.getColorStateList(itemView.getContext(), R.color.selector_button_night));

            }
        }
    }
}
