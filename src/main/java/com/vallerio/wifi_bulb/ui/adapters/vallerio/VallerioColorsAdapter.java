/*
 * Shows saved colors as a list of tiles and reports a tap or long press on a tile to one
 * ColorActionListener, passing that tile's BulbColor. The list starts empty and can be replaced
 * with setColors or changed with addColor and removeColor. None of these notify the RecyclerView;
 * removeColor returns the removed position, which a caller can use to update the list view.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.graphics.PorterDuff;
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

public class VallerioColorsAdapter extends RecyclerView.Adapter {

  public final static String TAG = "VallerioColorsAdapter";

  private List<BulbColor> colors = new ArrayList<>();
  private ColorActionListener listener;

  public interface ColorActionListener {
    void onColorClick(BulbColor color);
    void onColorLongClick(BulbColor color);
  }

  public VallerioColorsAdapter() {
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createColorViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindColorViewHolder((ColorViewHolder) holder, position);
  }

  public ColorViewHolder createColorViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    View itemView = inflater.inflate(R.layout.item_saved_color_vallerio, parent, false);

    return new ColorViewHolder(itemView);
  }

  public void bindColorViewHolder(ColorViewHolder holder, int position) {
    final BulbColor color = colors.get(position);

    // Tints the view's background drawable, not its image content. SRC_IN keeps the drawable's
    // shape and fills it with the stored color.
    holder.colorImageView.getBackground().setColorFilter(color.color, PorterDuff.Mode.SRC_IN);

    holder.itemView.setOnClickListener(view -> {
      if (listener == null)
        return;

      listener.onColorClick(color);
    });

    // Returns false without a listener, so the long press is not consumed. With a listener it
    // returns true, which keeps the press from also counting as a click.
    holder.itemView.setOnLongClickListener(view -> {
      if (listener == null)
        return false;

      listener.onColorLongClick(color);

      return true;
    });
  }

  @Override
  public int getItemCount() {
    return colors.size();
  }

  public void setColors(List<BulbColor> colors) {
    // Stores the given list itself, so addColor and removeColor also change the caller's list.
    this.colors = colors;
  }

  public void addColor(BulbColor color) {
    colors.add(color);
  }

  /**
   * indexOf matches by BulbColor.equals. If the color is absent, returns -1 and changes nothing.
   * Otherwise removes the first match and returns its old index; for example, removing the color
   * at index 2 of 5 returns 2 and leaves 4 colors.
   */
  public int removeColor(BulbColor color) {
    int index = colors.indexOf(color);
    if (index < 0)
      return index;

    colors.remove(index);

    return index;
  }

  public void setListener(ColorActionListener listener) {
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
}
