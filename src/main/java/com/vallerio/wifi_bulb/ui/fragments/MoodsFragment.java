/*
 * Shows the fixed preset moods in a three-column grid and sends the one tapped to the bulbs.
 * Tapping the currently selected mood again clears the selection. It then sends the bulb's last
 * reported color value as a raw level instead. onBulbChanged keeps that value current. Requests go
 * to ControlActivity's bulbs when hosted there, otherwise to bulbManager's default target.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.adapters.MoodsAdapter;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class MoodsFragment extends BaseDeviceFragment {

    public static final String TAG = MoodsFragment.class.getName();

    /**
     * A fixed-size list view over the PRESETS array; this fragment never adds to or removes from
     * it.
     */
    private List<Mood> moods = Arrays.asList(Mood.PRESETS);

    /**
     * Holds the color from the latest onBulbChanged, and stays 0 until the first such call.
     */
    private int currentMoodValue;

    protected MoodsAdapter adapter;

    @BindView(R.id.moods_list)
    protected RecyclerView moodsRecyclerView;
    private Mood selectedMood;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        moodsRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        moodsRecyclerView.setHasFixedSize(true);

        adapter = new MoodsAdapter(moods);
        adapter.setListener(mood -> {
            // Example: tapping A sends A; tapping A again clears the selection and sends
            // currentMoodValue; tapping B then sends B. Only selections are logged.
            if (!mood.equals(selectedMood)) {
                logEvent("click", "button", "Selected moods");
                selectedMood = mood;
                subscribeBytes(createMoodRequest(mood));
            } else {
                selectedMood = null;
                subscribeBytes(createRawMoodRequest(currentMoodValue));
            }
        });

        moodsRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onStart() {
        super.onStart();
        logEventWithExtra("view", "screen", "Moods", "");
    }

    @Override
    protected void onBulbChanged(Bulb bulb) {
        currentMoodValue = bulb.info.color;
    }


    private Observable<byte[]> createRawMoodRequest(int moodValue) {
        FragmentActivity activity = getActivity();

        if (activity instanceof ControlActivity) {
            // When hosted by ControlActivity the raw value goes to that activity's bulbs;
            // elsewhere sendLevel chooses the target.
            return bulbManager.sendLevelTo(moodValue, ((ControlActivity) activity).getBulbs());

        } else {
            return bulbManager.sendLevel(moodValue);

        }
    }


    private Observable<byte[]> createMoodRequest(Mood mood) {
        FragmentActivity activity = getActivity();

        if (activity instanceof ControlActivity) {
            // Same routing as the raw request, but sending the preset mood itself.
            return bulbManager.setMoodOf(mood, ((ControlActivity) activity).getBulbs());

        } else {
            return bulbManager.setMood(mood);

        }
    }

    @Override
    public String getClassName() {
        return "Moods";
    }
}
