/*
 * Shows every saved favourite colour from the BulbColor table in a three-column grid. Tapping a
 * colour sends it to the bulb through bulbManager.sendLevel, with the result handled by
 * subscribeBytes. A long press deletes that row and reloads the whole list. Wi-Fi and Bluetooth
 * state changes are ignored.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.ui.adapters.ColorsAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class FavouriteFragment extends BaseDeviceFragment {

    /**
     * This holds the fully qualified name of this class as a string constant.
     */
    public static final String CLASS_NAME = "com.vallerio.wifi_bulb.ui.fragments.FavouriteFragment";

    private ColorsAdapter colorsAdapter;

    @BindView(R.id.colors_list) protected RecyclerView colorsRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favourite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, so colorsRecyclerView is usable only
        // after this line.
        ButterKnife.bind(this, view);

        colorsRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        colorsRecyclerView.setHasFixedSize(true);
        colorsAdapter = new ColorsAdapter();
        colorsAdapter.setListener(new ColorsAdapter.OnColorActionListener() {
            @Override
            public void onColorClick(BulbColor item) {
                subscribeBytes(bulbManager.sendLevel(item.color));
            }

            @Override
            public void onColorLongClick(BulbColor item) {
                // The row is removed from the database first, and then the full list is queried
                // again so the grid no longer shows it.
                item.delete();
                loadColors();
            }
        });
        colorsRecyclerView.setAdapter(colorsAdapter);
        loadColors();
    }

    public void loadColors() {
        // This queries all rows with no filter or ordering and refreshes the whole adapter.
        // colorsAdapter is null until onViewCreated, so any outside call must come after the view
        // exists.
        colorsAdapter.setColors(
                SQLite.select()
                        .from(BulbColor.class)
                        .queryList());
        colorsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onWifiStateChanged(int state) {

    }

    @Override
    protected void onBluetoothStateChanged(int state) {

    }
}
