/*
 * Lists WiFi networks by SSID with a security icon and reports the tapped network to an optional
 * WifiNetworkListener. Networks arrive one at a time through addNetwork, which appends and
 * notifies only the new position. clear empties the list with a full refresh. addNetwork accepts
 * repeats, so callers check containsNetwork first to avoid duplicate rows. Row views reach the
 * adapter through the ButterKnife fields of WifiNetworkViewHolder.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;

import java.util.ArrayList;
import java.util.List;

public class VallerioWifiNetworksAdapter extends RecyclerView.Adapter {

    private static final String tag = VallerioWifiNetworksAdapter.class.getSimpleName();

    private List<WifiNetwork> networks = new ArrayList<>();
    private WifiNetworkListener listener;

    public void setListener(WifiNetworkListener listener) {
        this.listener = listener;
    }

    public void clear() {
        networks.clear();
        notifyDataSetChanged();
    }

    public void addNetwork(WifiNetwork network) {
        networks.add(network);
        // After the append the new item sits at size - 1; for example, the third network added is
        // inserted at position 2.
        notifyItemInserted(networks.size() - 1);
    }

    public boolean containsNetwork(WifiNetwork network) {
        // Relies on List.contains and so on WifiNetwork.equals to decide whether two entries are
        // the same network.
        return networks.contains(network);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public WifiNetworkViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new WifiNetworkViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wifi_network_vallerio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((WifiNetworkViewHolder) holder, position);
    }

    public void bindViewHolder(WifiNetworkViewHolder holder, int position) {
        WifiNetwork network = networks.get(position);

        holder.nameTextView.setText(network.ssid);
        // Type 4 gets the open-network icon, every other type the locked one
        holder.indicatorImage.setImageResource(network.security == 4
                ? R.drawable.ic_wifi_vallerio : R.drawable.ic_wifi_lock_vallerio);

        // The lambda captures this row's network, and a fresh listener is set on each bind so
        // recycled rows report the right one; the listener field is read at click time, so a
        // listener set after binding still gets the click.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNetworkSelected(network);
            }
        });
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }


    public static class WifiNetworkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_indicator)
        protected ImageView indicatorImage;

        @BindView(R.id.txt_name)
        protected TextView nameTextView;

        public WifiNetworkViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface WifiNetworkListener {
        void onNetworkSelected(WifiNetwork network);
    }
}
