/*
 * Lets the user choose which bulbs are enabled in the cloud account. loadCloudBulbs fetches the
 * cloud list, keeps the enabled entries and fills their names from the local database. It then
 * merges them with bulbs found by BulbsFragment when one exists and shows the union, with the
 * cloud entries preselected. onOkClicked, a callback from the adapter, sends every listed bulb
 * back as enabled or disabled according to the adapter's selection. Both requests run on an IO
 * thread, report on the main thread, and are held in one CompositeSubscription that onDestroyView
 * clears.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.events.AccountEvent;
import com.vallerio.wifi_bulb.ui.adapters.CloudBulbsAdapter;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Notification;

public class RemoteAddBulbsFragment extends WaitDialogFragment implements CloudBulbsAdapter.OnCloudBulbListener{

    /**
     * Used as the log tag for the local-bulb count.
     */
    public static final String TAG = RemoteAddBulbsFragment.class.getName();

    @BindView(R.id.toolbar) protected ViewGroup toolbar;
    @BindView(R.id.recycler_bulbs) protected RecyclerView bulbsRecyclerView;
    @BindView(R.id.img_shadow) protected ImageView shadowImageView;

    private CloudBulbsAdapter adapter;
    /**
     * The same list instance backs the adapter and is read by index in onOkClicked; loadCloudBulbs
     * clears and refills it rather than replacing it.
     */
    private List<Bulb> bulbs = new ArrayList<>();
    /**
     * Obtained when the fragment instance is constructed.
     */
    private CloudBulbApi cloudService = CloudBulbClient.getApi();
    /**
     * Holds both requests; clear() in onDestroyView cancels any that are still running and leaves
     * the container usable if the view is created again.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_add_bulbs, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept hidden until loadCloudBulbs has a merged list, so an empty list isn't shown while
        // loading; it stays hidden if loading fails.
        bulbsRecyclerView.setVisibility(View.INVISIBLE);

        // The adapter must exist before applyTheme, which calls adapter.notifyDataSetChanged; with
        // the order reversed, that call would throw NullPointerException.
        adapter = new CloudBulbsAdapter();
        adapter.setListener(this);
        bulbsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        bulbsRecyclerView.setAdapter(adapter);
        applyTheme();
        loadCloudBulbs();
    }

    @Override
    public void onStart() {
        super.onStart();
        logEventWithExtra("view", "screen", "Add Bulbs To Cloud", "");
    }

    @Override
    public void onDestroyView() {
        subscriptions.clear();
        super.onDestroyView();
    }

    @Override
    public void onOkClicked() {
        logEventWithExtra("click", "button", "OK Button", "Add Bulbs To Cloud screen");
        // The dialog is closed by the doOnEach step below, which runs on every notification of the
        // request, on success and on error alike.
        showWaitDialog();

        List<Bulb> selectedBulbs = adapter.getSelectedBulbs();
        // data is built from the whole bulbs list in the same order, so data.get(i) is the
        // RemoteBulb for bulbs.get(i). For example, with bulbs [A, B, C] and A and C selected, A
        // and C are sent as enabled and B as disabled.
        List<RemoteBulb> data = Stream.of(bulbs)
            .map((com.annimon.stream.function.Function<Bulb, RemoteBulb>) bulb -> new RemoteBulb(bulb))
            .toList();
        // Selected bulbs are enabled in the cloud, all others disabled
        for(int i=0; i < data.size(); i++){
            // contains compares with Bulb's equals, so the order of the selected list does not
            // matter.
            if(selectedBulbs.contains(bulbs.get(i))) {
                data.get(i).status = "enabled";
            } else {
                data.get(i).status = "disabled";
            }
        }

        // observeOn comes before doOnEach, so the dialog is dismissed on the main thread;
        // subscribeOn puts the request itself on an IO thread, wherever it sits in the chain.
        subscriptions.add(cloudService.createBulbs(data)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .doOnEach((rx.functions.Action1<Notification<? super com.vallerio.wifi_bulb.web.model.CommandResponse>>) notification -> dismissWaitDialog())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe(response -> {
                // ok is the server's own flag; when it is false, the server's error text is shown
                // and no AccountEvent is posted.
                if(response.ok){
                    EventBus.getDefault().post(new AccountEvent());
                    Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response.error, Toast.LENGTH_SHORT).show();
                }
            }, e -> {
                // Network and parsing failures show the exception's message.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }));
    }

    @Override
    public void onBulbSelected(Bulb bulb) {
        // Only logs the tap; the selection is read from the adapter when OK is pressed.
        logEventWithExtra("click", "button", "Checkmark Button", "Add Bulbs To Cloud screen");
    }

    @Override
    protected void applyTheme(int theme) {
        // The theme number passed in is not used; applyTheme reads ThemeManager itself.
        applyTheme();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked(){
        getActivity().onBackPressed();
    }

    private void loadCloudBulbs() {
        subscriptions.add(cloudService.getBulbs()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(response -> {
                // Only entries whose status equals "enabled" are kept; any other status, including
                // null, is dropped before conversion.
                List<Bulb> cloudBulbs = Stream.of(response.bulbs)
                    .filter((com.annimon.stream.function.Predicate<RemoteBulb>) remoteBulb -> "enabled".equals(remoteBulb.status))
                    .map((com.annimon.stream.function.Function<RemoteBulb, Bulb>) remoteBulb -> remoteBulb.convert())
                    .toList();

                // A one-element array lets the lambdas below increment a shared counter, because
                // captured locals must be effectively final. Each stub label takes the next
                // number, so three unnamed bulbs get 1, 2 and 3.
                final int[] stubIndex = {0};
                for (Bulb bulb: cloudBulbs) {
                    // Looks up the local record with the same mac and type 1. The query runs
                    // asynchronously, so its callback can run after the list below is already
                    // shown, which is why it refreshes the adapter itself.
                    SQLite.select()
                        .from(Bulb.class)
                        .where(new SQLOperator[]{BulbTable.BulbIdCondition.eq(bulb.mac)})
                        .and(BulbTable.BulbTypeCondition.eq(1))
                        .async()
                        .queryListResultCallback((transaction, results) -> {
                            if(!results.isEmpty()){
                                // A stored local name replaces the cloud name; if the result is
                                // still empty, the stub label goes into pendingName.
                                bulb.name = results.get(0).name;
                            }
                            if (TextUtils.isEmpty(bulb.name)) {
                                bulb.pendingName = getString(R.string.bulbs_stub_item, ++stubIndex[0]);
                            }
                            adapter.notifyDataSetChanged();
                        })
                        .execute();
                }

                // Opened from the groups or shop tab, no lamps list is open, so only the cloud's
                // lamps are listed.
                BulbsFragment bulbsFragment = findFragment(BulbsFragment.class);
                List<Bulb> localBulbs = bulbsFragment == null ? new ArrayList<>() : bulbsFragment.getFoundBulbs();
                Log.d(TAG, "Local bulbs: " + localBulbs.size());
                // The set drops duplicates by Bulb's equals and hashCode. Cloud bulbs go in first,
                // so when a bulb is in both lists the cloud instance, with its database name, is
                // the one kept.
                Set<Bulb> cloudBulbsSet = new HashSet<>();
                cloudBulbsSet.addAll(cloudBulbs);
                for(Bulb bulb : localBulbs) {
                    // Unnamed local bulbs draw stub labels from the same counter, including any
                    // that addAll then drops as equal to a cloud bulb, so the visible numbering
                    // can skip values.
                    if (TextUtils.isEmpty(bulb.name)) {
                        bulb.pendingName = getString(R.string.bulbs_stub_item, ++stubIndex[0]);
                    }
                }
                cloudBulbsSet.addAll(localBulbs);

                bulbs.clear();
                // The list order is the set's iteration order, not cloud bulbs first and then
                // local ones.
                bulbs.addAll(cloudBulbsSet);
                adapter.setBulbs(bulbs);
                // Only the enabled cloud bulbs start selected; bulbs that are only local start
                // unselected.
                adapter.setSelectedBulbs(cloudBulbs);
                adapter.notifyDataSetChanged();
                bulbsRecyclerView.setVisibility(View.VISIBLE);
            }, e -> {
                // Any failure of the list request shows a connection error and leaves the list
                // hidden.
                Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
            }));
    }

    private void applyTheme() {
        // Theme 0 picks day resources and theme 1 picks night resources; any other value leaves
        // the backgrounds unchanged.
        if(ThemeManager.getTheme() == 0){
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
        }
        if(ThemeManager.getTheme() == 1){
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
        }
        // Redraws the rows so the item views pick up the theme, which is why the adapter must
        // already exist when this runs.
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getClassName() {
        return "Add Bulbs To Cloud screen";
    }
}
