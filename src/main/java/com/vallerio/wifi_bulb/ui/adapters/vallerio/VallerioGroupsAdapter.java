/*
 * Shows groups as swipeable rows with a name, a bulb count and an on/off switch. Taps, long
 * presses, preference-button taps and switch taps go to one GroupActionListener. Every row uses
 * the single view type 0. Each holder sets its listeners once in its constructor, and they read
 * the group field that bindGroup fills on each bind, so callbacks use the group currently shown in
 * that row. A per-holder suppressClick flag, set by the swipe listener, turns the next tap or long
 * press after a swipe into a no-op.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Group;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class VallerioGroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final static String TAG = "com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioGroupsAdapter";

  /**
   * This is the only view type getItemViewType returns. Being a compile-time constant lets it
   * serve as a switch case label.
   */
  private final int defaultViewType = 0;

  private List<Group> groups;
  private GroupActionListener listener;

  public interface GroupActionListener {
    void onGroupLongClick(Group group);

    void onGroupToggle(Group group);

    void onGroupClick(Group group);
  }

  public VallerioGroupsAdapter() {
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case defaultViewType:
        return new GroupInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_vallerio, parent, false));
    }

    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == defaultViewType) {
      // groups needs an entry for each position up to getItemCount. It is null until setGroups is
      // called, and getItemCount reports 0 until then.
      Group group = groups.get(position);
      ((GroupInfoViewHolder) holder).bindGroup(group);
    }
  }

  @Override
  public int getItemViewType(int position) {
    return defaultViewType;
  }

  @Override
  public int getItemCount() {
    // Returns 0 while no list has been set.
    return groups == null ? 0 : groups.size();
  }

  public void setGroups(List<Group> groups) {
    // Stores the list as given and notifies nothing.
    this.groups = groups;
  }

  public void setListener(GroupActionListener listener) {
    this.listener = listener;
  }

  public class GroupInfoViewHolder extends RecyclerView.ViewHolder {

    // set when a swipe starts so that the click ending it is ignored
    private AtomicBoolean suppressClick = new AtomicBoolean(false);
    /**
     * The group last bound to this holder. The constructor's listeners read it at click time, so
     * they follow each rebind without being set again.
     */
    Group group;

    @BindView(R.id.txt_name)
    TextView nameTextView;

    @BindView(R.id.txt_quantity)
    TextView amountTextView;

    @BindView(R.id.btn_preferences)
    ImageButton prefButton;

    @BindView(R.id.switch_on_off)
    SwitchCompat onOffSwitch;

    @BindView(R.id.swipe_layout)
    protected SwipeLayout swipeLayout;

    @BindView(R.id.swipe_background)
    protected ConstraintLayout swipeBackground;

    public GroupInfoViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      itemView.setOnClickListener(v -> {
        if (listener != null) {
          // The flag is checked only when a listener is set; without a listener it stays set until
          // a later click with a listener present.
          if (suppressClick.get()) {
            suppressClick.set(false);
            return;
          }

          listener.onGroupClick(group);
        }
      });

      itemView.setOnLongClickListener(v -> {

        if (listener != null) {
          // The long press shares the flag with the tap, so whichever comes first after a swipe is
          // dropped. The dropped long press still returns true, consuming the press.
          if (suppressClick.get()) {
            suppressClick.set(false);
            return true;
          }

          listener.onGroupLongClick(group);
        }

        return true;
      });

      // The preferences button reports through onGroupLongClick, the same callback as a long press
      // on the row, and it ignores suppressClick.
      prefButton.setOnClickListener(v -> {
        if (listener != null) {
          listener.onGroupLongClick(group);
        }
      });

      onOffSwitch.setOnClickListener(v -> {
        if (listener != null) {
          listener.onGroupToggle(group);
        }

        // After the listener runs, the switch is reset to group.expanded, so its checked state
        // follows that field rather than the tap itself. For example, if expanded is still false,
        // the switch goes back to off.
        onOffSwitch.setChecked(group.expanded);
      });

      swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
        @Override
        public void onStartOpen(SwipeLayout layout) {
          // also set in onStartClose, so either swipe callback makes the next tap or long press a no-op
          suppressClick.set(true);
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {
        }

        @Override
        public void onOpen(SwipeLayout layout) {
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
          suppressClick.set(true);
        }

        @Override
        public void onClose(SwipeLayout layout) {
        }
      });
    }

    public void bindGroup(Group group) {
      this.group = group;

      nameTextView.setText(group.name);
      // Shows the number of bulbs in the group, or "0" when the group's bulb list is null.
      amountTextView.setText(group.bulbs == null ? "0" : Integer.toString(group.bulbs.size()));

      onOffSwitch.setChecked(group.expanded);
    }
  }

  public class AddGroupViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.btn_add_group)
    Button addGroupButton;

    protected AddGroupViewHolder() {
      super(null);
    }
  }
}
