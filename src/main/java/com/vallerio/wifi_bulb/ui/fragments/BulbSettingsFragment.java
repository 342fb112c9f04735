/*
 * Shows one stored bulb's address, name and Wi-Fi link state, and lets the user rename it, link it
 * to or unlink it from a router, or factory-reset it. The bulb comes from the fragment arguments.
 * Device commands run on a single-thread executor that exists from onCreate to onDestroy, while
 * database changes go through the bulb's async save and delete. The network screen reports back
 * through onActivityResult under request code 123. If a BulbsFragment is found, it is told about
 * renames and removals. The stopped flag keeps a late reset callback from navigating after onStop.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.vallerio.wifi_bulb.EventLogger;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Bulb;
import com.vallerio.wifi_bulb.database.data.BulbTable;
import com.vallerio.wifi_bulb.device.protocol.CommandSender;
import com.vallerio.wifi_bulb.ui.activities.NetworksActivity;
import com.vallerio.wifi_bulb.ui.dialogs.InputDialog;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.KeyboardUtils;
import com.vallerio.wifi_bulb.web.CloudBulbApi;
import com.vallerio.wifi_bulb.web.CloudBulbClient;
import com.vallerio.wifi_bulb.web.model.RemoteBulb;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.android.schedulers.AndroidSchedulers;

public class BulbSettingsFragment extends BaseBulbFragment {
    public static final String TAG = BulbSettingsFragment.class.getName();

    /**
     * Order matters: index 4 is the reset container, which onRestoreClicked disables and
     * re-enables.
     */
    @BindViews({R.id.container_ipmac, R.id.container_device, R.id.container_link, R.id.container_name, R.id.container_reset})
    protected ViewGroup[] containers;

    @BindViews({R.id.img_shadow0, R.id.img_shadow1, R.id.img_shadow2, R.id.img_shadow3, R.id.img_shadow4, R.id.img_shadow5})
    protected ImageView[] shadowViews;

    @BindViews({R.id.txt_ipmac_header, R.id.txt_device_header, R.id.txt_link_header, R.id.txt_name_header, R.id.txt_reset_header})
    protected TextView[] headers;

    /**
     * By position, descs[0] shows ip/mac, descs[1] the bulb name and descs[2] the current SSID, as
     * filled by showBulbInfo.
     */
    @BindViews({R.id.txt_ipmac_desc, R.id.txt_device_desc, R.id.txt_name_desc})
    protected TextView[] descs;

    @BindViews({R.id.btn_ipmac_next, R.id.btn_device_next, R.id.btn_name_next, R.id.btn_reset_next})
    protected ImageButton[] nextImageButtons;

    @BindView(R.id.btn_link_next) protected ImageButton linkNextButton;
    @BindView(R.id.toolbar) protected ViewGroup toolbar;

    private CloudBulbApi webClient;

    /**
     * Read in onCreate from the argument newInstance sets, so it is back after a recreation.
     * showBulbInfo and every click handler dereference it.
     */
    private Bulb bulb;

    /**
     * A single thread runs device commands such as unlink and reset one at a time, in the order
     * they were submitted, off the main thread.
     */
    private ExecutorService executor;

    /**
     * True from onStop until the next onStart; the reset success listener checks it before
     * touching the UI or navigating.
     */
    private boolean stopped;

    public BulbSettingsFragment() {
        // Set in the no-argument constructor, which the framework also calls when it recreates the
        // fragment, so the client is there before any rename.
        webClient = CloudBulbClient.getApi();
    }

    public static BulbSettingsFragment newInstance(Bulb bulb) {
        BulbSettingsFragment settingsFragment = new BulbSettingsFragment();
        Bundle args = new Bundle();
        args.putSerializable("bulb", bulb);
        settingsFragment.setArguments(args);
        return settingsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bulb = (Bulb) getArguments().getSerializable("bulb");
        // A fresh executor on each onCreate, matched by the shutdown in onDestroy.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null && !executor.isShutdown()) {
            // shutdown lets a command already queued finish but takes no new ones.
            executor.shutdown();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bulb_settings, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyTheme();
        // Needs the bound views, so it runs after onCreateView; it also reads the phone's current
        // SSID from WifiManager.
        showBulbInfo(bulb);

        String label = "Settings WiFi Bulb";
        logEventWithExtra("view", "screen", label, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @OnClick(R.id.btn_back)
    protected void onBackClicked() {
        String label = "Back Button";
        logEventWithExtra("click", "button", label, "Settings WiFi Bulb");
        // Pops this fragment's back stack directly, whereas a finished reset goes through the
        // activity's onBackPressed.
        getFragmentManager().popBackStack();
    }

    @Override
    protected void applyTheme(int currentTheme) {
        applyTheme();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK: {
                // 123 is the request code openNetworkSettings uses. A RESULT_OK return marks the
                // bulb linked in memory and refreshes the rows, and every other combination goes
                // to the superclass.
                switch (requestCode) {
                    case 123: {
                        bulb.on = true;
                        showBulbInfo(bulb);
                        break;
                    }
                    default: {
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                    }
                }
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public String getClassName() {
        return getString(R.string.screen_name_bulb_settings_fragment);
    }

    @OnClick(R.id.container_device)
    protected void onDeviceNameClicked() {
        String label = "Change Name";
        logEventWithExtra("click", "menu", label, "Settings WiFi Bulb");
        showRenameDialog();
    }

    @OnClick(R.id.container_link)
    protected void onLinkClicked() {
        String label = "Link To Router Button";
        logEventWithExtra("click", "menu", label, "Settings WiFi Bulb");
        // The button's selected state mirrors bulb.on as set by showBulbInfo. Selected means
        // linked, so a tap unlinks; otherwise the tap opens network settings to link the bulb.
        if (linkNextButton.isSelected()) {
            CommandSender unlinkCommand = new CommandSender(bulb.ip,
                    "+ok".getBytes(), "AT+WMODE=AP\r".getBytes());
            // The unlink command is queued on the executor, and the row delete starts right away;
            // neither waits for the other.
            executor.execute(unlinkCommand);
            bulb.async()
                    .withListener(result -> {
                        //Ignore result
                        bulb.on = false;
                        // The delete result is ignored; the bulb is marked unlinked in memory and
                        // the button deselected either way.
                        linkNextButton.setSelected(false);
                    })
                    .delete();
        } else {
            openNetworkSettings();
        }
    }

    @OnClick(R.id.container_name)
    protected void onNameClicked() {
        String label = "Change WiFi Setting";
        logEventWithExtra("click", "menu", label, "Settings WiFi Bulb");
        openNetworkSettings();
    }

    @OnClick(R.id.container_reset)
    protected void onRestoreClicked() {
        String label = "Factory Reset";
        logEventWithExtra("click", "menu", label, "Settings WiFi Bulb");

        // Disabled so a second tap cannot queue another reset while one is pending; only the error
        // path turns it back on.
        containers[4].setEnabled(false);

        CommandSender command = new CommandSender(bulb.ip,
                "+ok=rebooting...", "+ok".getBytes(), "AT+RELD\r".getBytes());
        command.setCallback(new CommandSender.CommandCallback() {
            @Override
            public void onSuccess() {
                bulb.async()
                        .withListener(result -> {
                            //Ignore result
                            if (!stopped) {
                                // post runs the list update and back navigation on the main
                                // thread, whichever thread the callback arrives on.
                                containers[4].post(() -> {
                                    notifyBulbRemoved();
                                    getActivity().onBackPressed();
                                });
                            }
                        })
                        .delete();
            }

            @Override
            public void onError(Throwable e) {
                EventLogger.logException(TAG, e);
                // Re-enabled through post for the same reason, so the user can retry the reset
                // after a failure.
                containers[4].post(() -> containers[4].setEnabled(true));
            }
        });
        executor.execute(command);
    }

    private void showRenameDialog() {
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(getActivity())
                .setHeaderRes(R.string.bulbs_choose_dialog_title)
                .setInitialText(bulb.name)
                .setOkTextRes(R.string.bulbs_change)
                .setOkListener(dialog -> {
                    String bulbName = dialog.getInputText();
                    // The in-memory bulb is renamed first, so updateBulbsList below already passes
                    // the new name before the async save completes.
                    bulb.name = bulbName;
                    bulb
                            .async()
                            .withListener(result -> {
                                showBulbInfo(bulb);
                                // Send the stored bulbs to the cloud
                                if (KeyboardUtils.isCloudSyncEnabled(getActivity())) {
                                    SQLite.select()
                                            .from(Bulb.class)
                                            .where(BulbTable.remoteId.isNull())
                                            .async()
                                            .queryListResultCallback((transaction, resultList) -> {
                                                webClient.createBulbs(Stream.of(resultList)
                                                        .map(bulb -> new RemoteBulb(bulb))
                                                        .toList())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                                        .subscribe(response -> {
                                                            //Ignore
                                                        }, error -> {
                                                            //Ignore
                                                        });
                                            })
                                            .execute();
                                }
                            })
                            .save();

                    // Runs as soon as the save is queued, not in the save listener, so the list
                    // can show the name before the row is written.
                    updateBulbsList();

                    dialog.dismiss();
                })
                .setNeutralTextRes(android.R.string.cancel)
                .setNeutralListener(dialog -> dialog.dismiss());

        InputDialog dialog = builder.build();
        dialog.show();
    }

    private void updateBulbsList() {
        BulbsFragment bulbsFragment = findFragment(BulbsFragment.class);
        // findFragment may return null when no BulbsFragment is present; then no list is updated.
        if (bulbsFragment != null) {
            bulbsFragment.notifyBulbChanged(bulb);
        }
    }

    private void notifyBulbRemoved() {
        BulbsFragment bulbsFragment = findFragment(BulbsFragment.class);
        if (bulbsFragment != null) {
            bulbsFragment.removeBulb(bulb);
        }
    }

    /**
     * Show current bulb information.
     */
    private void showBulbInfo(Bulb bulb) {
        // Shown as "<ip>/<mac>", with both values joined by a single slash.
        descs[0].setText(String.format("%s/%s", bulb.ip, bulb.mac));
        descs[1].setText(bulb.name);
        // This row sits under the name container and shows the phone's current Wi-Fi SSID, not a
        // field stored on the bulb.
        descs[2].setText(getCurrentSsid());
        linkNextButton.setSelected(bulb.on);
    }

    private void openNetworkSettings() {
        startActivityForResult(new Intent(getActivity(), NetworksActivity.class)
                        .putExtra("bulb", bulb),
                123);
    }

    private String getCurrentSsid() {
        String ssid;
        WifiManager wifiManager = (WifiManager)getActivity()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        ssid = wifiManager.getConnectionInfo()
                .getSSID()
                .replace("\"", "");
        return ssid;
    }

    private void applyTheme() {
        // Themes 0 and 1 are checked separately; any other value leaves every view as inflated.
        if (ThemeManager.getTheme() == 0) {
            getView().setBackgroundResource(R.color.dayBackground);
            toolbar.setBackgroundResource(R.color.dayItemBackground);
            for (ImageView imageView : shadowViews) {
                imageView.setBackgroundResource(R.drawable.shadow_white);
            }
            for (ViewGroup viewGroup : containers) {
                viewGroup.setBackgroundResource(R.color.dayItemBackground);
            }
            for (TextView textView : headers) {
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            }
            for (TextView textView : descs) {
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.dayTextColor));
            }
            for (ImageButton imageButton : nextImageButtons) {
                imageButton.setImageResource(R.drawable.next_white);
            }
            // A selector drawable, so the link button's look follows the selected state taken from
            // bulb.on.
            linkNextButton.setImageResource(R.drawable.selector_link_next_day);
        }
        if (ThemeManager.getTheme() == 1) {
            getView().setBackgroundResource(R.color.nightBackground);
            for (ImageView imageView : shadowViews) {
                imageView.setBackgroundResource(R.drawable.shadow_dark);
            }
            toolbar.setBackgroundResource(R.color.nightItemBackground);
            for (ImageView imageView : shadowViews) {
                imageView.setBackgroundResource(R.drawable.shadow_dark);
            }
            for (ViewGroup viewGroup : containers) {
                viewGroup.setBackgroundResource(R.color.nightItemBackground);
            }
            for (TextView textView : headers) {
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            }
            for (TextView textView : descs) {
                textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.nightTextColor));
            }
            for (ImageButton imageButton : nextImageButtons) {
                imageButton.setImageResource(R.drawable.next_dark);
            }
            linkNextButton.setImageResource(R.drawable.selector_link_next_night);
        }
    }
}
