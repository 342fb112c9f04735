/*
 * Shows timers in a RecyclerView under a SwipeRefreshLayout and relays what happens there to a
 * host that implements SchedulesListener. onCreate injects dependencies, then subscribes to
 * TimerChangedRxEvent and TimerDeletedRxEvent on the EventBus; those handlers edit the adapter and
 * report its full list to the host. Views are bound in onCreateView and the adapter is built in
 * onViewCreated, so getTimersCount, replaceTimers and the refresh methods need those steps to have
 * run. Every call to the host is skipped while listener is null, which is the case until setHost
 * receives a SchedulesListener.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.events.rx_bus.TimerChangedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.TimerDeletedRxEvent;
import com.vallerio.wifi_bulb.ui.adapters.vallerio.VallerioTimersAdapter;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.DeviceFragment;
import com.vallerio.wifi_bulb.util.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Subscription;

public class VallerioSchedulesFragment extends DeviceFragment {
    public static final String TAG = VallerioSchedulesFragment.class.getSimpleName();
    /**
     * Read only by the two subscribe methods, which run in onCreate and again after a stream
     * error.
     */
    protected EventBus eventBus;
    @BindView(R.id.swipe_refresh_timers) protected SwipeRefreshLayout timersSwipeRefreshLayout;
    @BindView(R.id.list_timers) protected RecyclerView timersRecyclerView;

    private SchedulesListener listener;
    /**
     * Read once, in setupRecyclerView; the strong timerActionListener field keeps the same object
     * reachable as long as the fragment, so get() there returns it rather than null.
     */
    private WeakReference<VallerioTimersAdapter.OnTimerActionListener> adapterListener;
    private VallerioTimersAdapter.OnTimerActionListener timerActionListener;
    /**
     * Kept in a field so removeCallbacks in onDestroyView matches the exact Runnable that
     * scheduleRefresh posts; a new lambda for each call could not be removed.
     */
    private final Runnable delayedRefreshRunnable = () -> notifyDelayedRefresh();
    private VallerioTimersAdapter adapter;

    private Subscription timerChangedSubscription;
    private Subscription timerDeletedSubscription;

    public VallerioSchedulesFragment() {

    }

    //region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because the two subscriptions below read eventBus and it
        // is null until injected.
        ApplicationLoader.getAppComponent().inject(this);
        subscribeTimerChanges();
        subscribeTimerDeleted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_schedules_vallerio, container, false);
        ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        notifyStarted();
    }

    @Override
    public void onDestroyView() {
        // Drops every refresh still waiting from scheduleRefresh, so onRetryRefresh is not sent to
        // the host after the view is gone.
        timersSwipeRefreshLayout.removeCallbacks(delayedRefreshRunnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends the two subscriptions opened in onCreate, pairing subscribe and unsubscribe across
        // the same create and destroy callbacks.
        unsubscribeTimerChanges();
        unsubscribeTimerDeleted();
        super.onDestroy();
    }

    //endregion

    //region Host

    @Override
    public void setHost(BaseFragment.Host host) {
        // A host that is not a SchedulesListener is ignored, and any listener set earlier is kept,
        // not cleared.
        if (!(host instanceof SchedulesListener)) {
            return;
        }
        listener = (SchedulesListener) host;
    }

    //endregion

    //region Public interface

    public void scheduleRefresh() {
        // Posts the retry for 5000 ms later through the layout's handler. Calling twice within
        // that time queues the same Runnable twice, so the host hears onRetryRefresh twice.
        timersSwipeRefreshLayout.postDelayed(delayedRefreshRunnable, 5000L);
    }

    private void notifyDelayedRefresh() {
        if (listener == null) {
            return;
        }

        listener.onRetryRefresh();
    }

    public void showRefreshing() {
        // Does nothing if a refresh is already showing. Disabling the layout stops a swipe from
        // starting another refresh while this one runs; hideRefreshing turns it back on.
        if (timersSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        timersSwipeRefreshLayout.setEnabled(false);
        timersSwipeRefreshLayout.setRefreshing(true);
    }

    public void hideRefreshing() {
        // Re-enables swiping only when a spinner was actually showing, so a call while idle leaves
        // the enabled state as it was.
        if (!timersSwipeRefreshLayout.isRefreshing()) {
            return;
        }

        timersSwipeRefreshLayout.setRefreshing(false);
        timersSwipeRefreshLayout.setEnabled(true);
    }

    public int getTimersCount() {
        // adapter is created in onViewCreated, so this and replaceTimers throw
        // NullPointerException if called earlier.
        return adapter.getItemCount();
    }

    public void replaceTimers(List<Timer> timers) {
        adapter.clearTimers();
        adapter.addTimers(timers);
    }

    //endregion

    //region UI

    private void initViews() {
        // createAdapterListener has to run before setupRecyclerView, which reads
        // adapterListener.get(); in the other order adapterListener is still null on the first
        // view creation.
        createAdapterListener();
        setupRecyclerView();
        setupRefreshLayout();
    }

    private void setupRefreshLayout() {
        // A pull-down gesture asks the host to reload through onRefreshRequested.
        timersSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (listener == null) {
                return;
            }

            listener.onRefreshRequested();
        });

        // Below API 21 (LOLLIPOP) the spinner background uses a different colour resource than on
        // newer releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            timersSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.colorSwipeLayoutBackgroundVallerio));
        } else {
            timersSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshBackgroundVallerio));
        }

        timersSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorSwipeRefreshProgressVallerio));
    }

    private void createAdapterListener() {
        // Both callbacks test listener when they fire, not when the object is built, so a host set
        // later is still reached.
        timerActionListener = new VallerioTimersAdapter.OnTimerActionListener() {
            @Override
            public void onTimersLoaded(List<Timer> timers) {
                if (listener == null) {
                    return;
                }

                listener.onTimersLoaded(timers);
            }

            @Override
            public void onTimerUpdated(int position, Timer timer) {
                if (listener == null) {
                    return;
                }

                listener.onTimerUpdated(position, timer);
            }
        };
        adapterListener = new WeakReference<>(timerActionListener);
    }

    private void setupRecyclerView() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lamps_list_item_divider));

        adapter = new VallerioTimersAdapter();
        adapter.setListener(adapterListener.get());

        timersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        timersRecyclerView.addItemDecoration(dividerItemDecoration);
        timersRecyclerView.setHasFixedSize(true);
        timersRecyclerView.setAdapter(adapter);
    }

    //endregion

    private void notifyStarted() {
        // Runs on every onStart, including a return from the background, and reports it through
        // onResumed.
        if (listener == null) {
            return;
        }
        listener.onResumed();
    }

    //region Event bus subscriptions

    //region Timer changes

    private void subscribeTimerChanges() {
        // Subscribes on the io scheduler and delivers on the main thread, so onTimerChanged edits
        // the adapter on the UI thread.
        timerChangedSubscription = eventBus.observe(TimerChangedRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> onTimerChanged(event),
                        e -> onTimerChangedError(e));
    }

    private void onTimerChanged(TimerChangedRxEvent event) {
        // A negative position marks a new timer: position -1 appends through addTimer, while
        // position 2 replaces the item at index 2 through setTimer. The host then receives the
        // adapter's whole list, not only the changed timer.
        if (event.position < 0) {
            adapter.addTimer(event.timer);
        } else {
            adapter.setTimer(event.position, event.timer);
        }

        if (listener == null) {
            return;
        }
        listener.onTimersChanged(adapter.getTimers());
    }

    private void onTimerChangedError(Throwable e) {
        EventLogger.logException(TAG, e);
        // The stream ends after an error, so subscribe again
        unsubscribeTimerChanges();
        subscribeTimerChanges();
    }

    private void unsubscribeTimerChanges() {
        // Skips when there is no subscription yet (null) or it has already ended, so a repeated
        // call, or one made before onCreate subscribed, does nothing.
        if ((timerChangedSubscription == null) || timerChangedSubscription.isUnsubscribed()) {
            return;
        }
        timerChangedSubscription.unsubscribe();
    }

    //endregion

    //region Timer deletes

    private void subscribeTimerDeleted() {
        timerDeletedSubscription = eventBus.observe(TimerDeletedRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> onTimerDeleted(event),
                        e -> onTimerDeletedError(e));
    }

    private void onTimerDeleted(TimerDeletedRxEvent event) {
        // Negative positions are ignored, so such a delete event changes neither the list nor the
        // host.
        if (event.position < 0) {
            return;
        }
        adapter.removeTimer(event.position, event.timer);
        if (listener == null) {
            return;
        }
        listener.onTimersChanged(adapter.getTimers());
    }

    private void onTimerDeletedError(Throwable e) {
        EventLogger.logException(TAG, e);
        // The stream ends after an error, so subscribe again
        unsubscribeTimerDeleted();
        subscribeTimerDeleted();
    }

    private void unsubscribeTimerDeleted() {
        // Same guard as unsubscribeTimerChanges: a missing or already ended subscription is left
        // alone.
        if ((timerDeletedSubscription == null) || timerDeletedSubscription.isUnsubscribed()) {
            return;
        }
        timerDeletedSubscription.unsubscribe();
    }

    //endregion

    //endregion

    //region Contract

    public interface SchedulesListener extends BaseFragment.Host {
        /**
         * Called from onStart through notifyStarted.
         */
        void onResumed();
        /**
         * Sent when the user pulls the list down.
         */
        void onRefreshRequested();

        /**
         * Sent five seconds after scheduleRefresh, unless onDestroyView removed the pending post
         * first.
         */
        void onRetryRefresh();

        /**
         * Forwarded from the adapter's onTimersLoaded callback.
         */
        void onTimersLoaded(List<Timer> timers);
        /**
         * Receives the adapter's complete list after each applied change or delete event.
         */
        void onTimersChanged(List<Timer> timers);

        /**
         * Forwarded from the adapter's onTimerUpdated callback with the same position and timer.
         */
        void onTimerUpdated(int position, Timer timer);
    }

    //endregion
}
