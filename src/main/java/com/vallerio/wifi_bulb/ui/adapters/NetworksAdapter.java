/*
 * Lists Wi-Fi networks for the user to pick, with one extra info row after the last network.
 * getItemViewType maps positions below the list size to network rows and the rest to the info row,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder either binds a network or
 * applies the theme to the info row. Networks arrive one at a time through add, which announces
 * each insertion, while clear empties the list; clicks go to the single NetworkListener.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Wi-Fi network selection.
 */
public class NetworksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type ids returned by getItemViewType and used as case labels in onCreateViewHolder.
     */
    final int networkViewType = 0;
    final int infoViewType = 1;
    private static final String TAG = "NetworksAdapter";

    private List<WifiNetwork> networks;
    private NetworkListener listener;

    /**
     * Listener for network and info item clicks.
     */
    public interface NetworkListener {
        void onNetworkClick(WifiNetwork network);

        void onInfoClick();
    }

    /**
     * View holder for regular Wi-Fi network.
     */
    public class NetworkViewHolder extends RecyclerView.ViewHolder {

        /**
         * Network last bound. The click listener set in the constructor reads it at click time, so
         * it reports the network the row currently shows.
         */
        WifiNetwork network;
        @BindView(R.id.txt_name) TextView nameTextView;
        @BindView(R.id.img_wifi) ImageView wifiImageView;

        public NetworkViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNetworkClick(network);
                }
            });
        }

        /**
         * Binds WiFi to the view.
         * @param network for binding.
         */
        public void bind(WifiNetwork network) {
            this.network = network;

            nameTextView.setText(network.ssid);

            // Theme 0 uses day colors and theme 1 night colors; other values leave the row as it
            // was.
            if(ThemeManager.getTheme() == 0) {
                nameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.dayTextColor));
                itemView.setBackgroundResource(R.color.dayItemBackground);
                // A security value of 4 shows the plain wifi icon; any other value shows a lock
                // icon whose variant depends on the theme.
                if (4 == network.security)
                    wifiImageView.setImageResource(R.drawable.wifi);
                else
                    wifiImageView.setImageResource(R.drawable.wifilockwhite);
            }

            if(ThemeManager.getTheme() == 1) {
                nameTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.nightTextColor));
                itemView.setBackgroundResource(R.color.nightItemBackground);
                if (4 == network.security)
                    wifiImageView.setImageResource(R.drawable.wifi);
                else
                    wifiImageView.setImageResource(R.drawable.wifilockdark);
            }

        }
    }

    /**
     * View holder for special case of 'Other network' list item.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_other) Button otherButton;

        public InfoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            otherButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onInfoClick();
                }
            });
        }

        /**
         * Called from onBindViewHolder each time the info row is bound, so a theme change takes
         * effect when the row is rebound.
         */
        public void applyTheme() {
            if(ThemeManager.getTheme() == 0) {
                itemView.setBackgroundResource(R.color.dayBackground);
                otherButton.setTextColor(ContextCompat.getColorStateList(itemView.getContext(),R.color.selector_button_day));
            }

            if(ThemeManager.getTheme() == 1) {
                itemView.setBackgroundResource(R.color.nightBackground);
                otherButton.setTextColor(ContextCompat.getColorStateList(itemView.getContext(),R.color.selector_button_night));
            }
        }
    }

    public NetworksAdapter() {
        networks = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case networkViewType:
                return new NetworkViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network, parent, false));
            case infoViewType:
                return new InfoViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_bottom, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With three networks, positions 0 to 2 read networks.get(position) and position 3 is the
        // info row.
        if(getItemViewType(position) == networkViewType) {
            WifiNetwork network = networks.get(position);
            ((NetworkViewHolder) holder).bind(network);
        } else {
            ((InfoViewHolder) holder).applyTheme();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position < networks.size()) {
            return networkViewType;
        }
        return infoViewType;
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the info row, so an empty list still shows it.
        return networks != null ? 1 + networks.size() : 1;
    }

    public void clear() {
        networks.clear();
        notifyDataSetChanged();
    }

    public void add(WifiNetwork network) {
        networks.add(network);
        // The new network takes index size - 1, just before the info row. Announcing only that
        // insertion pushes the info row down one place.
        notifyItemInserted(networks.size() - 1);
    }

    /**
     * Uses WifiNetwork.equals. add itself accepts duplicates, so a caller can check here first.
     */
    public boolean contains(WifiNetwork network) {
        return networks.contains(network);
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }
}
