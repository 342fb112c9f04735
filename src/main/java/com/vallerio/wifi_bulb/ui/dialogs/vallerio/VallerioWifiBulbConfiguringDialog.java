/*
 * Shows a percentage progress dialog that fills over a configurable timeout, then announces
 * completion on the event bus and closes. The constructor injects the bus, binds the views and
 * sets the default 60000 ms timeout, which fixes the tick count. start resets the display to 0 %,
 * shows the dialog and starts a 500 ms timer whose ticks become percentages. When the timer
 * completes it posts the event and then stops; a timer error is logged and stops without posting.
 * stop cancels the timer and dismisses, so calling it early ends the run without any event.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.ApplicationLoader;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConfiguringDialogCompletionRxEvent;
import com.vallerio.wifi_bulb.ui.dialogs.BaseDialog;
import com.vallerio.wifi_bulb.util.EventBus;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VallerioWifiBulbConfiguringDialog extends BaseDialog {

    public static final String TAG = "VallerioWifiBulbConfiguringDialog";

    @Inject
    EventBus eventBus;

    @BindView(R.id.progress_bar)
    protected MaterialProgressBar progressBar;
    @BindView(R.id.text_progress)
    protected TextView progressText;

    /**
     * tickCount is derived from this value, and both change only through setTimeout.
     */
    private long timeoutMillis;
    private int tickCount;
    private Subscription timerSubscription;

    public VallerioWifiBulbConfiguringDialog(Context context) {
        super(new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_configure_vallerio, false));

        ApplicationLoader.getAppComponent().inject(this);
        ButterKnife.bind(this, getCustomView());
        setTimeout(60000);
    }

    public void start() {
        updateProgress(0);
        show();
        startTimer();
    }

    public void stop() {
        cancelTimer();
        dismiss();
    }

    /**
     * Zero or negative values fall back to 60000. Call this before start, since the timer reads
     * tickCount when it starts.
     */
    public void setTimeout(long millis) {
        this.timeoutMillis = millis > 0 ? millis : 60000;
        updateTicks();
    }

    private void updateTicks() {
        // Integer division: 60000 ms gives 120 ticks, and 1250 ms gives 2.
        this.tickCount = (int) (timeoutMillis / 500);
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        String text = progress + " %";
        progressText.setText(text);
    }

    /**
     * With 60000 ms, tick 0 shows 0 % and the last tick, 119, shows 119*100*500/60000 = 99 %, so
     * the bar never reaches 100 % before the dialog closes. A timeout under 500 ms gives tickCount
     * 0, so take(0) completes at once and the completion event fires immediately.
     */
    private void startTimer() {
        // Ticks every 500 ms; each tick index is turned into a percentage of the timeout
        timerSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .take(tickCount)
                .map(tick -> (int) (tick * 100 * 500 / timeoutMillis))
                .subscribe(progress -> onTick((int) progress),
                        error -> onTimerError(error),
                        () -> onTimerComplete());

    }

    private void onTick(int progress) {
        updateProgress(progress);
    }

    /**
     * The event is posted before stop, so subscribers hear of completion while the dialog is still
     * showing.
     */
    private void onTimerComplete() {
        eventBus.post(new WifiBulbConfiguringDialogCompletionRxEvent());
        stop();
    }

    private void onTimerError(Throwable error) {
        EventLogger.logException(TAG, error);
        stop();
    }

    /**
     * Skips a timer that was never started or has already ended, so stop may be called before
     * start or after completion.
     */
    private void cancelTimer() {
        if (timerSubscription != null && !timerSubscription.isUnsubscribed())
            timerSubscription.unsubscribe();
    }
}
