/*
 * Edits one stored lamp: reads a Bulb and a connection flag from the intent, shows a connected or
 * disconnected fragment chosen from that flag and the bulb type, and routes the fragment's
 * listener calls to rename, factory-reset, AP-mode and link-to-wireless actions. A rename is
 * checked against other stored names, saved locally, announced on the rx bus, then pushed to the
 * cloud. A factory reset deletes the bulb through the cloud API first, then sends the device reset
 * command where it applies and deletes the local row. Device reads and commands run in order on
 * one single-thread executor, and the busy flag gates reader replies.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.device.protocol.CommandSender;
import com.vallerio.wifi_bulb.device.protocol.ResponseReader;
import com.vallerio.wifi_bulb.events.rx_bus.BulbChangedRxEvent;
import com.vallerio.wifi_bulb.events.rx_bus.BulbDeletedRxEvent;
import com.vallerio.wifi_bulb.exception.bulb.NameExistException;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.eidt_lamp.VallerioEditDisconnectedLampFragment;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.main.eidt_lamp.VallerioEditLampFragment;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VallerioEditLampActivity extends BaseActivity {
    public static final String TAG = VallerioEditLampActivity.class.getSimpleName();

    private CloudBulbApi bulbApi;
    /**
     * The fragments get their listeners through these weak references; the fields below them keep
     * the listener objects alive, so get() does not return null.
     */
    private WeakReference<VallerioEditLampFragment.LampListener> connectedFragmentListener;
    private VallerioEditLampFragment.LampListener connectedListener;
    private WeakReference<VallerioEditDisconnectedLampFragment.DisconnectedListener> disconnectedFragmentListener;
    private VallerioEditDisconnectedLampFragment.DisconnectedListener disconnectedListener;

    /**
     * The lamp being edited, taken from the "bulb" extra; its fields are changed in place and it
     * saves or deletes its own row through async().
     */
    private Bulb bulb;
    /**
     * Name held before the latest rename; saveBulbName writes it back when the uniqueness check or
     * save fails.
     */
    private String previousName;

    private boolean stopped = false;
    /**
     * Set by startDeviceCommand and cleared by onStopReading and restoreFactorySettings; onReply
     * drops every reply while it is false.
     */
    private AtomicBoolean busy = new AtomicBoolean(false);

    /**
     * Single thread, so reader and sender runnables run one at a time in submission order;
     * requestFactoryReset also subscribes deleteBulb on it.
     */
    private ExecutorService executor;

    public VallerioEditLampActivity() {
        bulbApi = CloudBulbClient.getApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "bulb" extra the activity finishes before any layout, executor or listener
        // exists, which is why onDestroy's helpers check for null.
        if (!loadBulbFromIntent()) {
            finish();
            return;
        }

        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_edit_lamp_vallerio);

        ButterKnife.bind(this);

        executor = Executors.newSingleThreadExecutor();

        // Must precede addFragment: the add methods call get() on the weak references built here,
        // and a null reference would throw a NullPointerException.
        initListeners();
        addFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // After this, get() on either weak reference returns null; shutdown lets queued tasks
        // finish but rejects new ones.
        clearListeners();
        shutdownExecutor();
        super.onDestroy();
    }

    @OnClick(R.id.btn_toolbar_back)
    protected void onBackClicked() {
        finish();
    }

    private void refreshFragment() {
        // The connected fragment is used only for a bulb flagged connected whose type is 1; a
        // connected bulb of type 2 gets the disconnected one. addFragment applies the same test.
        if (bulb.connected && bulb.type == 1) {
            bindConnectedFragment();
        } else {
            bindDisconnectedFragment();
        }
    }

    private void bindConnectedFragment() {
        VallerioEditLampFragment fragment = getConnectedFragment();
        if (fragment == null) {
            return;
        }

        fragment.setIpMacEditText(bulb.ip + " / " + bulb.mac);
        fragment.setLampNameEditText(bulb.name);
        fragment.setLinkToWirelessSwitch(bulb.on);
    }

    private void bindDisconnectedFragment() {
        VallerioEditDisconnectedLampFragment fragment = getDisconnectedFragment();
        if (fragment == null) {
            return;
        }

        // TextUtils.isEmpty is true for null and "", so a bulb without an IP shows only its MAC,
        // without a leading " / ".
        if (TextUtils.isEmpty(bulb.ip)) {
            fragment.setIpMacEditText(bulb.mac);
        } else {
            fragment.setIpMacEditText(bulb.ip + " / " + bulb.mac);
        }

        fragment.setLampNameEditText(bulb.name);
    }

    /**
     * Shows the text as the router name; an empty string clears it. Skipped unless the bulb is
     * flagged connected and the connected fragment is attached.
     */
    private void sendFragmentMessage(String message) {
        if (!bulb.connected) {
            return;
        }

        if (getConnectedFragment() == null) {
            return;
        }

        getConnectedFragment().updateRouterName(message);
    }

    /**
     * restoreFactorySettings calls this before showing its progress dialog; it reaches the
     * fragment under the same conditions as sendFragmentMessage.
     */
    private void resetFragmentState() {
        if (!bulb.connected) {
            return;
        }

        if (getConnectedFragment() == null) {
            return;
        }

        getConnectedFragment().onRestoreDone();
    }

    private void addFragment() {
        if (bulb.connected && bulb.type == 1) {
            addConnectedFragment();
        } else {
            addDisconnectedFragment();
        }
    }

    private void addConnectedFragment() {
        openFragment(R.id.container, getConnectedFragment(),
                connectedFragmentListener.get(),
                VallerioEditLampFragment.class.getCanonicalName(),
                VallerioEditLampFragment.class.getSimpleName(),
                null);
    }

    private void addDisconnectedFragment() {
        openFragment(R.id.container, getDisconnectedFragment(),
                disconnectedFragmentListener.get(),
                VallerioEditDisconnectedLampFragment.class.getCanonicalName(),
                VallerioEditDisconnectedLampFragment.class.getSimpleName(),
                null);
    }

    private VallerioEditLampFragment getConnectedFragment() {
        return findFragment(VallerioEditLampFragment.class);
    }

    private VallerioEditDisconnectedLampFragment getDisconnectedFragment() {
        return findFragment(VallerioEditDisconnectedLampFragment.class);
    }

    /**
     * Hands the bulb and its MAC to the add-lamp screen and finishes, so going back from there
     * does not return here.
     */
    private void openAddLampActivity() {
        Intent intent = new Intent(this, VallerioAddLampActivity.class);
        intent.putExtra("bulb", bulb);
        intent.putExtra("bulb MAC", bulb.mac);
        startActivity(intent);
        finish();
    }

    private boolean loadBulbFromIntent() {
        Serializable bulbIntentData = getIntent().getSerializableExtra("bulb");
        // Connection state comes from its own extra, default false, and overrides the connected
        // value the serialized bulb carried.
        boolean isConnected = getIntent().getBooleanExtra("is bulb connected", false);

        if (bulbIntentData == null) {
            return false;
        }

        bulb = (Bulb) bulbIntentData;
        bulb.connected = isConnected;
        return true;
    }

    private void initListeners() {
        initConnectedListener();
        initDisconnectedListener();
    }

    private void initConnectedListener() {
        connectedListener = new VallerioEditLampFragment.LampListener() {

            @Override
            public void onNameSubmitted(String oldName) {
                renameBulb(oldName);
            }

            @Override
            public void onViewReady() {
                // Fills the fields first, then starts reading device replies, which arrive as
                // router-name updates.
                refreshFragment();
                startDeviceCommand();
            }

            @Override
            public void onRestoreFactorySettingsClicked() {
                restoreFactorySettings();
            }

            @Override
            public void onLinkToWirelessToggled(boolean enabled) {
                // Turning the switch on leaves for the add-lamp screen; turning it off puts the
                // device into AP mode.
                if (enabled) {
                    openAddLampActivity();
                } else {
                    resetToApMode();
                }
            }

            @Override
            public void onStopReading() {
                // busy is cleared before the blank message, so a reply arriving afterwards is
                // dropped instead of overwriting it.
                busy.set(false);
                sendFragmentMessage("");
            }
        };
        connectedFragmentListener = new WeakReference<VallerioEditLampFragment.LampListener>(connectedListener);
    }

    private void initDisconnectedListener() {
        disconnectedListener = new VallerioEditDisconnectedLampFragment.DisconnectedListener() {
            @Override
            public void onNameSubmitted(String oldName) {
                renameBulb(oldName);
            }

            @Override
            public void onViewReady() {
                refreshFragment();
            }

            @Override
            public void onDeleteClicked() {
                // The disconnected screen skips restoreFactorySettings and goes straight to the
                // cloud delete, with its own progress text.
                showProgressDialog(
                        getString(R.string.edit_lamp_delete_progress));
                requestFactoryReset();
            }
        };
        disconnectedFragmentListener = new WeakReference<>(disconnectedListener);
    }

    private void renameBulb(String oldName) {
        // Trims the submitted text, so "  Desk " becomes "Desk"; text that is empty after trimming
        // shows an error toast and changes nothing.
        String brandNewName = oldName.trim();
        if (brandNewName.isEmpty()) {
            showToast(R.string.edit_lamp_error_name_empty);
            return;
        }

        // bulb.name changes before the check because checkNameUnique compares this.bulb.name;
        // previousName allows the rollback.
        previousName = bulb.name;
        bulb.name = brandNewName;
        bulb.dateSaved = System.currentTimeMillis();
        saveBulbName();
    }

    private void startDeviceCommand() {
        // Set before the reader is queued so its first replies are not dropped.
        busy.set(true);

        ResponseReader reader = new ResponseReader(bulb.ip);
        reader.setCallback(new ResponseReader.ResponseListener() {
            @Override
            public void onReply(String reply) {
                if (!busy.get()) {
                    return;
                }

                sendFragmentMessage(reply);
            }

            @Override
            public void onError(Exception reason) {
                EventLogger.logException(TAG, reason);
            }
        });

        executeTask(reader);
    }

    private void restoreFactorySettings() {
        busy.set(false);
        resetFragmentState();
        showProgressDialog(
                getString(R.string.edit_lamp_restore_factory_settings_status));

        // deleteBulb subscribes on this executor, so a terminated one is replaced first.
        if (executor == null || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
        requestFactoryReset();
    }

    private void requestFactoryReset() {
        // Cloud delete runs on the executor and delivers on the main thread. When response.ok is
        // false nothing is deleted locally and a failure toast is shown.
        bulbApi.deleteBulb(bulb.mac)
                .subscribeOn(Schedulers.from(executor))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.ok) {
                        hideProgress();
                        showToast(R.string.edit_lamp_restore_factory_settings_fail);
                        return;
                    }

                    // Only a connected type-1 bulb gets the "AT+RELD\r" command at its IP, and its
                    // row is removed only after that command succeeds; any other bulb's row is
                    // deleted at once.
                    if (bulb.connected && bulb.type == 1) {
                        CommandSender sender = new CommandSender(bulb.ip, "+ok=rebooting...", "+ok".getBytes(), "AT+RELD\r".getBytes());
                        sender.setCallback(new CommandSender.CommandCallback() {
                            @Override
                            public void onSuccess() {
                                deleteBulbLocally();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Called on the executor's thread; the toast needs the main one.
                                runOnUiThread(() -> {
                                    hideProgress();
                                    showToast(R.string.edit_lamp_restore_factory_settings_fail);
                                });
                                EventLogger.logException(TAG, throwable);
                            }
                        });
                        executeTask(sender);
                    } else {
                        deleteBulbLocally();
                    }
                }, throwable -> {
                    EventLogger.logException(TAG, throwable);
                    hideProgress();
                    showToast(R.string.edit_lamp_restore_factory_settings_fail);
                });
    }

    /**
     * Once the async delete finishes it posts BulbDeletedRxEvent, hides progress and closes;
     * unlike deleteBulbIfActive it posts even while stopped.
     */
    private void deleteBulbLocally() {
        bulb.async()
                .withListener(i -> {
                    rxBus.post(new BulbDeletedRxEvent(bulb));
                    hideProgress();
                    finish();
                })
                .delete();
    }

    private void resetToApMode() {
        // Sends "AT+WMODE=AP\r" to the bulb's IP; a failure is only logged, with no toast.
        CommandSender sender = new CommandSender(bulb.ip, "+ok".getBytes(), "AT+WMODE=AP\r".getBytes());
        sender.setCallback(new CommandSender.CommandCallback() {
            @Override
            public void onSuccess() {
                bulb.on = false;
                runOnUiThread(
                        () -> showToast(R.string.edit_lamp_router_reset));
                deleteBulbIfActive();
                sendFragmentMessage("");
            }

            @Override
            public void onError(Throwable throwable) {
                EventLogger.logException(TAG, throwable);
            }
        });
        executeTask(sender);
    }

    /**
     * Recreates the executor if it has been shut down before submitting.
     */
    private void executeTask(Runnable runnable) {
        // isShutdown is also true once terminated, so this covers the executor shut down in
        // onDestroy.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);
    }

    /**
     * The delete event is posted only if the activity is not stopped when the delete finishes.
     */
    private void deleteBulbIfActive() {
        bulb.async()
                .withListener(i -> {
                    if (stopped) {
                        return;
                    }
                    rxBus.post(new BulbDeletedRxEvent(bulb));
                })
                .delete();
    }

    private void saveBulbName() {
        // Checks for a clash on the io scheduler and handles the result on the main thread;
        // success saves the row, then posts BulbChangedRxEvent and pushes the name. Renaming
        // "Kitchen" to "Desk" while another lamp is "desk" shows the name-exists toast and puts
        // "Kitchen" back.
        checkNameUnique()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> bulb.async().withListener(i -> {
                    rxBus.post(new BulbChangedRxEvent(bulb));
                    pushBulbName(bulb);
                }).save(), throwable -> {
                    bulb.name = previousName;
                    if (throwable instanceof NameExistException) {
                        showToast(R.string.edit_lamp_error_name_exits);
                    } else {
                        showToast(R.string.edit_lamp_error_somethings);
                    }
                });
    }

    /**
     * Compares case-insensitively with every other stored bulb's name; this lamp's own row, matched
     * by MAC, is skipped. For example, "Lamp" clashes with another lamp's "lamp". The loop variable
     * shadows the field, so this.bulb is the one being edited.
     */
    private Completable checkNameUnique() {
        return Completable.fromEmitter(r -> {
            List<Bulb> bulbs = SQLite.select(new IProperty[0]).from(Bulb.class).queryList();
            for (Bulb bulb : bulbs) {
                if (TextUtils.equals(bulb.mac, this.bulb.mac)) {
                    continue;
                }
                if (bulb.name.equalsIgnoreCase(this.bulb.name)) {
                    r.onError(new NameExistException());
                    return;
                }
            }
            // Reached when no other row clashes, including an empty table or one holding only this
            // lamp.
            r.onCompleted();
        });
    }

    /**
     * Skips the cloud update when KeyboardUtils reports no network; the local save has already
     * happened.
     */
    private void pushBulbName(Bulb bulb) {
        if (!KeyboardUtils.isNetworkAvailable(this)) {
            return;
        }

        // The single bulb is wrapped in a list and converted to RemoteBulb for updateBulbs.
        bulbApi.updateBulbs(com.annimon.stream.Stream.of(Collections.singletonList(bulb))
                .map(RemoteBulb::new)
                .toList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    showToast(R.string.edit_lamp_name_changed);
                }, throwable -> {
                    // Failures are ignored
                });
    }

    private void clearListeners() {
        clearConnectedListener();
        clearDisconnectedListener();
    }

    /**
     * Returns when onCreate finished before creating the executor, or when it is already shut
     * down.
     */
    private void shutdownExecutor() {
        if (executor == null) {
            return;
        }

        if (executor.isTerminated() || executor.isShutdown()) {
            return;
        }
        executor.shutdown();
    }

    private void clearConnectedListener() {
        if (connectedFragmentListener != null) {
            connectedFragmentListener.clear();
        }
    }

    private void clearDisconnectedListener() {
        if (disconnectedFragmentListener != null) {
            disconnectedFragmentListener.clear();
        }
    }
}
