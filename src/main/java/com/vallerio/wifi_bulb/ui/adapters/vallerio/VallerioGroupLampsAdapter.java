/*
 * Lists bulbs for choosing the members of a group. Each row is painted white when selected and in
 * the disconnected text color otherwise. Two lists drive it: bulbs holds the rows and
 * selectedBulbs holds the chosen ones, matched by Bulb.equals through contains and indexOf.
 * Tapping a row only reports its position to LampSelectListener and changes no selection.
 * selectAt, deselectAt, selectBulb and deselectBulb change selectedBulbs and redraw the affected
 * row, while addBulbs and selectBulbs redraw every row.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;

import java.util.ArrayList;
import java.util.List;

public class VallerioGroupLampsAdapter extends RecyclerView.Adapter {

  public final static String TAG = "com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioGroupLampsAdapter";

  public interface LampSelectListener {
    void onLampClick(int position);
  }

  private List<Bulb> bulbs;
  private List<Bulb> selectedBulbs;

  private LampSelectListener listener;

  public VallerioGroupLampsAdapter() {
    bulbs = new ArrayList<>();
    selectedBulbs = new ArrayList<>();
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createGroupLampViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindGroupLampViewHolder((GroupLampViewHolder) holder, position);
  }

  public GroupLampViewHolder createGroupLampViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    View itemView = inflater.inflate(R.layout.item_lamp_of_group_vallerio, parent, false);

    return new GroupLampViewHolder(itemView);
  }

  public void bindGroupLampViewHolder(GroupLampViewHolder holder, int position) {
    // Selection is found by equality against selectedBulbs, so any Bulb instance equal to a
    // selected one shows as selected.
    boolean selected = selectedBulbs.contains(bulbs.get(position));

    // The same color tints the name, the icon and the check mark, so the whole row switches
    // between its two colors together.
    int color = resolveTextColor(holder.imageChecker.getContext(), selected);

    holder.nameTextView.setText(bulbs.get(position).name);
    holder.nameTextView.setTextColor(color);

    holder.iconImageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    holder.imageChecker.setColorFilter(color, PorterDuff.Mode.SRC_IN);

    // The lambda captures the position given to this bind and passes that index into bulbs to the
    // listener.
    holder.itemView.setOnClickListener(v -> {
      if (listener == null)
        return;

      listener.onLampClick(position);
    });
  }

  @Override
  public int getItemCount() {
    return bulbs.size();
  }

  /**
   * From API 23 it uses Context.getColor; on older versions it uses Resources.getColor without a
   * theme. Both return white when selected and the disconnected text color otherwise.
   */
  private int resolveTextColor(Context context, boolean selected) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      return selected ? context.getColor(R.color.colorWhiteVallerio) : context.getColor(R.color.colorTextDisconnectedVallerio);

    return selected ? context.getResources().getColor(R.color.colorWhiteVallerio) : context.getResources().getColor(R.color.colorTextDisconnectedVallerio);
  }

  /**
   * Empties the rows without notifying; the next notifyDataSetChanged, such as the one in
   * addBulbs, redraws the list.
   */
  public void clearBulbs() {
    bulbs.clear();
  }

  public void addBulbs(List<Bulb> bulbs) {
    this.bulbs.addAll(bulbs);
    notifyDataSetChanged();
  }

  /**
   * Empties the selection without notifying; rows are repainted on the next notify call, such as
   * the one in selectBulbs.
   */
  public void clearSelected() {
    selectedBulbs.clear();
  }

  public void selectBulbs(List<Bulb> bulbs) {
    // Appends every given bulb, including ones already selected, whereas selectBulb skips a bulb
    // that is already present.
    this.selectedBulbs.addAll(bulbs);
    notifyDataSetChanged();
  }

  public boolean isSelected(int index) {
    return selectedBulbs.contains(bulbs.get(index));
  }

  public void deselectAt(int index) {
    deselectBulb(bulbs.get(index));
  }

  public void selectAt(int index) {
    selectBulb(bulbs.get(index));
  }

  /**
   * Does nothing if an equal bulb is already selected. Otherwise it adds the bulb and redraws only
   * the row at that bulb's index in bulbs.
   */
  public void selectBulb(Bulb bulb) {
    if (selectedBulbs.indexOf(bulb) > -1)
      return;

    selectedBulbs.add(bulb);

    notifyItemChanged(bulbs.indexOf(bulb));
  }

  public void deselectBulb(Bulb bulb) {
    if (selectedBulbs.indexOf(bulb) < 0)
      return;

    // remove(Object) drops only the first entry equal to the bulb.
    selectedBulbs.remove(bulb);

    notifyItemChanged(bulbs.indexOf(bulb));
  }

  /**
   * Returns the adapter's own list, so changes the caller makes to it change the selection
   * directly.
   */
  public List<Bulb> getSelectedBulbs() {
    return selectedBulbs;
  }

  public void setListener(LampSelectListener listener) {
    this.listener = listener;
  }

  public class GroupLampViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.img_icon)
    protected ImageView iconImageView;

    @BindView(R.id.img_checker)
    protected ImageView imageChecker;

    @BindView(R.id.txt_name)
    TextView nameTextView;

    public GroupLampViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }
  }

}
