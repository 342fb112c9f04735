/*
 * Renders a list of Bulb records as rows and forwards row actions to an OnBulbActionListener. Each
 * BulbInfoViewHolder sets up its click handlers once. On every bind it restyles itself from the
 * bulb's connected, info, dirty and name fields and from the current ThemeManager theme, and
 * getBulbIcon tints the bulb icon with the bulb's reported color. The list given to setBulbs is
 * read directly on each bind, so callers keep it and must notify the adapter after changing it.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.ColorUtils;

import java.util.List;

public class BulbsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = BulbsAdapter.class.getName();

    /**
     * A final int with a constant initializer is a compile-time constant, which is what lets it
     * serve as a case label in the switches below.
     */
    private final int bulbViewType = 0;

    private OnBulbActionListener listener;

    private List<Bulb> bulbs;
    private boolean showNewBulbs;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns bulbViewType, so the null default is never reached.
        switch (viewType) {
            case bulbViewType:
                View bulbView = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_bulb, parent, false);
                return new BulbInfoViewHolder(bulbView);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case bulbViewType:
                BulbInfoViewHolder bulbInfoViewHolder = (BulbInfoViewHolder) holder;
                Bulb bulb = bulbs.get(position);
                bulbInfoViewHolder.bind(bulb);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return bulbViewType;
    }

    @Override
    public int getItemCount() {
        // A list not yet set counts as empty.
        if (bulbs == null) {
            return 0;
        }
        return bulbs.size();
    }

    /**
     * Inner rather than static so the click handlers can read the adapter's current listener.
     */
    public class BulbInfoViewHolder extends RecyclerView.ViewHolder {

        /**
         * The bulb last passed to bind; the click handlers read this field at tap time, so a
         * recycled holder reports the bulb it currently shows.
         */
        Bulb bulb;

        @BindView(R.id.bulb_container)
        ViewGroup bulbViewGroup;

        @BindView(R.id.btn_on_off)
        ImageButton onOffButton;

        @BindView(R.id.btn_edit)
        ImageButton editImageButton;

        @BindView(R.id.txt_name)
        TextView nameTextView;

        @BindView(R.id.img_icon)
        protected ImageView iconImageView;

        @BindView(R.id.btn_add)
        protected ImageButton addBulbButton;

        @BindView(R.id.img_shadow)
        protected ImageView shadowImageView;

        @BindView(R.id.container_new_bulbs)
        protected ViewGroup newBulbsContainer;

        @BindView(R.id.img_shadow_new_bulbs)
        protected ImageView newBulbsShadowImageView;

        @BindView(R.id.txt_new_bulbs)
        protected TextView newBulbsTextView;

        public BulbInfoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Row taps and power taps are ignored while the bulb is disconnected; settings and add
            // taps below fire whatever the connection state. A null listener drops every tap.
            bulbViewGroup.setOnClickListener(v -> {
                if (listener != null && bulb.connected) {
                    listener.onBulbClicked(bulb);
                }
            });

            onOffButton.setOnClickListener(v -> {
                if (listener != null && bulb.connected) {
                    listener.onBulbPowerClicked(bulb);
                }
            });
            editImageButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBulbSettingsClicked(bulb);
                }
            });
            addBulbButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBulbAddClicked(bulb);
                }
            });
        }

        /**
         * Visibility, text and icons are set in both branches of each check because holders are
         * reused and would otherwise keep another bulb's look.
         */
        public void bind(Bulb bulb) {
            this.bulb = bulb;

            // INVISIBLE hides the shadow but keeps its layout space.
            shadowImageView.setVisibility(bulb.connected ? View.VISIBLE : View.INVISIBLE);

            // Disconnected bulbs show their name at a quarter of full opacity.
            nameTextView.setAlpha(bulb.connected ? 1.0f : 0.25f);

            // theme 0 is the day theme, 1 the night theme
            if (ThemeManager.getTheme() == 0) {
                bulbViewGroup.setBackgroundResource(bulb.connected ? R.color.dayItemBackground : R.color.color_transparent);
                newBulbsContainer.setBackgroundResource(R.color.dayItemBackground);
                newBulbsTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dayTextColor));
                nameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.dayTextColor));
                shadowImageView.setBackgroundResource(R.drawable.shadow_white);
                newBulbsShadowImageView.setBackgroundResource(R.drawable.shadow_white);
                // A connected bulb shows the on icon only when info exists and reports on, so
                // missing info reads as off; a disconnected bulb gets the lost icon.
                if (bulb.connected) {
                    if (bulb.info != null && bulb.info.on) {
                        onOffButton.setImageResource(R.drawable.onbulb_white);
                    } else {
                        onOffButton.setImageResource(R.drawable.offbulb_white);
                    }
                } else {
                    if (ThemeManager.getTheme() == 1) {
                        onOffButton.setImageResource(R.drawable.iconlost);
                    } else {
                        onOffButton.setImageResource(R.drawable.iconlost_white);
                    }
                }
            }

            // Mirrors the day block with night colors and drawables; a theme value other than 0 or
            // 1 runs neither block, leaving whatever colors the holder had from an earlier bind.
            if (ThemeManager.getTheme() == 1) {
                bulbViewGroup.setBackgroundResource(bulb.connected ? R.color.nightItemBackground : R.color.color_transparent);
                newBulbsContainer.setBackgroundResource(R.color.nightItemBackground);
                newBulbsTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.nightTextColor));
                nameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.nightTextColor));
                shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
                newBulbsShadowImageView.setBackgroundResource(R.drawable.shadow_dark);
                if (bulb.connected) {
                    if (bulb.info != null && bulb.info.on) {
                        onOffButton.setImageResource(R.drawable.onbulb);
                    } else {
                        onOffButton.setImageResource(R.drawable.offbulb);
                    }
                } else {
                    if (ThemeManager.getTheme() == 1) {
                        onOffButton.setImageResource(R.drawable.iconlost);
                    } else {
                        onOffButton.setImageResource(R.drawable.iconlost_white);
                    }
                }
            }

            // dirty alone decides whether the new-bulbs strip and its shadow show; GONE also
            // removes their space.
            if (bulb.dirty) {
                newBulbsContainer.setVisibility(View.VISIBLE);
                newBulbsShadowImageView.setVisibility(View.VISIBLE);
            } else {
                newBulbsContainer.setVisibility(View.GONE);
                newBulbsShadowImageView.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats null and empty alike; such a bulb shows pendingName and
            // offers the add button in place of the edit button.
            if (TextUtils.isEmpty(bulb.name)) {
                editImageButton.setVisibility(View.GONE);
                addBulbButton.setVisibility(View.VISIBLE);
                nameTextView.setText(bulb.pendingName);
            } else {
                nameTextView.setText(bulb.name);
                editImageButton.setVisibility(View.VISIBLE);
                addBulbButton.setVisibility(View.GONE);
            }

            // The settings icon switches to a lost variant, chosen by theme, when the bulb is
            // disconnected.
            if (bulb.connected) {
                editImageButton.setImageResource(R.drawable.settingbulb);
            } else {
                if (ThemeManager.getTheme() == 1) {
                    editImageButton.setImageResource(R.drawable.settinglostbulb);

                } else {
                    editImageButton.setImageResource(R.drawable.settinglostbulb_white);
                }
            }

            // Disabling clicks stops the power button from reacting, on top of the connected check
            // in its handler.
            onOffButton.setClickable(bulb.connected);

            iconImageView.setImageDrawable(getBulbIcon(bulb, itemView.getContext()));
        }
    }

    /**
     * Returns a tinted copy of the bulb icon for a connected bulb and a themed lost-bulb drawable
     * otherwise. With info present the reported color is used. A zero brightness is first
     * rewritten to 100 on the bulb's own info object, where it persists after this call, and a
     * pure black color is replaced by a fixed hex color passed through ColorUtils.withBrightness
     * with that brightness. Example: black at brightness 0 ends as brightness 100, and the fixed
     * color is passed with 100.
     */
    private Drawable getBulbIcon(Bulb bulb, Context context) {
        if (bulb.connected) {
            // The value from ColorUtils.randomColor() is kept only when the bulb has no info.
            int color = ColorUtils.randomColor();
            if (bulb.info != null) {
                color = bulb.info.color;
                if (bulb.info.brightness == 0) {
                    bulb.info.brightness = 100;
                }
                if (color == Color.BLACK) {
                    color = ColorUtils.withBrightness(Color.parseColor("#C0C0C0"), bulb.info.brightness);
                }
            }

            Drawable tintDrawable = ContextCompat.getDrawable(context, R.drawable.iconbulb);
            // mutate gives this drawable its own state so the color filter does not tint other
            // uses of iconbulb.
            tintDrawable = DrawableCompat.wrap(tintDrawable).mutate();
            // MULTIPLY scales the icon's pixels by the color, so white areas take the color and
            // dark areas stay dark.
            tintDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            return tintDrawable;
        }
        // Theme 1 picks lostbulb; any other theme gets bulb_lost_white.
        if (ThemeManager.getTheme() == 1) {
            return ContextCompat.getDrawable(context, R.drawable.lostbulb);
        }
        return ContextCompat.getDrawable(context, R.drawable.bulb_lost_white);
    }

    public void setListener(OnBulbActionListener listener) {
        this.listener = listener;
    }

    public void setBulbs(List<Bulb> bulbs) {
        // Only the reference is stored; the caller must call a notify method for the rows to
        // update.
        this.bulbs = bulbs;
    }

    public void setShowNewBulbs(boolean showNewBulbs) {
        this.showNewBulbs = showNewBulbs;
    }

    public boolean isShowNewBulbs() {
        return showNewBulbs;
    }

    /**
     * Callbacks for row actions; each receives the bulb bound to the tapped row.
     */
    public interface OnBulbActionListener {
        void onBulbClicked(Bulb bulb);

        void onBulbPowerClicked(Bulb bulb);

        void onBulbSettingsClicked(Bulb bulb);

        void onBulbAddClicked(Bulb bulb);
    }
}
