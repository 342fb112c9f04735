/*
 * Shows a group edit screen as one list: a header row with the group name, one checkable row per
 * bulb, and a footer with cancel, save and delete actions. setData merges the group's bulbs with
 * the other bulbs, seeds the selection from the group and may set the mode from a bulb's type. Row
 * taps then move bulbs in and out of selectedBulbs, and the holders read that list whenever they
 * rebind. In mode 0 the selection is capped, and reaching the cap greys out every unselected row
 * and ignores taps on it. Header and footer taps only forward to the EditGroupListener.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.AppConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EditGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = EditGroupAdapter.class.getName();

    /**
     * Position 0 is TYPE_TOP, the last position is TYPE_BOTTOM and every position in between is
     * TYPE_BULB; see getItemViewType.
     */
    private final int TYPE_BULB = 0;
    private final int TYPE_TOP = 1;
    private final int TYPE_BOTTOM = 2;

    /**
     * bulbs holds every bulb shown and selectedBulbs holds the checked subset. Both are created in
     * the constructor and afterwards only cleared and refilled, never replaced.
     */
    private List<Bulb> bulbs;
    private List<Bulb> selectedBulbs;

    private EditGroupListener listener;
    private Group group;

    /**
     * Stays -1 until initMode copies a bulb type, and never changes after that. Value 0 makes
     * updateLimit enforce the cap.
     */
    private int mode = -1;
    /**
     * hasSelection tracks whether selectedBulbs is non-empty and drives the footer's cancel
     * button. limitReached becomes true once a mode-0 selection reaches the cap.
     */
    private boolean hasSelection;
    private boolean limitReached;

    public EditGroupAdapter() {
        limitReached = false;
        bulbs = new ArrayList<>();
        selectedBulbs = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BULB:
                return new BulbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_edit_bulb, parent, false));
            case TYPE_TOP:
                return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_edit_top, parent, false));
            case TYPE_BOTTOM:
                return new BottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_edit_bottom, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_BULB:
                // Bulb rows are offset by one for the header: with three bulbs, positions 1 to 3
                // map to bulbs 0 to 2.
                Bulb bulb = bulbs.get(position - 1);
                ((BulbViewHolder) holder).bind(bulb);
                break;
            case TYPE_TOP:
                ((TopViewHolder) holder).bind();
                break;
            case TYPE_BOTTOM:
                ((BottomViewHolder) holder).bind();
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer always exist, so an empty bulb list still gives 2 rows and three bulbs
        // give 5.
        return bulbs != null ? (2 + bulbs.size()) : 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP; // group
        } else if (position == bulbs.size() + 1) {
            return TYPE_BOTTOM; // actions
        } else {
            return TYPE_BULB; // bulb
        }
    }

    /**
     * Requires a non-null group and newBulbs, which are both dereferenced. It calls no notify
     * method, so RecyclerView shows the new data only after a later refresh.
     */
    public void setData(Context context, List<Bulb> newBulbs, Group group) {
        this.group = group;
        bulbs.clear();

        // selected bulbs
        selectedBulbs.clear();
        selectedBulbs.addAll(group.bulbs);

        // all bulbs
        HashSet<Bulb> allBulbs = new HashSet<>();
        // The HashSet keeps one copy of bulbs that are equal by Bulb's equals and hashCode, so a
        // group bulb also present in newBulbs appears once. Its iteration order sets the row
        // order, which need not follow either input list.
        allBulbs.addAll(group.bulbs); // group
        allBulbs.addAll(newBulbs); // all

        bulbs.addAll(new ArrayList<>(allBulbs));
        // initMode needs bulbs filled first. updateLimit(false) then sets limitReached for the
        // seeded selection without refreshing.
        initMode();
        updateLimit(false);
        int stubNameCount = 0;

        // Unnamed bulbs get numbered stub names in row order: if only rows 1 and 3 lack names,
        // they get numbers 1 and 2.
        for (Bulb bulb : bulbs) {
            if (TextUtils.isEmpty(bulb.name)) {
                bulb.pendingName = context.getString(R.string.bulbs_stub_item, ++stubNameCount);
            }
        }

        if (selectedBulbs.isEmpty()) {
            hasSelection = false;
        } else {
            hasSelection = true;
        }
    }

    public void setListener(EditGroupListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter the adapter's
     * selection.
     */
    public List<Bulb> getSelectedBulbs() {
        return selectedBulbs;
    }

    /**
     * Empties the selection and refreshes every row: through updateLimit in mode 0, otherwise
     * through notifyDataSetChanged.
     */
    public void clearSelection() {
        selectedBulbs.clear();
        hasSelection = false;
        updateLimit(true);

        if (mode == 0) {
            updateLimit(true);
        } else {
            notifyDataSetChanged();
        }
    }

    private void initMode() {
        // Runs only while mode is unset, so the first non-empty setData takes the type of
        // whichever bulb the merge placed first.
        if (mode < 0 && bulbs != null && bulbs.size() > 0) {
            mode = bulbs.get(0).type;
        }
    }

    /**
     * Selecting a bulb that is already selected does nothing. The footer is rebound only when the
     * selection goes from empty to non-empty, which shows its cancel button.
     */
    private void selectBulb(Bulb bulb) {
        if (selectedBulbs.contains(bulb)) {
            return;
        }

        selectedBulbs.add(bulb);

        if (!hasSelection) {
            if (!selectedBulbs.isEmpty()) {
                hasSelection = true;
                notifyItemChanged(bulbs.size() + 1);
            }
        }

        // In mode 0 every row is refreshed, because reaching or leaving the cap changes how all
        // unselected rows look. Otherwise only the toggled row is refreshed, at its index plus one
        // for the header.
        if (mode == 0) {
            updateLimit(true); // notify set dataChanged() inside
        } else {
            notifyItemChanged(bulbs.indexOf(bulb) + 1);
        }
    }

    /**
     * Mirrors selectBulb: removing an unselected bulb does nothing, and the footer is rebound only
     * when the last selected bulb is removed.
     */
    private void deselectBulb(Bulb bulb) {
        if (!selectedBulbs.contains(bulb)) {
            return;
        }

        selectedBulbs.remove(bulb);

        if (hasSelection) {
            if (selectedBulbs.isEmpty()) {
                hasSelection = false;
                notifyItemChanged(bulbs.size() + 1);
            }
        }

        if (mode == 0) {
            updateLimit(true); // notify set dataChanged() inside
        } else {
            notifyItemChanged(bulbs.indexOf(bulb) + 1);
        }
    }

    /**
     * Compares the selection size with AppConstants.SdkLevel.getMaxBluetoothConnections(). With a
     * cap of 3, two selections keep limitReached false; a third makes the size 3, which is not
     * below 3, so it becomes true.
     */
    private void updateLimit(boolean notify) {
        if (mode != 0) {
            return; // the selection limit applies only in mode 0
        }

        if (selectedBulbs.size() < AppConstants.SdkLevel.getMaxBluetoothConnections()) {
            if (limitReached) {
                limitReached = false;

                if (notify) {
                    notifyDataSetChanged();
                }
            }

            if (notify) {
                notifyDataSetChanged();
            }
        } else {
            limitReached = true;

            if (notify) {
                notifyDataSetChanged();
            }
        }
    }

    public class BulbViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name)
        TextView bulbNameTextView;

        @BindView(R.id.img_checkbox)
        ImageView checkboxImageView;

        private Bulb bulb;

        public BulbViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(v -> toggleSelection());
        }

        private void toggleSelection() {
            // At the cap, taps on unselected rows are ignored, while selected rows can still be
            // tapped to deselect them.
            if (limitReached && !selectedBulbs.contains(bulb)) {
                return;
            }

            // check state by list entries
            if (!selectedBulbs.contains(bulb)) {
                selectBulb(bulb);
            } else {
                deselectBulb(bulb);
            }
        }

        public void bind(Bulb bulb) {
            this.bulb = bulb;

            // check state by list entries
            boolean contains = selectedBulbs.contains(bulb);

            // Unselected rows at the cap get a transparent background, grey text and an invisible
            // checkbox.
            if (limitReached && !contains) {
                itemView.setBackgroundResource(R.color.color_transparent);
                bulbNameTextView.setTextColor(bulbNameTextView.getResources().getColor(R.color.color_grey));
                checkboxImageView.setVisibility(View.INVISIBLE);
            } else {
                // Only theme values 0 and 1 set a text colour; any other value leaves whatever
                // colour the recycled view had.
                if(ThemeManager.getTheme() == 0){ bulbNameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dayTextColor)); }
                if(ThemeManager.getTheme() == 1){bulbNameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.nightTextColor)); }
                checkboxImageView.setVisibility(View.VISIBLE);
                checkboxImageView.setImageResource(contains ? R.drawable.check : R.drawable.checkclean);
            }

            // name
            if (TextUtils.isEmpty(bulb.name)) {
                bulbNameTextView.setText(bulb.pendingName);
            } else {
                bulbNameTextView.setText(bulb.name);
            }
        }
    }

    public class TopViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.txt_about)
    TextView aboutTextView;

    @BindView(R.id.txt_header)
    TextView headerTextView;

    @BindView(R.id.txt_name)
    TextView nameTextView;

    @BindView(R.id.txt_bulbs_in_group)
    TextView bulbsInGroupTextView;

    @BindView(R.id.img_shadow)
    ImageView shadowImageView;

    @BindView(R.id.container_name)
    ViewGroup containerViewGroup;

    @BindView(R.id.btn_next)
    ImageButton nextImageButton;

    public TopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Tapping the name container passes the current group to the listener, and does
            // nothing while no listener is set.
            containerViewGroup.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOpen(group);
                }
            });
        }

        /**
         * An empty or missing group name leaves the name text unchanged, so a recycled row keeps
         * its earlier text.
         */
        public void bind() {
            if (group != null && !TextUtils.isEmpty(group.name)) {
                nameTextView.setText(group.name);
            }

            if(ThemeManager.getTheme() == 0) {
                containerViewGroup.setBackgroundResource(R.color.dayItemBackground);
                aboutTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dayTextColor));
                headerTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dayTextColor));
                bulbsInGroupTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dayTextColor));
                nameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dayTextColor));
                shadowImageView.setBackgroundResource(R.drawable.shadow_white);
                nextImageButton.setImageResource(R.drawable.next_white);

            }
            if(ThemeManager.getTheme() == 1) {
                containerViewGroup.setBackgroundResource(R.color.nightItemBackground);
                aboutTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.nightTextColor));
                headerTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.nightTextColor));
                bulbsInGroupTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.nightTextColor));
                nameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.nightTextColor));
                shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
                nextImageButton.setImageResource(R.drawable.next_dark);
            }

        }

    }


    public class BottomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_cancel)
        Button cancelButton;

        @BindView(R.id.btn_save)
        Button saveButton;

        @BindView(R.id.container_delete)
        ViewGroup deleteViewGroup;

        @BindView(R.id.container_actions)
        ViewGroup actionsViewGroup;

        @BindView(R.id.txt_delete)
        TextView deleteTextView;

        @BindView(R.id.btn_next)
        ImageButton nextButton;

        @BindView(R.id.img_shadow)
        ImageView shadowImageView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Delete passes the group given to setData; cancel and save pass nothing. Each does
            // nothing when no listener is set.
            deleteViewGroup.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDelete(group);
                }
            });

            cancelButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });

            saveButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSave();
                }
            });
        }

        public void bind() {
            // check any bulb selected to show CANCEL
            if (hasSelection) {
                // INVISIBLE rather than GONE keeps the cancel button's space in the layout when
                // nothing is selected.
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.INVISIBLE);
            }

            if(ThemeManager.getTheme() == 0) {
                deleteViewGroup.setBackgroundResource(R.color.dayItemBackground);
                deleteTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dayTextColor));
                nextButton.setImageResource(R.drawable.next_white);
                shadowImageView.setBackgroundResource(R.drawable.shadow_white);
            }

            if(ThemeManager.getTheme() == 1) {
                deleteViewGroup.setBackgroundResource(R.color.nightItemBackground);
                deleteTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.nightTextColor));
                nextButton.setImageResource(R.drawable.next_dark);
                shadowImageView.setBackgroundResource(R.drawable.shadow_dark);

            }
        }

    }

    /**
     * Callbacks for the header and footer rows only. Bulb selection is not reported here and is
     * read through getSelectedBulbs.
     */
    public interface EditGroupListener {

        void onOpen(Group group);

        void onDelete(Group group);

        void onCancel();

        void onSave();

    }

}
