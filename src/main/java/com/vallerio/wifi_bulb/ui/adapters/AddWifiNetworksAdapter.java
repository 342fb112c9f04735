/*
 * Shows a list of Wi-Fi networks by SSID and reports which one the user taps. Callers fill it
 * through clear and addNetwork, which each notify the RecyclerView, and can check containsNetwork
 * before adding. Every row uses the same holder, colored from the current ThemeManager theme at
 * bind time, and taps go to the OnNetworkClickListener set with setListener.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class AddWifiNetworksAdapter extends RecyclerView.Adapter {

    private static final String TAG = "AddWifiNetworksAdapter";
    private OnNetworkClickListener listener;
    private List<WifiNetwork> networks = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates WifiDeviceViewHolder.
        bindWifiDevice((WifiDeviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWifiDeviceViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored; every row inflates item_wifi_device.
     */
    public WifiDeviceViewHolder createWifiDeviceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_device, parent, false);
        return new WifiDeviceViewHolder(view);
    }

    public void bindWifiDevice(WifiDeviceViewHolder holder, int position) {
        final WifiNetwork network = networks.get(position);
        Context context = holder.titleTextView.getContext();
        holder.titleTextView.setText(network.ssid);
        // theme 0 is the day theme
        if (ThemeManager.getTheme() == 0) {
            holder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.dayTextColor));
            holder.shadowImageView.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_white));
        } else {
            holder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.nightTextColor));
            holder.shadowImageView.setBackground(ContextCompat.getDrawable(context, R.drawable.shadow_dark));
        }
        // Only the title text is tappable. The handler is re-attached on every bind so a recycled
        // holder reports the network of its current position, and the listener is read at tap
        // time, so setListener may be called after rows are shown; with no listener a tap does
        // nothing.
        holder.titleTextView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onNetworkClicked(network);
            }
        });
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    public void setListener(OnNetworkClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // notifyDataSetChanged redraws the whole list after it is emptied.
        networks.clear();
        notifyDataSetChanged();
    }

    public void addNetwork(WifiNetwork ssid) {
        networks.add(ssid);
        // The new item sits at the last index, so only that position is announced; with 3 networks
        // already present the insert is reported at position 3.
        notifyItemInserted(networks.size() - 1);
    }

    public boolean containsNetwork(WifiNetwork network) {
        // List.contains compares with WifiNetwork.equals, so the duplicate check depends on how
        // that class compares networks.
        return networks.contains(network);
    }

    public interface OnNetworkClickListener {
        void onNetworkClicked(WifiNetwork ssid);
    }

    /**
     * View holder
     */

    public static class WifiDeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title) protected TextView titleTextView;
        @BindView(R.id.img_shadow) protected ImageView shadowImageView;

        /**
         * ButterKnife.bind fills the annotated views from itemView; they are null until this call
         * returns.
         */
        public WifiDeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
