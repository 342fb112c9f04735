/*
 * Lists saved custom modes from the database and lets the user add, edit and delete them, and mark
 * one as active. reloadModes fills the modes list in two async stages: first the Mode rows, then
 * each mode's ModeColor rows. It then tells the adapter to redraw. A FlowCursorList over Mode,
 * opened in onViewCreated and closed in onDestroy, triggers a reload whenever it refreshes and is
 * handed to EditModeFragment. Reloads also run on every resume. Activating a mode sends a
 * gap-filled copy of it to the bulbs, and adapter positions sit one past list indexes because of
 * the add row.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.ModeColor;
import com.vallerio.wifi_bulb.database.data.ModeColorTable;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.adapters.ModesAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;

public class ModesFragment extends BaseDeviceFragment implements ModesAdapter.ModeListener, com.raizlabs.android.dbflow.list.FlowCursorList.OnCursorRefreshListener {

    public static final String TAG = ModesFragment.class.getName();

    /**
     * Only mutated in place and never reassigned; this same instance is handed to the adapter in
     * onViewCreated.
     */
    private List<Mode> modes = new ArrayList<>();
    /**
     * Opened by observeModes, closed by unobserveModes, and passed to EditModeFragment for add and
     * edit.
     */
    private com.raizlabs.android.dbflow.list.FlowCursorList modesCursor;

    private ModesAdapter adapter;

    @BindView(R.id.list_modes)
    protected RecyclerView modesRecyclerView;
    /**
     * The mode this fragment last activated, or null when none is active.
     */
    private Mode selectedMode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vView = inflater.inflate(R.layout.fragment_modes, container, false);
        ButterKnife.bind(this, vView);
        return vView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        modesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new ModesAdapter();
        adapter.setListener(this);
        adapter.setModes(modes);

        modesRecyclerView.setAdapter(adapter);

        // Observing starts only after the adapter exists, because a cursor refresh calls
        // reloadModes, which notifies the adapter.
        observeModes();
    }

    @Override
    public void onStart() {
        super.onStart();
        logEventWithExtra("view", "screen", "Customs Mode", "");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes rows changed while this fragment was paused show up.
        reloadModes();
    }

    @Override
    public void onDestroy() {
        unobserveModes();
        super.onDestroy();
    }


    @Override
    public void onModeClick(Mode mode) {
        logEvent("click", "button", "Apply Button");
        // Clicking a mode opens the same editor with the same arguments as the edit button.
        addFragment(EditModeFragment.newInstance(mode, true, modesCursor));
    }

    @Override
    public void onModeEdit(Mode mode) {
        logEvent("click", "button", "Edit Button");
        addFragment(EditModeFragment.newInstance(mode, true, modesCursor));
    }

    @Override
    public void onModeRemove(Mode mode) {
        logEvent("click", "button", "Delete Button");
        int index = modes.indexOf(mode);
        if (index < 0) return;

        modes.remove(index);
        // The list item is removed before the async deletes run, so the row disappears without
        // waiting for the database.
        adapter.notifyItemRemoved(index + 1);

        mode.async().delete();
        // The mode's color rows are deleted separately, matched by modeId.
        SQLite.delete().from(ModeColor.class)
                .where(ModeColorTable.modeId.eq(mode.id))
                .async().execute();
    }

    @Override
    public void onAddClick() {
        logEvent("click", "button", "Add Mode Button");
        addFragment(EditModeFragment.newDefaultInstance(modesCursor));
    }


    @Override
    public void onIndicatorClick(Mode mode) {
        // The toggle has three cases. An active mode is switched off and the selection cleared,
        // with nothing sent. A mode that is already selected returns without change. Any other
        // mode replaces the previous selection and is sent. Example: with index 0 selected,
        // tapping index 2 clears index 0 and redraws row 1, then activates index 2, sends it and
        // redraws row 3.
        int index = modes.indexOf(mode);
        if (index < 0) return;

        if (mode.active) {
            mode.active = false;
            selectedMode = null;

        } else {
            if (mode.equals(selectedMode)) return;

            if (selectedMode != null) {
                selectedMode.active = false;
                int previousIndex = modes.indexOf(selectedMode);
                // The previous selection may have left the list after a reload, so its row is
                // redrawn only if it is still found.
                if (previousIndex >= 0) adapter.notifyItemChanged(previousIndex + 1);
            }

            mode.active = true;
            selectedMode = mode;

            try {
                // The filled copy is what gets sent, so the mode held in the list keeps its zero
                // slots.
                subscribeBytes(createModeRequest(cloneAndFillGaps(mode)));

            } catch (java.lang.CloneNotSupportedException e) {
                // A failed copy is only logged, and nothing is sent.
                Log.e(TAG, e.toString());
            }
        }

        // The add row comes first, so a mode's row is one past its index.
        adapter.notifyItemChanged(index + 1);
    }

    @Override
    public void onCursorRefreshed(com.raizlabs.android.dbflow.list.FlowCursorList cursor) {
        reloadModes();
    }

    public void reloadModes() {

        // Runs in two stages: first all modes, then one color query per mode. The list is
        // published only after the last color query has finished. With no modes, no color query
        // runs and the shown list is cleared at once.
        SQLite
            .select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
            .from(Mode.class)
            .async()
            .queryListResultCallback((transaction, tModeList) -> {

                // Database callbacks can arrive after the fragment is detached, so both stages
                // stop before touching the list or adapter.
                if (!isAdded()) return;

                // Starts at the number of modes; each color callback decrements it, so only the
                // last one to finish publishes. Example: 3 modes count 3, 2, 1, 0, and the update
                // happens at 0, whatever order the callbacks arrive in.
                AtomicInteger counter = new AtomicInteger(tModeList.size());

                if (tModeList.isEmpty()) {
                    modes.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }

                for (Mode m : tModeList) {

                    SQLite.select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
                        .from(ModeColor.class)
                        .where(ModeColorTable.modeId.eq(m.id))
                        .async()
                        .queryListResultCallback((transaction1, tModeColorList) -> {

                            if (!isAdded()) return;

                            // Each Mode object gets its colors before the list is published, so
                            // the adapter never sees a mode without colors.
                            m.setColors(tModeColorList);

                            if (counter.decrementAndGet() == 0 && isAdded()) {
                                modes.clear();
                                modes.addAll(tModeList);

                                adapter.notifyDataSetChanged();
                            }

                        })
                        .execute();

                }
            })
            .execute();

    }


    // Repeats the leading colors over the trailing unset (zero) slots of a copy of the mode.
    private Mode cloneAndFillGaps(Mode mode) throws java.lang.CloneNotSupportedException {
        Mode clonedMode = mode.copy();

        // Walking back past zero colors leaves fillIndex, after the increment, equal to the number
        // of slots up to and including the last non-zero color.
        int fillIndex = clonedMode.colors.size() - 1;

        while (fillIndex >= 0 && clonedMode.colors.get(fillIndex).color == 0){
            fillIndex--;
        }

        fillIndex++;

        // Example: colors {a,b,0,0,0} give fillIndex 2, and slots 2 to 4 take colors i%2, so the
        // result is {a,b,a,b,a}. All zeros give 0, and {a,b,c,0} gives 3, which is not below 3, so
        // both are left unfilled.
        if (fillIndex > 0 && fillIndex < clonedMode.colors.size() - 1) {
            for (int i = fillIndex; i < clonedMode.colors.size(); i++) {
                clonedMode.colors.get(i).color = clonedMode.colors.get(i % fillIndex).color;
            }
        }

        return clonedMode;
    }

    private Observable<byte[]> createModeRequest(Mode mode) {
        FragmentActivity activity = getActivity();

        // Inside ControlActivity the mode goes to that activity's bulbs; elsewhere
        // bulbManager.setMode picks the target itself.
        if (activity instanceof ControlActivity) {
            return bulbManager.setModeOf(mode, ((ControlActivity) activity).getBulbs());

        } else {
            return bulbManager.setMode(mode);

        }
    }


    private void observeModes() {
        // Closing any existing cursor first keeps only one cursor, and one listener registration,
        // open at a time.
        if (modesCursor != null) {
            unobserveModes();
        }

        modesCursor = SQLite
                .select(new com.raizlabs.android.dbflow.sql.language.property.IProperty[0])
                .from(Mode.class)
                .cursorList();

        modesCursor.addOnCursorRefreshListener(this);
    }

    private void unobserveModes() {
        if (modesCursor == null) return;

        modesCursor.removeOnCursorRefreshListener(this);
        modesCursor.close();
    }

    @Override
    public String getClassName() {
        return "Customs Mode";
    }
}
