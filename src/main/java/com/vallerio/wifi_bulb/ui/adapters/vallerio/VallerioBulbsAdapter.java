/*
 * Shows a list of bulbs as swipeable rows and forwards row taps, switch taps and edit taps to one
 * BulbActionListener. setBulbs supplies the list, and RecyclerView's create and bind calls hand
 * off to createBulbViewHolder and bindBulbViewHolder. Binding sets each row's icon tint, name,
 * disconnected icon and switch from that bulb. Swipe callbacks share two pieces of state: the
 * holder's suppressClick flag, which turns the tap after a swipe into a no-op, and the
 * adapter-wide openSwipeHolder, which lets a new swipe close the row that was left open.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.util.ColorUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * one swipeable row per bulb; openSwipeHolder holds the row recorded by the swipe listener's onOpen
 * callback until onClose or closeOpenSwipe clears it
 */
public class VallerioBulbsAdapter extends RecyclerView.Adapter {

  public static final String TAG = "com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioBulbsAdapter";
  /**
   * A weak reference, so get() can return null once the holder is collected; every reader below
   * checks for that before use.
   */
  private WeakReference<BulbInfoViewHolder> openSwipeHolder;

  private List<Bulb> bulbs;
  private boolean selectable;
  private BulbActionListener listener;

  public interface BulbActionListener {
    void onBulbClick(Bulb bulb);

    void onBulbEdit(Bulb bulb);

    void onBulbPowerToggle(Bulb bulb);
  }

  public VallerioBulbsAdapter() {
    openSwipeHolder = null;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createBulbViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindBulbViewHolder((BulbInfoViewHolder) holder, position);
  }

  public BulbInfoViewHolder createBulbViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    View itemView = inflater.inflate(R.layout.item_lamp_vallerio, parent, false);

