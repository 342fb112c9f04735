/*
 * Runs the control screen for one bulb or a group of bulbs passed in the launching intent,
 * swapping six tab fragments in one container as the bottom navigation and the switcher buttons
 * are used. On create it reads the bulbs, shows a connecting dialog, subscribes to connection and
 * state events on the rx bus, then starts each bulb's device through the shared bulb manager.
 * Connection events either dismiss the dialog, retry from a shared counter, or close the screen.
 * Three mode fields record the showing tab and sub-tab and drive the add button, the power switch
 * and the switcher selection. Schedule and mode events are subscribed only while a request is open
 * and dropped after the first matching event.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbInfo;
import com.vallerio.wifi_bulb.database.data.Mode;
import com.vallerio.wifi_bulb.database.data.Timer;
import com.vallerio.wifi_bulb.device.BulbDevice;
import com.vallerio.wifi_bulb.device.cloud.CloudBulbDevice;
import com.vallerio.wifi_bulb.device.protocol.BulbCodec;
import com.vallerio.wifi_bulb.device.protocol.WifiBulbController;
import com.vallerio.wifi_bulb.events.rx_bus.BulbTimersRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.ModeChangedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbConnectionRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.WifiBulbStateChangeRxEvent;
import com.vallerio.wifi_bulb.ui.activities.ControlActivity;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioColorFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioMicrophoneFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioModesFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioMoodsFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioPlaylistFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.control.VallerioSchedulesFragment;
import com.vallerio.wifi_bulb.util.AppPrefs;
import com.vallerio.wifi_bulb.util.ByteUtils;
import com.vallerio.wifi_bulb.util.RxUtils;
import com.vallerio.wifi_bulb.web.api.ApiClient;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class VallerioControlActivity extends WifiActivity {

    /**
     * Built from ControlActivity rather than this class, so log lines and EventLogger entries from
     * this screen carry that class's simple name.
     */
    public static final String TAG = ControlActivity.class.getSimpleName();

    @BindView(R.id.bottom_navigation_view)
    protected BottomNavigationView bottomNavigationView;

    @BindView(R.id.btn_toolbar_add)
    protected ImageButton addImageButton;

    @BindView(R.id.btn_toolbar_back)
    protected ImageButton backImageButton;

    @BindView(R.id.switch_on_off)
    protected SwitchCompat onOffSwitch;

    @BindView(R.id.text_label)
    protected TextView labelTextView;

    @BindView(R.id.additional_switchers_group)
    protected ConstraintLayout switchersConstraintLayout;

    @BindView(R.id.btn_moods)
    protected Button moodsSwitcherButton;

    @BindView(R.id.btn_functions)
    protected Button functionsSwitcherButton;

    @BindView(R.id.btn_playlist)
    protected Button playlistSwitcherButton;

    @BindView(R.id.btn_microphone)
    protected Button microphoneSwitcherButton;

    /**
     * Built and shown in onCreate and dismissed on the first connected bulb. Cancelling it by the
     * user also closes the screen.
     */
    private MaterialDialog connectingDialog;

    /**
     * These three start the screen on the colour tab. effectsMode and musicMode keep their value
     * while another tab is showing, so going back to effects or music reopens the last sub-tab.
     */
    private ControlMode controlMode = ControlMode.COLOR;
    private EffectsMode effectsMode = EffectsMode.MOODS;
    private MusicMode musicMode = MusicMode.PLAYLIST;

    /**
     * Filled once from the intent. The event handlers use contains and indexOf on it to drop
     * events for other bulbs, so they rely on Bulb equality.
     */
    private List<Bulb> bulbs = new ArrayList<>();
    /**
     * Set in connectAll only when a single bulb is already connected; for a group it stays null
     * and onStart posts nothing.
     */
    private BulbInfo bulbInfo;
    private String groupName;

    private Subscription connectionSubscription;
    private Subscription stateSubscription;
    private Subscription modeSubscription;
    private Subscription timersSubscription;

    private VallerioSchedulesFragment.SchedulesListener schedulesListener;
    private VallerioModesFragment.ModeToggleListener modesListener;
    private VallerioMoodsFragment.MoodToggleListener moodsListener;

    /**
     * Raised by requestStateAfterConnect. The next accepted state event is then also applied to
     * the colour fragment, and the flag is cleared.
     */
    private boolean awaitingState = false;
    /**
     * True after a bad intent list or once onDestroy starts. Event handlers then return at once,
     * and connectAll and onConnectionEvent skip their own finish calls.
     */
    private boolean bulbsInvalid;
    /**
     * Zero means no item is recorded. The recorded item is kept disabled so tapping it again does
     * nothing.
     */
    private int selectedNavItemId;

    /**
     * One counter for the whole group, reset to 4 by connectAll for each device not yet connected.
     * Each error event takes one retry, so a group gets four retries in total, not four per bulb.
     */
    private int retryCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are built before the views, so fragments opened by setupBottomNavigation
        // receive non-null listeners.
        initListeners();

        // This may call finish, but onCreate still runs to the end, so the layout is set and bound
        // and later view calls have their targets.
        readBulbsFromIntent();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_control_vallerio);

        ButterKnife.bind(this);

        initViews();

        showConnectingDialog();

        // Both subscriptions are in place before connectAll starts the devices.
        subscribeConnectionEvents();
        subscribeStateEvents();

        connectAll();

        updateControls();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the front: it reapplies any stored bulb info and reloads the
        // playlist.
        postBulbInfo();
        refreshPlaylist();
    }


    @Override
    protected void onStop() {
        // Stores the current time in milliseconds in the user prefs each time the screen leaves
        // the front.
        AppPrefs.UserPrefs.setAccountLastAt(this, new Date().getTime());
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Raised first, so events delivered during teardown are ignored by the handlers.
        bulbsInvalid = true;

        dismissConnectingDialog();
        clearListeners();

        unsubscribeConnection();
        unsubscribeState();
        unsubscribeMode();
        unsubscribeTimers();

        super.onDestroy();
    }


    public List<Bulb> getBulbs() {
        return bulbs;
    }


    @OnClick(R.id.btn_toolbar_back)
    protected void onBackClicked() {
        finish();
    }


    @OnClick(R.id.switch_on_off)
    protected void onOnOffClicked(SwitchCompat on) {
        // The switch has already toggled when the click arrives, so its new checked state chooses
        // the request.
        setPowerState(on.isChecked());
    }


    @OnClick(R.id.btn_toolbar_add)
    protected void onAddClicked() {
        // Matches the three cases in which isAddVisible shows this button: schedules, the
        // functions sub-tab, and the playlist sub-tab.
        if (controlMode == ControlMode.SCHEDULE) {
            // A lamp keeps six timers, as many as the list read from it shows.
            if (getSchedulesFragment() != null && getSchedulesFragment().getTimersCount() >= 6) {
                showToast(R.string.schedules_full);
                return;
            }
            // Index -1 with no timer, where onTimerUpdated passes a list position and its timer.
            openScheduleEditor(-1, null);
        } else if (controlMode == ControlMode.EFFECTS && effectsMode == EffectsMode.FUNCTIONS) {
            // Listens for one ModeChangedRxEvent while the editor is open; onModeChangedEvent
            // hands its mode to the modes fragment.
            subscribeModeEvents();
            openModeEditor();
        } else if (controlMode == ControlMode.MUSIC && musicMode == MusicMode.PLAYLIST) {
            addPlaylistTrack();
        }
    }

    @OnClick(R.id.btn_moods)
    protected void onMoodsClicked() {
        // Both fields are set before showEffectsTab, which picks the moods or functions fragment
        // from effectsMode.
        controlMode = ControlMode.EFFECTS;
        effectsMode = EffectsMode.MOODS;

        showEffectsTab();

        updateControls();
    }


    @OnClick(R.id.btn_functions)
    protected void onFunctionsClicked() {
        controlMode = ControlMode.EFFECTS;
        effectsMode = EffectsMode.FUNCTIONS;

        showEffectsTab();

        updateControls();
    }

    @OnClick(R.id.btn_playlist)
    protected void onPlaylistClicked() {
        // Same pattern for music: showMusicTab reads musicMode to choose the playlist or
        // microphone fragment.
        controlMode = ControlMode.MUSIC;
        musicMode = MusicMode.PLAYLIST;

        showMusicTab();

        updateControls();
    }


    @OnClick(R.id.btn_microphone)
    protected void onMicrophoneClicked() {
        controlMode = ControlMode.MUSIC;
        musicMode = MusicMode.MICROPHONE;

        showMusicTab();

        updateControls();
    }


    public void setBulbInfo(BulbInfo info) {
        this.bulbInfo = info;
    }


    private void initViews() {
        setupBottomNavigation();
        updateLabel();
    }


    private void setupBottomNavigation() {
        // Labels are shown on every item whether or not it is selected.
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        // Whatever item the view reports as selected at start gets its tab opened below. That item
        // is not disabled, since updateSelectedItem runs only on later selections.
        this.selectedNavItemId = bottomNavigationView.getSelectedItemId();

        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            // Returning true lets the view mark the tapped item as selected.
            updateSelectedItem(item);
            showTabForItem(item.getItemId());
            return true;
        });

        // A zero id means no selected item was reported, and then no tab is opened here.
        if (selectedNavItemId != 0) {
            showTabForItem(selectedNavItemId);
        }
    }


    /**
     * Re-enables the previously recorded item and disables the tapped one, so exactly one item
     * stays disabled once a tab has been chosen.
     */
    private void updateSelectedItem(MenuItem item) {
        if (selectedNavItemId != 0) {
            bottomNavigationView.getMenu().findItem(selectedNavItemId).setEnabled(true);
        }

        selectedNavItemId = item.getItemId();

        item.setEnabled(false);
    }


    private void showTabForItem(int itemId) {
        // Read before the show methods change controlMode, so it tells whether music was showing
        // before this switch. Leaving music for any other tab calls onTabDeselected on the
        // playlist fragment.
        boolean musicControlMode = controlMode == ControlMode.MUSIC;

        if (itemId == R.id.action_color) {
            showColorTab();
        } else if (itemId == R.id.action_schedule) {
            showScheduleTab();
        } else if (itemId == R.id.action_effects) {
            showEffectsTab();
        } else if (itemId == R.id.action_music) {
            showMusicTab();
        }

        if (itemId != R.id.action_music && musicControlMode) {
            getPlaylistFragment().onTabDeselected();
        }

        updateControls();
    }


    /**
     * Callers run this after changing the mode fields, because both buttons and the switcher
     * highlight are read from them.
     */
    private void updateControls() {
        addImageButton.setVisibility(isAddVisible() ? View.VISIBLE : View.GONE);
        onOffSwitch.setVisibility(isSwitchVisible() ? View.VISIBLE : View.GONE);
        updateSwitcherSelection();
    }


    private void updateSwitcherSelection() {
        // Both pairs are updated whichever tab shows, so a hidden row keeps the highlight of its
        // last sub-tab.
        moodsSwitcherButton.setSelected(effectsMode == EffectsMode.MOODS);
        functionsSwitcherButton.setSelected(effectsMode == EffectsMode.FUNCTIONS);

        playlistSwitcherButton.setSelected(musicMode == MusicMode.PLAYLIST);
        microphoneSwitcherButton.setSelected(musicMode == MusicMode.MICROPHONE);
    }


    /**
     * A non-empty group name wins over the first bulb's name. With neither, the label keeps its
     * layout text.
     */
    private void updateLabel() {
        if (!TextUtils.isEmpty(groupName)) {
            labelTextView.setText(groupName);
        } else if (!bulbs.isEmpty()) {
            labelTextView.setText(bulbs.get(0).name);
        }
    }


    private void showSwitchers() {
        // Returns early when the row already has the wanted visibility.
        if (switchersConstraintLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        switchersConstraintLayout.setVisibility(View.VISIBLE);
    }


    private void hideSwitchers() {
        if (switchersConstraintLayout.getVisibility() == View.GONE) {
            return;
        }

        switchersConstraintLayout.setVisibility(View.GONE);
    }


    private void showEffectsSwitchers() {
        // INVISIBLE rather than GONE keeps the hidden pair's layout space, so the switcher row
        // keeps its shape while the other pair shows.
        moodsSwitcherButton.setVisibility(View.VISIBLE);
        functionsSwitcherButton.setVisibility(View.VISIBLE);
    }


    private void hideEffectsSwitchers() {
        moodsSwitcherButton.setVisibility(View.INVISIBLE);
        functionsSwitcherButton.setVisibility(View.INVISIBLE);
    }


    private void showMusicSwitchers() {
        playlistSwitcherButton.setVisibility(View.VISIBLE);
        microphoneSwitcherButton.setVisibility(View.VISIBLE);
    }


    private void hideMusicSwitchers() {
        playlistSwitcherButton.setVisibility(View.INVISIBLE);
        microphoneSwitcherButton.setVisibility(View.INVISIBLE);
    }


    /**
     * Does nothing when the schedules fragment is not found. Otherwise it swaps in the list and
     * stops the refresh indicator.
     */
    private void updateSchedules(List<Timer> timers) {
        VallerioSchedulesFragment fragment = getSchedulesFragment();
        if (fragment == null) {
            return;
        }

        fragment.replaceTimers(timers);
        fragment.hideRefreshing();
    }


    private void initListeners() {
        initSchedulesListener();
        initModesListener();
        initMoodsListener();
    }


    private void initSchedulesListener() {
        // Guarded so repeated calls keep one listener instance, the one passed to the schedules
        // fragment.
        if (schedulesListener != null) {
            return;
        }

        schedulesListener = new VallerioSchedulesFragment.SchedulesListener() {
            @Override
            public void onResumed() {
                // Resuming the fragment and pulling to refresh both start a new schedule read from
                // the bulbs.
                saveSchedules();
            }


            @Override
            public void onTimerUpdated(int index, Timer timer) {
                openScheduleEditor(index, timer);
            }


            @Override
            public void onTimersLoaded(List<Timer> timers) {
                // Loaded and changed lists are both written back to every bulb through
                // sendSchedules.
                sendSchedules(timers);
            }


            @Override
            public void onTimersChanged(List<Timer> timers) {
                sendSchedules(timers);
            }


            @Override
            public void onRefreshRequested() {
                saveSchedules();
            }


            @Override
            public void onRetryRefresh() {
                // The fragment's retry callback ends the wait for a timer event and stops its
                // indicator.
                onSchedulesUpdated();
            }
        };
    }


    private void initModesListener() {
        if (modesListener != null) {
            return;
        }

        modesListener = new VallerioModesFragment.ModeToggleListener() {
            // Switching a function on clears the moods list; switching it off changes nothing.
            @Override
            public void onToggled(boolean on) {
                if (!on) {
                    return;
                }

                notifyMoodsChanged();
            }
        };
    }


    private void initMoodsListener() {
        if (moodsListener  != null) {
            return;
        }

        // Mirrors the modes listener: switching a mood on clears the functions list, so at most
        // one of the two lists shows an active entry at a time.
        moodsListener = new VallerioMoodsFragment.MoodToggleListener() {
            @Override
            public void onToggled(boolean on) {
                if (!on) {
                    return;
                }

                notifyModesChanged();
            }
        };
    }


    /**
     * Run from onDestroy to drop the listener references.
     */
    private void clearListeners() {
        clearSchedulesListener();
        clearModesListener();
        clearMoodsListener();
    }


    private void clearSchedulesListener() {
        schedulesListener = null;
    }


    private void clearModesListener() {
        modesListener = null;
    }


    private void clearMoodsListener() {
        moodsListener = null;
    }


    /**
     * Does nothing while the moods fragment is not found.
     */
    private void notifyMoodsChanged() {
        if (getMoodsFragment() == null) {
            return;
        }

        getMoodsFragment().clearMoods();
    }


    private void notifyModesChanged() {
        if (getModesFragment() == null) {
            return;
        }

        getModesFragment().clearModes();
    }


    /**
     * Opens the timer subscription before sending getScheduleOf, so the reply reaches
     * onTimersEvent. It also shows the fragment's refresh indicator and asks it to schedule a
     * refresh. Nothing happens when the schedules fragment is not found.
     */
    private void saveSchedules() {
        VallerioSchedulesFragment fragment = getSchedulesFragment();
        if (fragment == null) {
            return;
        }

        subscribeTimerEvents();

        fragment.showRefreshing();
        fragment.scheduleRefresh();

        RxUtils.subscribeQuietly(bulbManager.getScheduleOf(bulbs));
    }


    /**
     * Removes the timer subscription even when the fragment is gone, so a late reply no longer
     * updates the list.
     */
    private void onSchedulesUpdated() {
        unsubscribeTimers();

        VallerioSchedulesFragment fragment = getSchedulesFragment();
        if (fragment == null) {
            return;
        }

        fragment.hideRefreshing();
    }


    /**
     * The whole list goes to every bulb in this screen's list.
     */
    private void sendSchedules(List<Timer> timers) {
        RxUtils.subscribeQuietly(bulbManager.setTimersOf(timers, bulbs));
    }


    /**
     * Examples: SCHEDULE shows the button; MUSIC with MICROPHONE hides it; EFFECTS with MOODS
     * hides it.
     */
    private boolean isAddVisible() {
        return controlMode == ControlMode.SCHEDULE
                || (controlMode == ControlMode.MUSIC && musicMode == MusicMode.PLAYLIST)
                || (controlMode == ControlMode.EFFECTS && effectsMode == EffectsMode.FUNCTIONS);
    }


    /**
     * With four control modes, this is true only in COLOR.
     */
    private boolean isSwitchVisible() {
        return controlMode != ControlMode.SCHEDULE
                && controlMode != ControlMode.EFFECTS
                && controlMode != ControlMode.MUSIC;
    }


    private void setPowerState(boolean on) {
        // A checked switch sends the getStateOf request and an unchecked one the getInfoOf
        // request, each observed on the main thread and passed to subscribeBytes.
        subscribeBytes(on ? powerOnObservable() : powerOffObservable());
    }


    private Observable<byte[]> powerOnObservable() {
        // The requests go to every bulb in the list.
        return bulbManager.getStateOf(bulbs)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    private Observable<byte[]> powerOffObservable() {
        return bulbManager.getInfoOf(bulbs)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    private void readBulbsFromIntent() {
        // The group name is optional. It is only used in the label and in the error message below,
        // where it may be null.
        groupName = getIntent().getStringExtra("group");

        @SuppressWarnings("all")
        List<Bulb> bulbs = (ArrayList<Bulb>) getIntent().getSerializableExtra("bulbs");

        // Rejects a missing list, an empty list, and a list holding a null entry. The screen then
        // closes with a toast, and bulbsInvalid stops connectAll from finishing a second time.
        if (bulbs == null || bulbs.isEmpty() || bulbs.contains(null)) {
            showToastMessage(getString(
                    R.string.bulbs_invalid_group, groupName
            ));

            EventLogger.logMessage(TAG, "initBulbsFromIntent() - got null, empty or invalid (with nulls) bulbs list");

            bulbsInvalid = true;

            finish();
            return;
        }

        bulbsInvalid = false;
        // The local list shadows the field, so its entries are copied into the field's list.
        this.bulbs.addAll(bulbs);
    }


    /**
     * Does nothing when the playlist fragment is not found.
     */
    private void refreshPlaylist() {
        VallerioPlaylistFragment fragment = getPlaylistFragment();
        if (fragment == null) {
            return;
        }

        fragment.reload();
    }


    private void postBulbInfo() {
        if (bulbInfo == null) {
            return;
        }

        // Posting to the label runs after pending view work. The lambda reads the bulbInfo field
        // at that time, not at the time of posting.
        labelTextView.post(() -> applyBulbInfo(bulbInfo));
    }


    /**
     * Updates the power switch and, when it is found, the colour fragment from the same info.
     */
    private void applyBulbInfo(BulbInfo info) {
        updateSwitch(info);
        updateColorFragment(info);
    }


    private void updateSwitch(BulbInfo info) {
        onOffSwitch.setChecked(info.on);
    }


    private void updateColorFragment(BulbInfo info) {
        VallerioColorFragment fragment = getColorFragment();
        if (fragment == null) {
            return;
        }

        fragment.applyBulbInfo(info);
    }


    private void applyMode(Mode mode) {
        if (getModesFragment() == null) {
            return;
        }

        getModesFragment().updateMode(mode);
    }


    /**
     * Visits each bulb: unknown types give no device and are skipped. A connected device dismisses
     * the dialog and, for a lone bulb, keeps its stored info for onStart. Any other device resets
     * the retry counter and gets setPower(false, null). Example: one type-1 bulb already connected
     * sets bulbInfo and closes the dialog; a list of only type-3 bulbs finds no device and closes
     * the screen.
     */
    private void connectAll() {
        boolean someIp = false;

        for (int i = 0; i < bulbs.size(); i++) {
            BulbDevice device = getOrCreateDevice(bulbs.get(i));

            if (device == null) {
                continue;
            }

            // Cleared for each device, so the info of a lone connected bulb is the only kind that
            // survives the loop.
            bulbInfo = null;
            someIp = true;

            if (device.isConnected()) {
                if (bulbs.size() == 1) {
                    setBulbInfo(bulbs.get(0).info);
                }

                dismissConnectingDialog();
            } else {
                retryCount = 4;
                device.setPower(false, null);
            }
        }

        // bulbsInvalid is checked so a screen already closed by readBulbsFromIntent does not call
        // finish again.
        if (!someIp && !bulbsInvalid) {
            finish();
        }
    }


    /**
     * Reuses a device already in the device manager. Otherwise type 1 maps to WifiBulbController
     * and type 2 to CloudBulbDevice, and any other type returns null without registering anything.
     */
    private BulbDevice getOrCreateDevice(Bulb bulb) {
        // A registered device is reused, so another screen's connection and state carry over.
        BulbDevice device = this.bulbManager.getDevice(bulb);

        if (device != null) {
            return device;
        }

        if (bulb.type == 1) {
            device = new WifiBulbController(bulb);
        } else if (bulb.type == 2) {
            device = new CloudBulbDevice(bulb);
        } else {
            return null;
        }

        this.bulbManager.putBulb(bulb, device);
        return device;
    }


    /**
     * Does nothing when the manager holds no device for the bulb. Otherwise it raises
     * awaitingState before calling getSchedule, so the next accepted state event fills the whole
     * UI.
     */
    private void requestStateAfterConnect(Bulb bulb) {
        BulbDevice device = this.bulbManager.getDevice(bulb);
        if (device == null) {
            return;
        }

        awaitingState = true;
        device.getSchedule();
    }


    private void showConnectingDialog() {
        // Indeterminate progress with no numbers. Cancelling it, by back or by touching outside,
        // dismisses it and closes the screen.
        connectingDialog = ThemeManager.baseDialogBuilder(this)
                .title(getString(R.string.connecting))
                .progressIndeterminateStyle(true)
                .cancelable(true)
                .cancelListener(dialog -> {
                    dialog.dismiss();
                    finish();
                })
                .progress(true, 0)
                .build();

        connectingDialog.show();
    }


    private void dismissConnectingDialog() {
        if (connectingDialog == null || !connectingDialog.isShowing()) {
            return;
        }

        connectingDialog.dismiss();
    }


    private void subscribeConnectionEvents() {
        // Events are handled on the main thread because the handlers touch views and fragments.
        connectionSubscription = rxBus.observe(WifiBulbConnectionRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> onConnectionEvent(event),
                        error -> onConnectionError(error));
    }


    /**
     * Three outcomes: a connected event closes the dialog; an event with an error retries or gives
     * up; an event with neither closes the screen.
     */
    private void onConnectionEvent(WifiBulbConnectionRxEvent event) {
        if (bulbsInvalid) {
            return;
        }

        Bulb bulb = event.bulb;
        if (!bulbs.contains(bulb)) return; // ignore other bulbs
        Throwable error = event.throwable;

        if (event.isConnected) {
            // Only a lone bulb has its state requested after connecting; for a group the switch
            // follows later state events.
            if (bulbs.size() == 1) {
                requestStateAfterConnect(bulb);
            }

            dismissConnectingDialog();

            return;
        }

        if (error != null) {
            EventLogger.logException(TAG, error);

            // A bulb the manager does not hold is registered with a new WifiBulbController,
            // whatever its type.
            BulbDevice device = this.bulbManager.getDevice(bulb);
            if (device == null) {
                device = new WifiBulbController(bulb);
                this.bulbManager.putBulb(bulb, device);
            }

            device.disconnect();

            // Example: starting from 4, four error events each take one retry and call
            // setPower(true, null). The fifth error removes the bulb from the manager and closes
            // the screen.
            if (retryCount > 0) {
                --retryCount;
                device.setPower(true, null);
            } else {
                this.bulbManager.removeBulb(bulb);

                if (!bulbsInvalid) {
                    Log.d(TAG, "1");
                    finish();
                }
            }

            return;
        }

        finish();
    }


    /**
     * The errored subscription no longer delivers, so a fresh one is opened to keep connection
     * events arriving.
     */
    private void onConnectionError(Throwable error) {
        Log.e(TAG, error.toString());

        unsubscribeConnection();
        subscribeConnectionEvents();
    }


    private void unsubscribeConnection() {
        // Returns early when there is no subscription or it has already ended.
        if (connectionSubscription == null || connectionSubscription.isUnsubscribed()) {
            return;
        }

        connectionSubscription.unsubscribe();
    }


    private void subscribeStateEvents() {
        stateSubscription = rxBus.observe(WifiBulbStateChangeRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> onStateChangeEvent(event),
                        error -> onStateError(error));
    }


    /**
     * Events for bulbs outside the list are dropped. The matching entry of this screen's own list
     * is updated, not the event's bulb object.
     */
    private void onStateChangeEvent(WifiBulbStateChangeRxEvent event) {
        if (bulbsInvalid) {
            return;
        }

        Bulb eventBulb = event.bulb;
        int position = bulbs.indexOf(eventBulb);
        if (position < 0) {
            return;
        }

        Bulb realBulb = bulbs.get(position);

        byte[] data = event.data;
        // Raw frames count only when their first byte reads 129 as unsigned; other frames are
        // skipped.
        if (data != null && ByteUtils.unsigned(data[0]) != 129) {
            return; // just ignore
        }

        // An event carrying neither a frame nor parsed info has nothing to apply.
        if (data == null && event.bulbInfo == null) {
            return;
        }

        // Parsed info in the event is used first; only without it are the raw bytes decoded.
        BulbInfo info = event.bulbInfo == null ? BulbCodec.parseBulbInfo(data) : event.bulbInfo;

        // Only the first state after requestStateAfterConnect also updates the colour fragment.
        // Later events change just the switch.
        if (awaitingState) {
            awaitingState = false;

            applyBulbInfo(info);
        }

        realBulb.info = info;

        // In a group every accepted event moves the one switch, so it shows the bulb heard from
        // last.
        updateSwitch(realBulb.info);
    }


    /**
     * Logs the error, then replaces the ended subscription with a new one so state updates keep
     * arriving.
     */
    private void onStateError(Throwable throwable) {
        EventLogger.logException(TAG, throwable);

        unsubscribeState();
        subscribeStateEvents();
    }


    private void unsubscribeState() {
        if (stateSubscription == null || stateSubscription.isUnsubscribed()) {
            return;
        }

        stateSubscription.unsubscribe();
    }


    private void subscribeModeEvents() {
        // Ends any earlier subscription first, so repeated taps on add keep just one.
        unsubscribeMode();
        modeSubscription = rxBus.observe(ModeChangedRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> onModeChangedEvent(event),
                        error -> onModeError(error));
    }


    /**
     * One-shot: the first mode event is applied to the modes fragment, then the subscription ends.
     */
    private void onModeChangedEvent(ModeChangedRxEvent event) {
        applyMode(event.mode);
        unsubscribeMode();
    }


    /**
     * Logs the error and subscribes again, so one mode event can still be caught.
     */
    private void onModeError(Throwable throwable) {
        EventLogger.logException(TAG, throwable);

        unsubscribeMode();
        subscribeModeEvents();
    }


    private void unsubscribeMode() {
        if (modeSubscription == null || modeSubscription.isUnsubscribed()) {
            return;
        }

        modeSubscription.unsubscribe();
    }


    private void subscribeTimerEvents() {
        // Ends any earlier subscription first, so repeated refreshes keep just one listener.
        unsubscribeTimers();
        timersSubscription = rxBus.observe(BulbTimersRxEvent.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(event -> onTimersEvent(event),
                        error -> EventLogger.logException(TAG, error));
    }


    /**
     * Events for other bulbs leave the subscription open. The first matching event ends it, so in
     * a group only the first bulb that answers fills the list.
     */
    private void onTimersEvent(BulbTimersRxEvent event) {
        if (!bulbs.contains(event.bulb)) {
            return;
        }

        List<Timer> timers = event.timers;

        // Shows at most six timers: a list of 8 shows entries 0 to 5, and a list of 4 shows all
        // four.
        updateSchedules(timers.size() >= 6 ? timers.subList(0, 6) : timers);

        unsubscribeTimers();
    }


    private void unsubscribeTimers() {
        if (timersSubscription == null || timersSubscription.isUnsubscribed()) {
            return;
        }

        timersSubscription.unsubscribe();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result for request code 1337 is handled, as a Spotify authentication response.
        if (requestCode != 1337) {
            return;
        }

        final AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, data);

        switch (response.getType()) {
            // response to implicit grant flow
            case TOKEN:
                // The expiry and token are stored before the fragment is looked up, so they are
                // kept even when no playlist fragment exists.
                ApiClient.saveTokenExpiry(this, response.getExpiresIn());
                ApiClient.saveSpotifyToken(this, response.getAccessToken());

                VallerioPlaylistFragment fragment = getPlaylistFragment();
                if (fragment == null) {
                    return;
                }

                fragment.onSpotifyTokenReceived();
                break;

            // response to authorization code flow
            case CODE:
                VallerioPlaylistFragment playlistFragment = getPlaylistFragment();
                if (playlistFragment == null) {
                    return;
                }

                // The authorization code is passed to the playlist fragment; response types other
                // than TOKEN and CODE are ignored.
                playlistFragment.onSpotifyCodeReceived(response.getCode());
                break;
        }
    }


    /**
     * Each show method hands openFragment the target, a tag, a name and the list of other
     * fragments. When it returns false, the mode fields keep their earlier values.
     */
    private void showColorTab() {
        hideSwitchers();

        if (!openFragment(
                R.id.container_tabs,
                getColorFragment(),
                VallerioColorFragment.class.getCanonicalName(),
                VallerioColorFragment.class.getSimpleName(),
                Arrays.asList(
                        getSchedulesFragment(), getMoodsFragment(), getModesFragment(),
                        getPlaylistFragment(), getMicrophoneFragment())
        )) {
            return;
        }

        // Every tab except microphone calls stopVisualizing through resumeMicrophone, so
        // visualizing runs only while the microphone tab shows.
        resumeMicrophone();

        controlMode = ControlMode.COLOR;
    }


    private void showScheduleTab() {
        hideSwitchers();

        // Schedules, moods and functions pass their listener to openFragment; colour, playlist and
        // microphone pass none.
        if (!openFragment(
                R.id.container_tabs,
                getSchedulesFragment(), schedulesListener,
                VallerioSchedulesFragment.class.getCanonicalName(),
                VallerioSchedulesFragment.class.getSimpleName(),
                Arrays.asList(
                        getColorFragment(), getMoodsFragment(), getModesFragment(),
                        getPlaylistFragment(), getMicrophoneFragment()
                )
        )) {
            return;
        }

        resumeMicrophone();

        controlMode = ControlMode.SCHEDULE;
    }


    /**
     * Shows only the effects pair and the switcher row, and sets controlMode before opening the
     * sub-tab that effectsMode names.
     */
    private void showEffectsTab() {
        hideMusicSwitchers();
        showEffectsSwitchers();
        showSwitchers();

        controlMode = ControlMode.EFFECTS;

        if (effectsMode == EffectsMode.FUNCTIONS) {
            showFunctionsTab();
        } else {
            showMoodsTab();
        }
    }


    private void showMoodsTab() {
        if (!openFragment(
                R.id.container_tabs,
                getMoodsFragment(), moodsListener,
                VallerioMoodsFragment.class.getCanonicalName(),
                VallerioMoodsFragment.class.getSimpleName(),
                Arrays.asList(
                        getSchedulesFragment(), getColorFragment(), getModesFragment(),
                        getPlaylistFragment(), getMicrophoneFragment()
                )
        )) {
            return;
        }

        resumeMicrophone();

        effectsMode = EffectsMode.MOODS;
    }


    private void showFunctionsTab() {
        if (!openFragment(
                R.id.container_tabs,
                getModesFragment(), modesListener,
                VallerioModesFragment.class.getCanonicalName(),
                VallerioModesFragment.class.getSimpleName(),
                Arrays.asList(
                        getSchedulesFragment(), getColorFragment(), getMoodsFragment(),
                        getPlaylistFragment(), getMicrophoneFragment()
                )
        )) {
            return;
        }

        resumeMicrophone();

        effectsMode = EffectsMode.FUNCTIONS;
    }


    /**
     * Same as the effects tab, for the music pair and musicMode.
     */
    private void showMusicTab() {
        hideEffectsSwitchers();
        showMusicSwitchers();
        showSwitchers();

        controlMode = ControlMode.MUSIC;

        if (musicMode == MusicMode.MICROPHONE) {
            showMicrophoneTab();
        } else {
            showPlaylistTab();
        }
    }


    private void showPlaylistTab() {
        if (!openFragment(
                R.id.container_tabs,
                getPlaylistFragment(),
                VallerioPlaylistFragment.class.getCanonicalName(),
                VallerioPlaylistFragment.class.getSimpleName(),
                Arrays.asList(
                        getSchedulesFragment(), getColorFragment(), getMoodsFragment(),
                        getModesFragment(), getMicrophoneFragment())
        )) {
            return;
        }

        resumeMicrophone();

        musicMode = MusicMode.PLAYLIST;
    }


    private void showMicrophoneTab() {
        if (!openFragment(
                R.id.container_tabs,
                getMicrophoneFragment(),
                VallerioMicrophoneFragment.class.getCanonicalName(),
                VallerioMicrophoneFragment.class.getSimpleName(),
                Arrays.asList(
                        getSchedulesFragment(), getColorFragment(), getMoodsFragment(),
                        getModesFragment(), getPlaylistFragment()
                )
        )) {
            return;
        }

        // Calls startVisualizing on the microphone fragment, so visualizing starts as this tab
        // opens.
        pauseMicrophone();

        musicMode = MusicMode.MICROPHONE;
    }


    /**
     * The editor receives the timer under "timer" and its list index under "timer position".
     */
    private void openScheduleEditor(int index, Timer timer) {
        Intent intent = new Intent(this, VallerioEditScheduleActivity.class);
        intent.putExtra("timer", timer);
        intent.putExtra("timer position", index);
        startActivity(intent);
    }

    /**
     * Starts the mode editor with no extras.
     */
    private void openModeEditor() {
        Intent intent = new Intent(this, VallerioEditModeActivity.class);

        startActivity(intent);
    }


    /**
     * Each getter returns what findFragment finds. Callers here treat null as "not added yet" and
     * skip their work.
     */
    private VallerioColorFragment getColorFragment() {
        return findFragment(VallerioColorFragment.class);
    }


    private VallerioSchedulesFragment getSchedulesFragment() {
        return findFragment(VallerioSchedulesFragment.class);
    }


    private VallerioMoodsFragment getMoodsFragment() {
        return findFragment(VallerioMoodsFragment.class);
    }


    private VallerioModesFragment getModesFragment() {
        return findFragment(VallerioModesFragment.class);
    }


    private VallerioPlaylistFragment getPlaylistFragment() {
        return findFragment(VallerioPlaylistFragment.class);
    }


    private VallerioMicrophoneFragment getMicrophoneFragment() {
        return findFragment(VallerioMicrophoneFragment.class);
    }


    /**
     * Calls startVisualizing when the microphone fragment is found; only showMicrophoneTab calls
     * it.
     */
    private void pauseMicrophone() {
        if (getMicrophoneFragment() == null) {
            return;
        }

        getMicrophoneFragment().startVisualizing();
    }


    /**
     * Calls stopVisualizing when the microphone fragment is found; run by every tab except
     * microphone.
     */
    private void resumeMicrophone() {
        if (getMicrophoneFragment() == null) {
            return;
        }

        getMicrophoneFragment().stopVisualizing();
    }


    /**
     * Reached from the add button on the playlist sub-tab; does nothing when that fragment is not
     * found.
     */
    private void addPlaylistTrack() {
        VallerioPlaylistFragment fragment = getPlaylistFragment();
        if (fragment == null) {
            return;
        }

        fragment.addPlaylist();
    }


    /**
     * Which bottom-navigation tab is showing. It decides the add button, the power switch and the
     * switcher row.
     */
    private enum ControlMode {
        COLOR,
        SCHEDULE,
        EFFECTS,
        MUSIC
    }


    /**
     * The sub-tab of the effects tab, kept while other tabs show.
     */
    private enum EffectsMode {
        MOODS,
        FUNCTIONS
    }


    /**
     * The sub-tab of the music tab, kept while other tabs show.
     */
    private enum MusicMode {
        PLAYLIST,
        MICROPHONE
    }

}
