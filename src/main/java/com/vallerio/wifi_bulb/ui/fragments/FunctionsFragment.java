/*
 * Lets the user choose one lighting function from a four-column grid and set its speed with a seek
 * bar. Tapping the already-selected function clears it and sends the bulb's last colour level
 * instead. Requests go to the bulbs listed by ControlActivity when the fragment is hosted there,
 * and otherwise through bulbManager's untargeted calls. currentMode tracks the bulb's colour
 * through onBulbChanged, and selectedFunction gates whether speed changes are sent.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.adapters.FunctionsAdapter;

import java.util.Arrays;
import java.util.List;

import rx.Observable;

public class FunctionsFragment extends BaseDeviceFragment {

    private FunctionsAdapter functionsAdapter;

    /**
     * This list is fixed at construction from Function.FUNCTIONS. Arrays.asList returns a
     * fixed-size view backed by that array.
     */
    private List<Function> functions;

    /**
     * This holds the colour from the last onBulbChanged and is restored when a function is
     * deselected. It stays 0 until the first change arrives.
     */
    private int currentMode;

    /**
     * Null means no function is active; while it is null, moving the speed bar sends nothing.
     */
    private Function selectedFunction;

    @BindView(R.id.functions_list) protected RecyclerView functionsRecyclerView;
    @BindView(R.id.speed_seekbar) protected SeekBar speedSeekBar;

    public FunctionsFragment() {
        functions = Arrays.asList(Function.FUNCTIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_functions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is lifted to 1 before the conversion. With a max of 100, progress 0
                // becomes speed 99 instead of 100.
                if (progress == 0) {
                    progress = 1;
                }
                int speed = calculateSpeed(seekBar.getMax(), progress);
                if (selectedFunction != null) {
                    subscribeBytes(buildFunctionRequest(selectedFunction, (byte) speed));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        functionsRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        functionsRecyclerView.setHasFixedSize(true);
        functionsAdapter = new FunctionsAdapter(functions);
        functionsRecyclerView.setAdapter(functionsAdapter);

        functionsAdapter.setListener(selected -> {
            // This reads the bar directly without the 0-to-1 lift, so a bar at 0 with a max of 100
            // sends speed 100 here.
            int mode = calculateSpeed(speedSeekBar.getMax(), speedSeekBar.getProgress());
            // A different function, or any function when none is active, becomes selected and is
            // sent with the current speed. Tapping the active function again clears it and falls
            // back to buildDefaultRequest with currentMode.
            if (!selected.equals(selectedFunction)) {
                selectedFunction = selected;
                subscribeBytes(buildFunctionRequest(selected, (byte) mode));
            } else {
                selectedFunction = null;
                subscribeBytes(buildDefaultRequest(currentMode));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onBulbChanged(Bulb bulb) {
        // Only the colour is kept; it is what buildDefaultRequest restores.
        currentMode = bulb.info.color;
    }

    private Observable<byte[]> buildDefaultRequest(int mode) {
        FragmentActivity activity = getActivity();
        // Inside ControlActivity the level goes to that activity's list of bulbs; elsewhere
        // sendLevel is used without a target list.
        if (activity instanceof ControlActivity) {
            return bulbManager.sendLevelTo(mode,
                    ((ControlActivity) activity).getBulbs());
        } else {
            return bulbManager.sendLevel(mode);
        }
    }

    private Observable<byte[]> buildFunctionRequest(Function function, byte speed) {
        FragmentActivity activity = getActivity();
        // This follows the same targeting rule as buildDefaultRequest, but for a function plus
        // speed.
        if (activity instanceof ControlActivity) {
            return bulbManager.sendFunctionTo(function, speed,
                    ((ControlActivity) activity).getBulbs());
        } else {
            return bulbManager.sendFunction(function, speed);
        }
    }

    // the seek bar is reversed: a full bar maps to 1
    private int calculateSpeed(int maxProgress, int progress) {
        // For example, with a max of 100, progress 30 gives 70, progress 99 gives 1, progress 100
        // gives 1, and progress 0 gives 100.
        return progress == maxProgress ?
                1 :
                maxProgress - progress;
    }

    @Override
    public String getClassName() {
        return "Functions";
    }
}
