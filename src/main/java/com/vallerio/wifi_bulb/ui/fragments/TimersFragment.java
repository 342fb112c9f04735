/*
 * Lists the timers of the bulbs handed over by the hosting ControlActivity, at most six, and
 * pushes every local change back to those bulbs. When the activity is created, it loads the bulbs,
 * sets up the list, subscribes to Wi-Fi and Bluetooth timer events and asks the bulbs for their
 * schedules. It also shows the refresh spinner, with a five-second timeout. The first event for a
 * known bulb replaces the list, cancels that transport's subscription and stops the spinner.
 * Adding, editing and removing go through addOrUpdateTimer and removeTimer, which resend the whole
 * list. onDestroy cancels both subscriptions and asks the bulb manager to connect the bulbs.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.util.EventBus;
import com.vallerio.wifi_bulb.util.RxUtils;
import com.vallerio.wifi_bulb.events.rx_bus.BluetoothBulbTimersRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BulbTimersRxEvent;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.adapters.TimersAdapter;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TimersFragment extends BaseDeviceFragment {
    public static final String TAG = TimersFragment.class.getName();

    protected EventBus eventBus;

    @BindView(R.id.list_timers) protected RecyclerView timersRecyclerView;
    @BindView(R.id.btn_add_timer) protected FloatingActionButton fab;
    @BindView(R.id.swipe_refresh_timers) protected SwipeRefreshLayout timersSwipeRefreshLayout;
    @BindView(R.id.toolbar) protected ViewGroup toolbar;
    @BindView(R.id.img_shadow) protected ImageView shadowImageView;

    private TimersAdapter adapter;

    /**
     * The list is filled and cleared in place, never reassigned, and is handed to the adapter
     * once, in setUpRecycler.
     */
    private List<Timer> timers = new ArrayList<>();
    /**
     * True from the schedule request until a matching timer event arrives. The timeout reads it to
     * tell whether an answer already came.
     */
    private boolean loadingTimers = false;

    /**
     * Taken from ControlActivity. It stays empty when the host is another activity; then
     * syncTimers does nothing and the add button sends the user back.
     */
    private List<Bulb> bulbs = new ArrayList<>();
    private Subscription wifiSubscription;
    private Subscription bluetoothSubscription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationLoader.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_timers, container, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. The bulbs are needed by loadTimers to request schedules and to filter
        // incoming events, and the adapter must exist before an event handler notifies it.
        loadBulbs();
        setUpRecycler();
        loadTimers();
        applyTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        logEventWithExtra("view", "screen", "Timer List", "");
    }

    @Override
    public void onDestroy() {
        // Both subscriptions are cancelled before the list is cleared below, so no late timer
        // event refills it.
        cancelWifiSubscription();
        cancelBluetoothSubscription();

        bulbManager.connectBulbs(bulbs);

        timers.clear();
        super.onDestroy();
    }

    @Override
    public String getClassName() {
        return "Timer List";
    }

    @Override
    protected void applyTheme(int theme) {
        applyTheme();
    }

    @OnClick(R.id.btn_add_timer)
    protected void onAddTimerClick() {
        logEvent("click", "button", "Add Button");
        // hasBulbs retries loading from the activity when the list is empty. If there are still no
        // bulbs, the user gets a toast and is sent back; otherwise a new timer is edited for the
        // first bulb only.
        if (!hasBulbs()) {
            Toast.makeText(getActivity(), R.string.error_add_timer_for_empty_bulbs_list, Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
            return;
        }
        addFragment(EditTimerFragment.newInstance(bulbs.get(0)));
    }

    @OnClick(R.id.btn_back)
    protected void onBackClick() {
        getActivity().onBackPressed();
    }

    public void addOrUpdateTimer(Timer timer) {
        logEvent("click", "menu", "Selected timer");
        // contains and indexOf go through Timer.equals. An edited timer equal to a listed one
        // replaces it at the same position; anything else is appended at the end. Either way, the
        // full list is then sent to all bulbs.
        if (timers.contains(timer)) {
            Log.d(TAG, "Changed existing timer");
            timers.set(timers.indexOf(timer), timer);
            adapter.notifyItemChanged(timers.indexOf(timer));
        } else {
            Log.d(TAG, "Added timer");
            timers.add(timer);
            adapter.notifyItemInserted(timers.indexOf(timer));
        }
        updateAddButton();
        syncTimers();
    }

    public void removeTimer(Timer timerToRemove) {
        // indexOf returns -1 for a timer that isn't listed, making the call a no-op that touches
        // neither the adapter nor the bulbs.
        int position = timers.indexOf(timerToRemove);
        if (position < 0) return;
        timers.remove(position);
        adapter.notifyItemRemoved(position);
        updateAddButton();
        syncTimers();
    }

    protected void applyTheme() {
        // Theme 0 picks day colours and theme 1 night colours for the background, toolbar, shadow
        // and refresh spinner; other values change nothing.
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_white);
            timersSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                    ContextCompat.getColor(getActivity(), R.color.dayItemBackground));
            timersSwipeRefreshLayout.setColorSchemeColors(
                    ContextCompat.getColor(getActivity(), R.color.selector_button_day));
        }
        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            shadowImageView.setBackgroundResource(R.drawable.shadow_dark);
            timersSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                    ContextCompat.getColor(getActivity(), R.color.nightItemBackground));
            timersSwipeRefreshLayout.setColorSchemeColors(
                    ContextCompat.getColor(getActivity(), R.color.selector_button_night));
        }
    }

    private void showRefreshing() {
        // The swipe layout is enabled only while a load is shown and disabled again afterwards, so
        // pulling the list does nothing between loads. Each method acts only when the spinner
        // state actually changes.
        if (!timersSwipeRefreshLayout.isRefreshing()) {
            timersSwipeRefreshLayout.setEnabled(true);
            timersSwipeRefreshLayout.setRefreshing(true);
        }
    }

    private void hideRefreshing() {
        if (timersSwipeRefreshLayout.isRefreshing()) {
            timersSwipeRefreshLayout.setRefreshing(false);
            timersSwipeRefreshLayout.setEnabled(false);
        }
    }

    private boolean hasBulbs() {
        // Reloads from the activity only when the list is empty; a list that is already filled is
        // not refreshed here.
        if (bulbs.isEmpty()) loadBulbs();
        return !bulbs.isEmpty();
    }

    private void loadBulbs() {
        FragmentActivity activity = getActivity();
        // Outside a ControlActivity the field is left as it was, which is the empty list on first
        // use.
        if (!(activity instanceof ControlActivity)) return;
        bulbs = ((ControlActivity) activity).getBulbs();
    }

    private void setUpRecycler() {
        adapter = new TimersAdapter();
        adapter.setTimers(timers);
        adapter.setClickListener(timer -> openTimerEditor(timer));
        timersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        timersRecyclerView.setHasFixedSize(true);
        timersRecyclerView.setAdapter(adapter);

        // Starts disabled; showRefreshing turns it on only for the length of a load.
        timersSwipeRefreshLayout.setEnabled(false);

        // Emptied so the list holds only what the timer events deliver after this.
        timers.clear();
    }


    private void openTimerEditor(Timer tmpTimer) {
        // A null timer from the adapter shows an error toast instead of opening the editor.
        if (tmpTimer == null) {
            Toast.makeText(getActivity(), R.string.error_edit_null_timer, Toast.LENGTH_SHORT).show();
            return;
        }
        addFragment(EditTimerFragment.newInstance(tmpTimer));
    }

    private void loadTimers() {
        showRefreshing();

        // Set before the timeout is posted and the subscriptions are made, so an event arriving at
        // any point can clear it.
        loadingTimers = true;
        // stop waiting for the timers after 5 seconds
        timersSwipeRefreshLayout.postDelayed(() -> onTimersLoadTimeout(), 5000);

        // Both subscriptions exist before the request goes out, so answers sent in response have a
        // subscriber on either transport.
        subscribeWifiEvents();
        subscribeBluetoothEvents();

        // request the timers from the bulbs
        RxUtils.subscribeQuietly(bulbManager.getScheduleOf(bulbs));
    }

    private void onTimersLoadTimeout() {
        // The posted runnable can run after the fragment is detached, and isAdded keeps it from
        // touching the views then. If an event already arrived, loadingTimers is false and nothing
        // happens; the other transport's subscription stays open.
        if (!isAdded()) return;
        if (!loadingTimers) return;

        cancelWifiSubscription();
        cancelBluetoothSubscription();
        hideRefreshing();
    }

    private void updateAddButton() {
        // Six is the cap. With 5 timers the button shows; adding one more makes 6 and hides it.
        // INVISIBLE keeps the button's layout space.
        if (timers.size() < 6) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.INVISIBLE);
        }
    }

    private void syncTimers() {
        // With no bulbs there is nowhere to send the list. Otherwise the whole list goes to every
        // bulb, not just the changed timer.
        if (bulbs.isEmpty()) return;
        RxUtils.subscribeQuietly(bulbManager.setTimersOf(timers, bulbs));
    }

    private void subscribeWifiEvents() {
        // Events are delivered on the main thread because the handler changes the list, the
        // adapter and the spinner. Stream errors are only logged.
        wifiSubscription = eventBus.observe(BulbTimersRxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> processWifiTimers(event),
                        throwable -> EventLogger.logException(TAG, throwable)
                );
    }

    private void processWifiTimers(BulbTimersRxEvent event) {
        // Events for bulbs outside this screen's list are ignored.
        if (!bulbs.contains(event.bulb)) return;
        Log.d(TAG, "processWifiBulbTimersRxEvent()");
        List<Timer> timers = event.timers;
        // Capped to the first six entries: eight received timers show as the first six. subList is
        // a view of the event's list, but addAll copies the entries into this.timers.
        if (timers.size() >= 6) timers = timers.subList(0, 6);
        this.timers.clear();
        this.timers.addAll(timers);
        updateAddButton();
        adapter.notifyDataSetChanged();
        // Only the Wi-Fi subscription is cancelled. The Bluetooth one stays open, and because
        // loadingTimers becomes false the timeout leaves it alone. A later Bluetooth event for a
        // known bulb therefore replaces the list again.
        cancelWifiSubscription();
        hideRefreshing();
        loadingTimers = false;
    }

    private void cancelWifiSubscription() {
        // The checks let this run when nothing was subscribed yet or the subscription is already
        // closed.
        if (wifiSubscription != null
                && !wifiSubscription.isUnsubscribed()) {
            wifiSubscription.unsubscribe();
        }
    }

    private void subscribeBluetoothEvents() {
        bluetoothSubscription = eventBus.observe(BluetoothBulbTimersRxEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> processBluetoothTimers(event),
                        throwable -> EventLogger.logException(TAG, throwable)
                );
    }

    /**
     * Mirror of processWifiTimers for Bluetooth events: the same bulb filter, six-entry cap and
     * list replacement. It cancels only the Bluetooth subscription and leaves the Wi-Fi one open.
     */
    private void processBluetoothTimers(BluetoothBulbTimersRxEvent event) {
        if (!bulbs.contains(event.bulb)) return;
        Log.d(TAG, "processBluetoothBulbTimersRxEvent()");
        List<Timer> timers = event.timers;
        if (timers.size() >= 6) timers = timers.subList(0, 6);
        this.timers.clear();
        this.timers.addAll(timers);
        updateAddButton();
        adapter.notifyDataSetChanged();
        cancelBluetoothSubscription();
        hideRefreshing();
        loadingTimers = false;
    }

    private void cancelBluetoothSubscription() {
        if (bluetoothSubscription != null
                && !bluetoothSubscription.isUnsubscribed()) {
            bluetoothSubscription.unsubscribe();
        }
    }
}
