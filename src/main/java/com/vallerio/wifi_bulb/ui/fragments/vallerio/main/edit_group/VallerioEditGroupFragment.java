/*
 * Edits a group: a name field plus a list of lamps whose selection the user toggles, with both
 * changes reported to a host that implements GroupListener. onCreateView binds the views.
 * onActivityCreated then builds the lamp click listener and the RecyclerView adapter in that
 * order, because the adapter receives the listener during setup. A lamp tap flips that row's
 * selection in the adapter and sends the current selected list to the host. Pressing Done or Next
 * sends the name text. The host fills the list through updateLamps, which needs the adapter and so
 * works only after onActivityCreated.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.edit_group;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioGroupLampsAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class VallerioEditGroupFragment extends BaseFragment {
    public static final String TAG = "VallerioEditGroupFragment";

    @BindView(R.id.input_layout_group_name)
    protected TextInputLayout groupNameInputLayout;

    @BindView(R.id.edit_text_group_name)
    protected EditText groupNameEditText;

    @BindView(R.id.recycler_view_lamps)
    protected RecyclerView lampsRecyclerView;

    /**
     * Null until setHost receives a GroupListener; name submission and lamp taps skip the callback
     * while it is null.
     */
    private GroupListener listener;
    /**
     * The lamp click listener is held strongly by the fragment and also through a weak reference.
     * The adapter gets it through get() in setUpLampsRecyclerView.
     */
    private VallerioGroupLampsAdapter.LampSelectListener lampClickListener;
    private WeakReference<VallerioGroupLampsAdapter.LampSelectListener> lampClickRef;
    /**
     * Created in setUpLampsRecyclerView; updateLamps and the click listener both go through it, so
     * they need that setup to have run.
     */
    private VallerioGroupLampsAdapter lampsAdapter;

    public interface GroupListener extends Host {
        void onGroupNameSubmitted(String text);
        void onLampsChanged(List<Bulb> newBulbs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_group_vallerio, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup waits until here because setUpLampsRecyclerView uses getActivity and getContext.
        initialize();
    }

    @Override
    public void onDestroy() {
        releaseLampClickListener();
        super.onDestroy();
    }

    @Override
    public void setHost(Host host) {
        // A host of another type is ignored and any earlier GroupListener stays set.
        if (!(host instanceof GroupListener)) {
            return;
        }

        listener = (GroupListener) host;
    }

    @OnEditorAction(R.id.edit_text_group_name)
    protected boolean onGroupNameEditorAction(TextView view, int i, KeyEvent keyEvent) {
        // Actions other than Done and Next are still consumed by returning true, but nothing is
        // submitted, so for example IME_ACTION_GO does nothing.
        if (i != EditorInfo.IME_ACTION_DONE
                && i != EditorInfo.IME_ACTION_NEXT) {
            return true;
        }
        // Focus is dropped before the host is notified of the submitted name.
        clearFocusWithoutHintAnimation(groupNameInputLayout, groupNameEditText);
        if (listener != null) listener.onGroupNameSubmitted(view.getText().toString());
        return true;
    }

    @OnFocusChange(R.id.constraint_layout_root_edit_group)
    protected void onRootFocusChange(View view, boolean gotFocus) {
        // Only gaining focus matters here: when the root takes focus, the keyboard is hidden.
        if (gotFocus) {
            hideKeyboard();
        }
    }

    /**
     * Lets the host end name editing from outside, for example after its own actions.
     */
    public void clearGroupNameFocus() {
        clearFocusWithoutHintAnimation(groupNameInputLayout, groupNameEditText);
    }

    public void setGroupName(String name) {
        groupNameEditText.setText(name);
    }

    public String getGroupName() {
        return groupNameEditText.getText().toString();
    }

    /**
     * Resets adapter state in a fixed order: clear the selection, clear the bulbs, add the new
     * bulbs, then select. selectBulbs therefore runs against the new list; with bulbs [A, B, C]
     * and selected [B], only B ends up selected.
     */
    public void updateLamps(List<Bulb> bulbs, List<Bulb> selectedBulbs) {
        lampsAdapter.clearSelected();
        lampsAdapter.clearBulbs();
        lampsAdapter.addBulbs(bulbs);
        lampsAdapter.selectBulbs(selectedBulbs);
    }

    private void initialize() {
        createLampClickListener();
        setUpLampsRecyclerView();
    }

    // Toggles the clicked lamp's selection and reports the new selection to the host
    private void createLampClickListener() {
        // Receives the adapter position of the tapped row. The null check covers a tap that
        // arrives while lampsAdapter is unset.
        lampClickListener = position -> {
            if (lampsAdapter == null) {
                return;
            }

            if (lampsAdapter.isSelected(position)) {
                lampsAdapter.deselectAt(position);
            } else {
                lampsAdapter.selectAt(position);
            }

            // Sends getSelectedBulbs after the toggle, so the host always gets the full current
            // selection rather than just the change.
            if (listener != null)
                listener.onLampsChanged(lampsAdapter.getSelectedBulbs());
            // Each lamp tap also ends any name edit in progress.
            clearGroupNameFocus();
        };
        lampClickRef = new WeakReference<VallerioGroupLampsAdapter.LampSelectListener>(lampClickListener);
    }

    private void releaseLampClickListener() {
        // Returns early when the reference is already empty.
        if (lampClickRef.get() == null) {
            return;
        }

        lampClickRef.clear();
    }


    private void setUpLampsRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the list take the height of its content.
        layoutManager.setAutoMeasureEnabled(true);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        // Replaces the default divider with the app's lamps_list_item_divider drawable.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lamps_list_item_divider));

        lampsRecyclerView.setLayoutManager(layoutManager);
        lampsRecyclerView.addItemDecoration(dividerItemDecoration);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // resizing itself on updates.
        lampsRecyclerView.setHasFixedSize(true);

        lampsAdapter = new VallerioGroupLampsAdapter();
        // The fragment keeps a strong reference, so get() returns the listener here.
        lampsAdapter.setListener(lampClickRef.get());

        lampsRecyclerView.setAdapter(lampsAdapter);
    }
}
