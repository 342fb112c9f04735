/*
 * Shows stored light modes in a three-column grid and turns a bulb mode on or off when a cell is
 * toggled. Views are bound in onCreateView, and the adapter and its listener are built in
 * onViewCreated. onStart resets the adapter and reloads every mode, with its colors, from the
 * database asynchronously. A toggle sends either the mode or a green level through sendCommand,
 * updates the adapter's selection and tells the host if it implements ModeToggleListener. Commands
 * go to the bulbs of VallerioControlActivity when that is the hosting activity.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.content.Intent;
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
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.ModeColor;
import com.vallerio.wifi_bulb.database.data.ModeColorTable;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioControlActivity;
import com.vallerio.wifi_bulb.ui.activities.vallerio.VallerioEditModeActivity;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioModesAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.util.EventBus;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

public class VallerioModesFragment extends DeviceFragment {

    public static final String TAG = "VallerioModesFragment";

    @BindView(R.id.modes_grid)
    protected RecyclerView modesRecyclerView;

    private VallerioModesAdapter adapter;
    private VallerioModesAdapter.OnModeActionListener adapterListener;

    protected EventBus eventBus;

    /**
     * Host callback that receives the new on/off state after every mode toggle, once the command
     * has been handed to sendCommand.
     */
    public interface ModeToggleListener extends BaseFragment.Host {
        void onToggled(boolean on);
    }

    private ModeToggleListener stateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_modes_vallerio, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener must exist before setupRecyclerView hands it to the adapter; in the reverse
        // order the adapter would be given null.
        createAdapterListener();
        setupRecyclerView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The reset runs before the asynchronous load starts, so the modes that loadModes delivers
        // later reach an adapter that has already been reset.
        adapter.reset();
        loadModes();
    }

    @Override
    public void setHost(BaseFragment.Host host) {
        // A host that does not implement ModeToggleListener is ignored and any earlier listener is
        // kept; if no host ever matches, stateListener stays null and toggles notify no one.
        if (!(host instanceof ModeToggleListener)) return;
        stateListener = (ModeToggleListener) host;
    }

    /**
     * A negative index means the adapter does not hold this mode, so it is appended; otherwise
     * only that row is redrawn, e.g. index 2 gives notifyItemChanged(2).
     */
    public void updateMode(Mode mode) {
        final int index = adapter.getModeIndex(mode);
        if (index < 0) adapter.addMode(mode);
        else adapter.notifyItemChanged(index);
    }

    private void createAdapterListener() {
        adapterListener = new VallerioModesAdapter.OnModeActionListener() {
            @Override
            public void onModeToggled(Mode mode, boolean enabled) {
                // Turning a mode off sends a plain green level rather than a mode command; in both
                // cases the selection and the host are updated afterwards.
                if (!enabled) sendCommand(createColorCommand(Color.GREEN));
                else sendCommand(createModeCommand(mode));
                setModeEnabled(mode, enabled);
                if (stateListener != null) stateListener.onToggled(enabled);
            }

            @Override
            public void onModeEditRequested(Mode mode) {
                openModeEditor(mode);
            }
        };
    }

    private void setModeEnabled(Mode mode, boolean enabled) {
        adapter.setModeSelected(mode, enabled);
    }

    private void setupRecyclerView(View view) {
        adapter = new VallerioModesAdapter();
        adapter.setListener(adapterListener);
        modesRecyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        modesRecyclerView.setHasFixedSize(true);
        modesRecyclerView.setAdapter(adapter);
    }

    private void openModeEditor(Mode mode) {
        final Intent intent = new Intent(getActivity(), VallerioEditModeActivity.class);
        // The mode travels under the key "mode", which the editor activity has to read with the
        // same key.
        intent.putExtra("mode", mode);
        startActivity(intent);
    }

    // Loads all modes, then the colors of each; the modes are shown once the last color query has returned.
    public void loadModes() {
        SQLite.select().from(Mode.class).async().queryListResultCallback((transaction, modes) -> {
            // The query finishes on a callback that can arrive after the fragment is detached; in
            // that case the adapter is left alone.
            if (!isAdded()) return;
            // The counter starts at the number of modes and each color callback decrements it, so
            // only the last one adds the list. With 3 modes the counts go 2, 1, 0, and the third
            // callback adds all three. With no modes, no color query runs and nothing is added.
            final AtomicInteger remaining = new AtomicInteger(modes.size());
            for (Mode mode : modes) {
                SQLite.select().from(ModeColor.class).where(ModeColorTable.modeId.eq(mode.id)).async().queryListResultCallback((t2, colors) -> {
                    // Returning here skips the decrement, so a load interrupted by detaching never
                    // reaches zero and never adds its modes.
                    if (!isAdded()) return;
                    mode.setColors(colors);
                    // decrementAndGet is atomic, so if callbacks overlap exactly one of them sees
                    // zero and adds the modes once.
                    if (remaining.decrementAndGet() == 0 && isAdded()) {
                        adapter.addModes(modes);
                    }
                }).execute();
            }
        }).execute();
    }

    public void clearModes() {
        adapter.clearModes();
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
     * Chooses between the two overloads in the same way as createColorCommand: the control
     * activity's bulbs when hosted there, otherwise the overload without bulbs.
     */
    private Observable<byte[]> createModeCommand(Mode mode) {
        final FragmentActivity activity = getActivity();
        if (activity instanceof VallerioControlActivity) {
            return bulbManager.setModeOf(mode, ((VallerioControlActivity) activity).getBulbs());
        } else {
            return bulbManager.setMode(mode);
        }
    }
}
