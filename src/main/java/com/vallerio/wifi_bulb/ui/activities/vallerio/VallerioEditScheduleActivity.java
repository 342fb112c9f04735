/*
 * Edits one schedule timer on screen and hands the result back over the shared rx bus. The timer
 * comes from the launching intent, or is built with every day enabled. The hosted schedule
 * fragment reports user edits through a listener; each edit changes the timer and then pushes the
 * changed fields back to the fragment. Color and sunrise choices come from a separate activity or
 * fragment and arrive as bus events. Save or delete posts the timer with its list position and
 * closes the screen.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Sun;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.events.rx_bus.ColorPickedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.SunsetSunriseRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.TimerChangedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.TimerDeletedRxEvent;
import com.vallerio.wifi_bulb.ui.fragments.EditTimerSunsetFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.edit_schedule.VallerioEditScheduleFragment;
import com.vallerio.wifi_bulb.util.ColorUtils;
import com.vallerio.wifi_bulb.util.ScheduleFormatter;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Calendar;

import rx.Subscription;

public class VallerioEditScheduleActivity extends BaseActivity {
	public static final String TAG = "VallerioEditScheduleActivity";

	@BindView(R.id.btn_toolbar_back) protected ImageButton backButton;
	@BindView(R.id.text_label) protected TextView labelTextView;
	@BindView(R.id.btn_delete_timer) protected Button deleteScheduleButton;

	private Timer timer;
	/**
	 * Stays -1 when the screen was opened without a timer; it is set from the intent only when a
	 * timer was passed, and it is sent with the saved or deleted event.
	 */
	private int timerPosition = -1;

	private WeakReference<VallerioEditScheduleFragment.ScheduleListener> fragmentListenerRef;
	/**
	 * Strong reference that keeps the anonymous listener reachable, because the fragment only
	 * receives it through the weak reference below.
	 */
	private VallerioEditScheduleFragment.ScheduleListener scheduleListener;

	private Subscription colorPickSubscription;
	private Subscription sunsetSubscription;

	// Lifecycle

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before the fragment is added and before onResume refreshes it, since every
		// update method reads timer.
		loadTimer();

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setContentView(R.layout.activity_edit_schedule_vallerio);
		ButterKnife.bind(this);

		// Must precede addScheduleFragment, which calls get() on the weak reference this creates.
		initFragmentListener();
		addScheduleFragment();
	}

	@Override protected void onResume() {
		super.onResume();
		// Re-sends every timer field to the fragment each time the screen returns, for example
		// after the color picker activity closes.
		refreshAll();
	}

	@Override protected void onDestroy() {
		releaseFragmentListener();

		unsubscribeColorPicked();
		unsubscribeSunset();

		super.onDestroy();
	}

	// Button actions & fragment listener

	@OnClick(R.id.btn_toolbar_back) protected void onBackClicked() {
		onBackPressed();
	}

	@OnClick(R.id.btn_delete_timer) protected void onDeleteTimer() {
		// For a timer created here the position is -1, so the receiver gets -1 with the deleted
		// timer.
		rxBus.post(new TimerDeletedRxEvent(timerPosition, timer));
		finish();
	}

	@OnClick(R.id.button_save) protected void onSaveClicked() {
		rxBus.post(new TimerChangedRxEvent(timerPosition, timer));
		finish();
	}

	private void refreshAll() {
		updateTime();
		updateDays();
		updateColor();
		updateSunTimes();
		updateStatus();
	}

	private void addScheduleFragment() {
		openFragment(
				R.id.container,
				findScheduleFragment(),
				fragmentListenerRef.get(),
				VallerioEditScheduleFragment.class.getCanonicalName(),
				VallerioEditScheduleFragment.class.getSimpleName(),
				null
		);
	}

	private void openColorPicker() {
		Intent intent = new Intent(this, VallerioColorPickerActivity.class);

		// Mode 2 when the timer has a positive warm value, 0 otherwise.
		intent.putExtra("color mode", timer.info.warm != null && timer.info.warm > 0 ? 2 : 0);
		intent.putExtra("color", timer.info.color);
		intent.putExtra("brightness", timer.info.brightness);
		intent.putExtra("warm", timer.info.warm);

		startActivity(intent);
	}

	private void showSunsetFragment() {
		// Hides the schedule fragment instead of removing it, so popping this back stack entry
		// shows it again with its state.
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container, createSunsetFragment(), EditTimerSunsetFragment.class.getSimpleName())
				.hide(findFragment(VallerioEditScheduleFragment.class))
				.addToBackStack(EditTimerSunsetFragment.class.getCanonicalName())
				.commit();
	}

	// Fragment

	private void initFragmentListener() {
		createFragmentListener();
	}

	private void releaseFragmentListener() {
		clearFragmentListener();
	}

	private void createFragmentListener() {
		// Days are stored Monday first, Sunday last
		scheduleListener = new VallerioEditScheduleFragment.ScheduleListener() {
			@Override public void onSundayChanged(boolean checked) {
				setDayEnabled(6, checked);
			}

			@Override public void onMondayChanged(boolean checked) {
				setDayEnabled(0, checked);
			}

			@Override public void onTuesdayChanged(boolean checked) {
				setDayEnabled(1, checked);
			}

			@Override public void onWednesdayChanged(boolean checked) {
				setDayEnabled(2, checked);
			}

			@Override public void onThursdayChanged(boolean checked) {
				setDayEnabled(3, checked);
			}

			@Override public void onFridayChanged(boolean checked) {
				setDayEnabled(4, checked);
			}

			@Override public void onSaturdayChanged(boolean checked) {
				setDayEnabled(5, checked);
			}

			@Override public void onTimeChanged(int hours, int minutes) {
				setTime(hours, minutes);
			}

			@Override public void onColorClicked() {
				// Subscribing before the picker starts means the ColorPickedRxEvent it posts has a
				// receiver.
				subscribeColorPicked();
				openColorPicker();
			}

			@Override public void onTurnOffClicked() {
				setScheduleOff();
			}

			@Override public void onSunriseClicked() {
				subscribeSunsetSunrise();
				showSunsetFragment();
			}
		};
		fragmentListenerRef = new WeakReference<>(scheduleListener);
	}

	private void clearFragmentListener() {
		// The null check covers onDestroy running before the listener was ever created.
		if (fragmentListenerRef != null) fragmentListenerRef.clear();
	}

	private void setScheduleOff() {
		timer.info.on = false;
		updateStatus();
	}

	private void setScheduleOn() {
		timer.info.on = true;
		updateStatus();
	}

	private void setTime(int hours, int minutes) {
		// Only hour and minute change; every other field of timer.time keeps its value.
		timer.time.set(Calendar.HOUR_OF_DAY, hours);
		timer.time.set(Calendar.MINUTE, minutes);
	}

	private void setDayEnabled(int dayNumber, boolean enabled) {
		// Stored as byte 1 or 0 per day, then the fragment's checkboxes and day summary are
		// refreshed.
		timer.days[dayNumber] = (byte) (enabled ? 1 : 0);
		updateDays();
	}

	/**
	 * Color, warm and sun are exclusive. All three are cleared, then a nonzero color wins, else
	 * warm is kept. For example, color 0 with warm 40 leaves color null and warm 40. Brightness is
	 * written only together with a color.
	 */
	private void setColorOrWarm(int color, int brightness, int warm) {
		timer.info.color = null;
		timer.info.warm = null;
		timer.info.sun = null;

		if (color != 0) {
			timer.info.color = color;
			timer.info.brightness = brightness;
		} else {
			timer.info.warm = warm;
		}

		updateColor();
	}

	private void setSunTimes(int from, int to, int duration) {
		// Clears color and warm so only the sunrise effect remains; a new Sun replaces any earlier
		// one.
		timer.info.color = null;
		timer.info.warm = null;
		timer.info.sun = new Sun();

		timer.info.sun.fromBrightness = from;
		timer.info.sun.toBrightness = to;
		timer.info.sun.duration = duration;

		updateSunTimes();
	}

	// Styling data

	private void updateDays() {
		VallerioEditScheduleFragment scheduleFragment = findScheduleFragment();
		if (scheduleFragment == null) return;
		scheduleFragment.updateDays(timer.days, ScheduleFormatter.describeDays(this, timer));
	}

	private void updateColor() {
		VallerioEditScheduleFragment scheduleFragment = findScheduleFragment();
		// Returns early when neither color nor warm is set, as for a sunrise timer, so the
		// fragment keeps its sunrise display.
		if (scheduleFragment == null || (timer.info.color == null && timer.info.warm == null)) return;

		scheduleFragment.showColor(timer.info.color == null ? 0 : timer.info.color, timer.info.brightness, timer.info.warm == null ? 0 : timer.info.warm);
	}

	private void updateSunTimes() {
		VallerioEditScheduleFragment scheduleFragment = findScheduleFragment();
		if (scheduleFragment == null || timer.info.sun == null) return;

		scheduleFragment.showSunrise(timer.info.sun.fromBrightness, timer.info.sun.toBrightness, timer.info.sun.duration);
	}

	private void updateStatus() {
		VallerioEditScheduleFragment scheduleFragment = findScheduleFragment();
		if (scheduleFragment == null) return;

		scheduleFragment.setStatus(timer.info.on, timer.info.on
				? getString(R.string.edit_schedule_label_status_turned_on_vallerio)
				: getString(R.string.edit_schedule_label_status_turned_off_vallerio));
	}

	private void updateTime() {
		VallerioEditScheduleFragment scheduleFragment = findScheduleFragment();
		if (scheduleFragment == null) return;

		scheduleFragment.setTime(timer.time.get(Calendar.HOUR_OF_DAY), timer.time.get(Calendar.MINUTE));
	}

	// Dynamic Fragments

	private EditTimerSunsetFragment createSunsetFragment() {
		return EditTimerSunsetFragment.newInstance(timer.info);
	}

	// Utility

	private VallerioEditScheduleFragment findScheduleFragment() {
		return findFragment(VallerioEditScheduleFragment.class);
	}

	private void loadTimer() {
		Serializable timerSerializable = getIntent().getSerializableExtra("timer");
		// This local shadows the field and is copied to it only when a timer was passed.
		int timerPosition = getIntent().getIntExtra("timer position", -1);

		if (timerSerializable == null) {
			timer = createDefaultTimer();
		} else {
			timer = (Timer) timerSerializable;
			this.timerPosition = timerPosition;

			// A stored color with brightness 0 gets a brightness derived from the color, so the
			// picker and fragment receive a usable value.
			if (timer.info.color != null && timer.info.brightness == 0)
				timer.info.brightness = ColorUtils.getBrightness(timer.info.color);
		}
	}

	private Timer createDefaultTimer() {
		Timer timer = new Timer();
		// A new timer is enabled on every day in its days array.
		Arrays.fill(timer.days, (byte) 1);
		return timer;
	}

	// Event Bus

	private void subscribeColorPicked() {
		// Drops any earlier subscription first, so repeated clicks do not stack handlers.
		unsubscribeColorPicked();
		colorPickSubscription = rxBus
				.observe(ColorPickedRxEvent.class)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::onColorPicked, this::onColorPickError);
	}

	private void subscribeSunsetSunrise() {
		unsubscribeSunset();
		sunsetSubscription = rxBus
				.observe(SunsetSunriseRxEvent.class)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(this::onSunsetSunrise, this::onSunsetError);
	}

	private void onColorPicked(ColorPickedRxEvent event) {
		setScheduleOn();
		setColorOrWarm(event.color, event.brightness, event.warm);
		// Ends the subscription after the first picked color. The sunset subscription, by
		// contrast, stays open until onDestroy or the next sunrise click.
		unsubscribeColorPicked();
	}

	private void onColorPickError(Throwable throwable) {
		EventLogger.logException(TAG, throwable);

		unsubscribeColorPicked();
		// An rx stream that has delivered an error is terminated, so a fresh subscription is
		// needed to keep receiving picks.
		subscribeColorPicked();
	}

	private void onSunsetSunrise(SunsetSunriseRxEvent event) {
		// Receiving a sunrise choice also turns the schedule on, just as a color choice does.
		setScheduleOn();
		setSunTimes(event.from, event.to, event.duration);
	}

	private void onSunsetError(Throwable throwable) {
		EventLogger.logException(TAG, throwable);

		unsubscribeSunset();
		subscribeSunsetSunrise();
	}

	private void unsubscribeColorPicked() {
		// Guards against unsubscribing before the first subscription or twice.
		if (colorPickSubscription != null && !colorPickSubscription.isUnsubscribed())
			colorPickSubscription.unsubscribe();
	}

	private void unsubscribeSunset() {
		if (sunsetSubscription != null && !sunsetSubscription.isUnsubscribed())
			sunsetSubscription.unsubscribe();
	}
}