    return new BulbInfoViewHolder(itemView);
  }

  public void bindBulbViewHolder(BulbInfoViewHolder holder, int position) {
    // position indexes bulbs directly, so the list needs an entry for each position up to
    // getItemCount(). While bulbs is null, getItemCount returns 0 and no bind happens.
    Bulb bulb = bulbs.get(position);

    holder.iconImageView.setColorFilter(resolveBulbColor(holder.itemView.getContext(), bulb), PorterDuff.Mode.SRC_IN);

    holder.nameTextView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), bulb.connected ? R.color.colorTextVallerio : R.color.colorTextDisconnectedVallerio));
    // Falls back to pendingName when name is null or empty; for example, a name of "" shows
    // pendingName instead.
    holder.nameTextView.setText(TextUtils.isEmpty(bulb.name) ? bulb.pendingName : bulb.name);

    // The disconnected icon and the switch swap visibility: a connected bulb shows the switch and
    // hides the icon, and a disconnected one does the reverse. INVISIBLE keeps each view's space
    // in the layout.
    holder.imageDisconnected.setVisibility(bulb.connected ? View.INVISIBLE : View.VISIBLE);

    holder.onOffSwitch.setVisibility(bulb.connected ? View.VISIBLE : View.INVISIBLE);
    // Checked only when info exists and reports on; a bulb with null info shows its switch off.
    holder.onOffSwitch.setChecked(bulb.info != null && bulb.info.on);

    // Listeners are set again on every bind, replacing the old ones, because a recycled holder
    // would otherwise still call back with the bulb it showed before. Taps on a disconnected
    // bulb's row do nothing.
    holder.itemView.setOnClickListener(v -> {
      if (listener == null || !bulb.connected)
        return;

      // the click that ends a swipe gesture is swallowed
      if (holder.suppressClick.get()) {
        holder.suppressClick.set(false);
        return;
      }

      listener.onBulbClick(bulb);
    });

    holder.onOffSwitch.setOnClickListener(v -> {
      if (listener == null || !bulb.connected)
        return;

      listener.onBulbPowerToggle(bulb);
    });

    holder.editButton.setOnClickListener(v -> {
      // The row closes even when no listener is set; the edit callback then receives the bulb
      // captured at this bind.
      holder.swipeLayout.close(true);

      if (listener == null)
        return;

      listener.onBulbEdit(bulb);
    });

    // Without this removal, each bind would add one more listener to the same layout, and every
    // swipe would run all of them.
    holder.swipeLayout.removeAllSwipeListener();
    holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
      @Override
      public void onStartOpen(SwipeLayout layout) {
        // only one item stays swiped open at a time
        if (openSwipeHolder != null && openSwipeHolder.get() != holder) {
          // get() may return null if the holder was collected; in that case there is nothing to
          // close, but the reference is still dropped below.
          BulbInfoViewHolder openHolder = openSwipeHolder.get();
          if (openHolder != null)
            openHolder.swipeLayout.close(true);
          openSwipeHolder = null;
        }

        holder.suppressClick.set(true);
      }

      @Override
      public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
      }

      @Override
      public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {
      }

      @Override
      public void onOpen(SwipeLayout layout) {
        // Recorded only once the row is fully open, so a swipe that ends before opening never
        // becomes the open row.
        openSwipeHolder = new WeakReference<>(holder);
      }

      @Override
      public void onStartClose(SwipeLayout layout) {
        // same flag as in onStartOpen, so either callback makes the next row tap a no-op
        holder.suppressClick.set(true);
      }

      @Override
      public void onClose(SwipeLayout layout) {
        // Cleared only when this holder is the recorded one, so closing some other row leaves the
        // record of the open row intact.
        if (openSwipeHolder != null && openSwipeHolder.get() == holder) {
          openSwipeHolder = null;
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // Returns 0 while setBulbs has not been called or was given null.
    return bulbs == null ? 0 : bulbs.size();
  }

  public void closeOpenSwipe() {
    // Does nothing when no row is recorded or when its holder has been collected.
    BulbInfoViewHolder openHolder = openSwipeHolder == null ? null : openSwipeHolder.get();
    if (openHolder == null)
      return;

    openHolder.swipeLayout.close(true);
    // close(true) animates, so onClose fires later; clearing the record here drops it at once
    // rather than after the animation.
    openSwipeHolder = null;
  }

  public void setActionListener(BulbActionListener actionListener) {
    this.listener = actionListener;
  }

  public void setBulbs(List<Bulb> bulbs) {
    // Stores the given list itself, so later changes to that list appear at the next bind.
    this.bulbs = bulbs;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  /**
   * A disconnected bulb gets the disconnected text color. A connected one starts from a random
   * color, so without info it gets a new color on each bind; with info it uses info.color.
   * Example: info.color is BLACK and brightness is 0, so brightness is set to 100, and the color
   * becomes silver passed through ColorUtils.withBrightness with 100.
   */
  private int resolveBulbColor(Context context, Bulb bulb) {
    if (!bulb.connected)
      return context.getResources().getColor(R.color.colorTextDisconnectedVallerio);

    int color = ColorUtils.randomColor();

    if (bulb.info != null) {
      color = bulb.info.color;

      // This writes into the bulb's own info object, so the 0 stays replaced after this bind.
      if (bulb.info.brightness == 0)
        bulb.info.brightness = 100;

      // black is shown as silver scaled by the brightness
      if (color == Color.BLACK)
        color = ColorUtils.withBrightness(Color.parseColor("#C0C0C0"), bulb.info.brightness);
    }

    return color;
  }

  public static class BulbInfoViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by this holder's swipe listener, and read and reset by its row click listener.
     */
    private AtomicBoolean suppressClick = new AtomicBoolean(false);

    @BindView(R.id.img_icon)
    protected ImageView iconImageView;

    @BindView(R.id.txt_name)
    protected TextView nameTextView;

    @BindView(R.id.switch_on_off)
    protected SwitchCompat onOffSwitch;

    @BindView(R.id.img_disconnected)
    protected ImageView imageDisconnected;

    @BindView(R.id.swipe_layout)
    protected SwipeLayout swipeLayout;

    @BindView(R.id.swipe_background)
    protected ConstraintLayout swipeBackground;

    @BindView(R.id.btn_edit_lamp)
    protected ImageButton editButton;

    public BulbInfoViewHolder(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
    }
  }

}
