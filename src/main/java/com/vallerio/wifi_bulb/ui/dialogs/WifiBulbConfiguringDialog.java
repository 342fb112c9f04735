/*
 * Shows a percent progress bar for a fixed configuring timeout. startConfiguring resets the
 * display to 0 %, shows the dialog and starts a 500 ms interval timer that updates the bar on the
 * main thread. When the timer has emitted its planned ticks, it posts a completion event on the
 * injected EventBus and dismisses the dialog. An error is logged and also dismisses it, and
 * stopAndDismiss lets callers cancel early without the event. The tick count is read when the
 * timer starts, so setTimeoutMs belongs before startConfiguring.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConfiguringDialogCompletionRxEvent;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.EventBus;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WifiBulbConfiguringDialog extends BaseDialog {

    public static final String TAG = "WifiBulbConfiguringDialog";
    @BindView(R.id.progress_bar)
    protected MaterialProgressBar progressBar;
    @BindView(R.id.text_progress)
    protected TextView progressText;
    @Inject
    EventBus eventBus;
    /**
     * Always positive, because setTimeoutMs replaces zero or negative input with 60000.
     */
    private long timeoutMs;
    /**
     * Number of 500 ms steps in the timeout, e.g. 60000 ms gives 120, and a timeout under 500 ms
     * gives 0.
     */
    private int totalTicks;
    private Subscription subscription;

    public WifiBulbConfiguringDialog(Context context) {
        super(new MaterialDialog.Builder(context)
                .customView(ThemeManager.getTheme() == 0 ?
                        R.layout.dialog_configure_light : R.layout.dialog_configure_dark, false));
        // Injection runs before the timer can be started, so eventBus is set when
        // onTimerComplete posts.
        ApplicationLoader.getAppComponent().inject(this);
        ButterKnife.bind(this, getCustomView());
        setTimeoutMs(60000L);
    }

    public void startConfiguring() {
        updateProgress(0);
        show();
        startTimer();
    }

    public void stopAndDismiss() {
        unsubscribeTimer();
        dismiss();
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = (timeoutMs > 0) ? timeoutMs : 60000L;
        computeTotalTicks();
    }

    private void computeTotalTicks() {
        int pace = 500;
        totalTicks = (int) (timeoutMs / pace);
    }

    private void updateProgress(int value) {
        progressBar.setProgress(value);
        String progressTextValue = value + " %";
        progressText.setText(progressTextValue);
    }

    private void startTimer() {
        int pace = 500;
        // With 60000 ms, tick 0 arrives after 500 ms and shows 0 %, tick 60 shows 50 %, and the
        // last tick, 119, shows 99 %. When totalTicks is 0, take completes at once, so the
        // completion event fires with no progress shown.
        subscription = Observable.interval(pace, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .take(totalTicks)
                // elapsed share of the timeout, in percent
                .map(time -> (int) (time * 100L * pace / timeoutMs))
                .subscribe(time -> onTick((int) time), error -> onError(error), () -> onTimerComplete());
    }

    private void onTick(int tick) {
        updateProgress(tick);
    }

    private void onTimerComplete() {
        eventBus.post(new WifiBulbConfiguringDialogCompletionRxEvent());
        stopAndDismiss();
    }

    private void onError(Throwable error) {
        EventLogger.logException(TAG, error);
        stopAndDismiss();
    }

    private void unsubscribeTimer() {
        // The guard makes stopAndDismiss harmless before startConfiguring, when subscription is
        // still null, and after the timer has already finished or been cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
