/*
 * Shows a list of groups in a RecyclerView, one row per group with its name, bulb count,
 * theme-dependent colors and an on/off icon. The host passes the list in with setGroups and a
 * callback with setOnGroupActionListener. Every row is created and filled by GroupInfoViewHolder,
 * whose click handlers read the adapter's listener and the holder's current group only when a
 * click happens.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.vallerio.wifi_bulb.database.data.Group;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.util.List;

public class GroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public static final String TAG = "com.vallerio.wifi_bulb.ui.adapters.GroupsAdapter";
	/**
	 * Every position reports this one view type, so onCreateViewHolder and onBindViewHolder only
	 * ever take their case-0 branch.
	 */
	private final int itemType = 0;
	private List<Group> groups;
	private OnGroupActionListener listener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case 0: return new GroupInfoViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_group, parent, false));
			default: return null;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		switch (viewType) {
			case 0:
				// Position indexes groups directly; getItemCount keeps it below the list size, and
				// a null list gives a count of zero, so this line is not reached then.
				Group group = groups.get(position);
				((GroupInfoViewHolder)holder).bind(group);
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return itemType;
	}

	@Override
	public int getItemCount() {
		return this.groups == null ? 0 : this.groups.size();
	}

	/**
	 * Stores the list reference as given and calls no notify method, so rows only redraw once the
	 * caller notifies the adapter.
	 */
	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	public void setOnGroupActionListener(OnGroupActionListener listener) {
		this.listener = listener;
	}

	public interface OnGroupActionListener {
		void onOnOffClicked(Group group);
		void onEditGroupClicked(Group group);
		void onGroupClicked(Group group);
	}

	public class AddGroupViewHolder extends RecyclerView.ViewHolder{

		@BindView(R.id.btn_add_group)
		Button addGroupButton;

		protected AddGroupViewHolder() {
			super(null);
		}
	}

	public class GroupInfoViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.group_container)
		ViewGroup groupContainer;

		@BindView(R.id.img_shadow)
		protected ImageView shadowImageView;

		@BindView(R.id.txt_name)
		TextView nameTextView;

		@BindView(R.id.txt_quantity)
		TextView amountTextView;

		@BindView(R.id.btn_on_off)
		ImageButton onOffButton;

		@BindView(R.id.btn_preferences)
		ImageButton prefButton;

		Group group;

		/**
		 * Listeners are attached once per holder, not once per bind. Each reads the group field
		 * when the click happens, so it reports whichever group was bound last, or null before the
		 * first bind.
		 */
		public GroupInfoViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			onOffButton.setOnClickListener(v -> {
				if (listener != null) {
					listener.onOnOffClicked(group);
				}
			});
			// Long press and the preferences button both reach onEditGroupClicked. Returning
			// true consumes the long press so the plain click handler does not also fire.
			view.setOnLongClickListener(view1 -> {
				if (listener != null) {
					listener.onEditGroupClicked(group);
				}
				return true;
			});
			prefButton.setOnClickListener(v -> {
				if (listener != null) {
					listener.onEditGroupClicked(group);
				}
			});
			view.setOnClickListener(v -> {
				if (listener != null) {
					listener.onGroupClicked(group);
				}
			});
		}

		public void bind(Group group) {
			this.group = group;

			this.nameTextView.setText(group.name);
			// The count is passed as a String because a bare int would be taken as a string
			// resource id; a null bulbs list shows 0, and three bulbs show 3.
			this.amountTextView.setText(group.bulbs == null ?
					"0" :
					Integer.toString(group.bulbs.size()));

			// theme 0 is the day theme, 1 the night theme
			if (ThemeManager.getTheme() == 0) {
				groupContainer.setBackgroundResource(R.color.dayItemBackground);
				nameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),
						R.color.dayTextColor));
				amountTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),
						R.color.dayTextColor));
				shadowImageView.setBackgroundResource(R.drawable.shadow_white);
				// The bulb icon follows group.expanded: true picks the lit drawable, false the
				// unlit one.
				onOffButton.setImageResource(group.expanded ?
						R.drawable.onbulb_white :
						R.drawable.offbulb_white);
			}
			// A theme value other than 0 or 1 matches neither branch, leaving a recycled row with
			// the colors from its previous bind.
			if (ThemeManager.getTheme() == 1) {
				groupContainer.setBackgroundResource(R.color.nightItemBackground);
				nameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),
						R.color.nightTextColor));
				amountTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),
						R.color.nightTextColor));
				shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
				onOffButton.setImageResource(group.expanded ?
						R.drawable.onbulb :
						R.drawable.offbulb);
			}
		}
	}
}
