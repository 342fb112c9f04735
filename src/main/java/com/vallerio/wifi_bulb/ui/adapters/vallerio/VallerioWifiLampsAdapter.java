/*
 * Lists Wi-Fi networks by SSID and reports the network of a tapped row to OnLampSelectListener.
 * Callers add networks one at a time with addLamp and empty the list with clearLamps. containsLamp
 * lets a caller check for a network before adding it, since addLamp itself accepts duplicates.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.WifiNetwork;

import java.util.ArrayList;
import java.util.List;

public class VallerioWifiLampsAdapter extends RecyclerView.Adapter {
    private static final String TAG = "VallerioWifiLampsAdapter";

    /**
     * Display order is insertion order, and each entry becomes one row.
     */
    private List<WifiNetwork> lamps = new ArrayList<>();
    private OnLampSelectListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWifiLampViewHolder(parent, viewType);
    }

    public WifiLampViewHolder createWifiLampViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent's layout params but left unattached, because
        // RecyclerView attaches it.
        return new WifiLampViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_lamp_vallerio, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWifiLampViewHolder((WifiLampViewHolder) holder, position);
    }

    public void bindWifiLampViewHolder(WifiLampViewHolder holder, final int position) {
        final WifiNetwork wifiNetwork = lamps.get(position);
        holder.nameTextView.setText(wifiNetwork.ssid);
        // The whole row is the click target. The network is captured at bind time, so each rebind
        // replaces the handler with the new row's network.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) listener.onLampSelected(wifiNetwork);
        });
    }

    @Override
    public int getItemCount() {
        return lamps.size();
    }

    public void setOnLampSelectListener(OnLampSelectListener listener) {
        this.listener = listener;
    }

    public void clearLamps() {
        lamps.clear();
        // A full data-set change is reported because every row is removed at once.
        notifyDataSetChanged();
    }

    public void addLamp(WifiNetwork lamp) {
        lamps.add(lamp);
        // A new network always lands last, so its position is the size minus one. After 4
        // networks, the new one is at position 4.
        notifyItemInserted(lamps.size() - 1);
    }

    public boolean containsLamp(WifiNetwork network) {
        // Membership uses WifiNetwork.equals, so the result follows how that class defines
        // equality.
        return lamps.contains(network);
    }

    public interface OnLampSelectListener {
        void onLampSelected(WifiNetwork lamp);

    }

    public static class WifiLampViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_name)
        protected TextView nameTextView;

        public WifiLampViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
