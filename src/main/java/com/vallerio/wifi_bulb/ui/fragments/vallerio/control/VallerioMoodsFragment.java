/*
 * Shows the preset light moods in a three-column grid and turns a bulb mood on or off when a cell
 * is toggled. Views are bound in onCreateView, and the adapter and its listener are built in
 * onViewCreated. A toggle sends either the mood or a green level through sendCommand, updates the
 * adapter's selection and tells the host if it implements MoodToggleListener. Commands go to the
 * bulbs of VallerioControlActivity when that is the hosting activity.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Mood;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioMoodsAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.util.EventBus;

import java.util.Arrays;

import rx.Observable;

public class VallerioMoodsFragment extends DeviceFragment {

    public static final String TAG = "VallerioMoodsFragment";

    @BindView(R.id.moods_grid)
    protected RecyclerView moodsRecyclerView;

    private VallerioMoodsAdapter adapter;
    private VallerioMoodsAdapter.OnMoodActionListener adapterListener;

    protected EventBus eventBus;

    /**
     * Host callback that receives the new on/off state after every mood toggle.
     */
    public interface MoodToggleListener extends BaseFragment.Host {
        void onToggled(boolean on);
    }

    private MoodToggleListener stateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_moods_vallerio, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is created first so that setupRecyclerView can pass a non-null listener to
        // the new adapter.
        createAdapterListener();
        setupRecyclerView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is rebuilt from Mood.PRESETS on every start, with no database read.
        adapter.reset();
        adapter.addMoods(Arrays.asList(Mood.PRESETS));
    }

    @Override
    public void setHost(BaseFragment.Host host) {
        // A host that does not implement MoodToggleListener leaves stateListener unchanged, so a
        // null listener means toggles notify no one.
        if (!(host instanceof MoodToggleListener)) return;
        stateListener = (MoodToggleListener) host;
    }

    public void clearMoods() {
        adapter.clearMoods();
    }

    private void createAdapterListener() {
        // Turning a mood off sends a green level instead of a mood command; the adapter selection
        // and the host are updated in both cases, after the command is handed to sendCommand.
        adapterListener = (mood, enabled) -> {
            if (!enabled) sendCommand(createColorCommand(Color.GREEN));
            else sendCommand(createMoodCommand(mood));
            setMoodEnabled(mood, enabled);
            if (stateListener != null) stateListener.onToggled(enabled);
        };
    }

    private void setMoodEnabled(Mood mood, boolean enabled) {
        adapter.setMoodSelected(mood, enabled);
    }

    private void setupRecyclerView(View view) {
        adapter = new VallerioMoodsAdapter();
        adapter.setListener(adapterListener);
        moodsRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        moodsRecyclerView.setHasFixedSize(true);
        moodsRecyclerView.setAdapter(adapter);
    }

    private Observable<byte[]> createColorCommand(int color) {
        final FragmentActivity activity = getActivity();
        // Inside VallerioControlActivity the command carries that activity's bulbs; anywhere else
        // the overload without bulbs is used.
        if (activity instanceof VallerioControlActivity) {
            return bulbManager.sendLevelTo(color, ((VallerioControlActivity) activity).getBulbs());
        } else {
            return bulbManager.sendLevel(color);
        }
    }

    /**
     * Sends to the control activity's bulbs when it is the host activity, otherwise uses the
     * overload without bulbs.
     */
    private Observable<byte[]> createMoodCommand(Mood mood) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof VallerioControlActivity) {
            return bulbManager.setMoodOf(mood, ((VallerioControlActivity) activity).getBulbs());
        } else {
            return bulbManager.setMood(mood);
        }
    }
}
