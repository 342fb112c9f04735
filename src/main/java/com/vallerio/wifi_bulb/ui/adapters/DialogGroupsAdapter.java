/*
 * Lists groups in a dialog, each row showing the group name and a checkbox styled for the current
 * theme. Tapping a row flips the group's selected flag in place and redraws the tick, so the
 * caller reads the choice back from the same Group objects it passed in; no separate selection
 * list is kept.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.util.List;

public class DialogGroupsAdapter extends RecyclerView.Adapter {

    public static final String CLASS_NAME = "com.vallerio.wifi_bulb.ui.adapters.DialogGroupsAdapter";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupInfoViewHolder((GroupInfoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupInfoViewHolder(parent, viewType);
    }

    /**
     * The list passed in is kept as given and may be null, which gives zero rows.
     */
    private List<Group> groups;

    public DialogGroupsAdapter(List<Group> groups) {
        this.groups = groups;
    }

    public GroupInfoViewHolder createGroupInfoViewHolder(ViewGroup parent, int viewType) {
        return new GroupInfoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dialog_group, parent, false));
    }

    public void bindGroupInfoViewHolder(GroupInfoViewHolder holder, int position) {
        holder.bindGroup(groups.get(position));
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public class GroupInfoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_name)
        TextView nameTextView;
        @BindView(R.id.img_checkbox)
        ImageView checkboxImageView;

        private Group group;

        public GroupInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set once per holder and reads the group field, so it always acts on
            // whichever group was bound last.
            itemView.setOnClickListener(view -> {
                group.selected = !group.selected;
                checkboxImageView.setImageResource(group.selected ? R.drawable.check : R.drawable.checkclean);
            });
        }

        public void bindGroup(Group group) {
            this.group = group;
            // Theme 0 uses day colours and theme 1 night ones; other values leave the recycled
            // row's earlier colours.
            if (ThemeManager.getTheme() == 0) {
                itemView.setBackgroundResource(R.color.dayItemBackground);
                nameTextView.setTextColor(nameTextView.getResources().getColor(R.color.dayTextColor));
            }
            if (ThemeManager.getTheme() == 1) {
                itemView.setBackgroundResource(R.color.nightItemBackground);
                nameTextView.setTextColor(nameTextView.getResources().getColor(R.color.nightTextColor));
            }
            nameTextView.setText(group.name);
            // The tick is redrawn from the group's own flag, so a recycled row shows the right
            // state.
            checkboxImageView.setImageResource(group.selected ? R.drawable.check : R.drawable.checkclean);
        }

    }

}
