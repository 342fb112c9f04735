/*
 * Edits a connected lamp: it shows its ip/mac, name, link-to-wireless switch and router name, and
 * forwards renames, switch toggles and factory-restore clicks to a LampListener taken from
 * setHost. On each start it calls onViewReady, shows a progress bar and arms a 6000 ms timeout.
 * The host answers through updateRouterName, which is posted to the UI thread. refreshPending
 * links request, answer and timeout: it is set when asking, cleared when a name is applied, and
 * checked when the timeout fires to decide whether to call onStopReading. The public setters need
 * the views bound by onCreateView.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.main.eidt_lamp;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.fragments.vallerio.BaseFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VallerioEditLampFragment extends BaseFragment {

    public static final String TAG = "VallerioEditLampFragment";

    @BindView(R.id.edit_text_ip_mac) protected EditText ipMacEditText;
    @BindView(R.id.switch_link_to_wireless) protected SwitchCompat linkToWirelessSwitch;
    @BindView(R.id.edit_text_router_name) protected EditText routerNameEditText;
    @BindView(R.id.edit_text_lamp_name) protected EditText lampNameEditText;
    @BindView(R.id.btn_restore_factory_settings) protected Button restoreFactorySettingsButton;
    @BindView(R.id.input_layout_lamp_name) protected TextInputLayout lampNameInputLayout;
    @BindView(R.id.progress_bar_router_name) MaterialProgressBar routerNameProgress;

    private LampListener listener;
    /**
     * True while a router-name request has had no answer; cleared by applyRouterName and read by
     * onRouterNameTimeout.
     */
    private AtomicBoolean refreshPending = new AtomicBoolean(false);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_lamp_vallerio, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        requestRouterName();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {
    }

    @OnEditorAction(R.id.edit_text_lamp_name)
    protected boolean onLampNameEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return true;
        }
        clearFocusWithoutHintAnimation(lampNameInputLayout, lampNameEditText);
        if (listener != null) {
            listener.onNameSubmitted(textView.getText().toString());
        }
        return true;
    }

    @OnCheckedChanged(R.id.switch_link_to_wireless)
    protected void onRestoreFactorySettingsSwitch(CompoundButton compoundButton, boolean checked) {
        // isShown is false while the switch or any ancestor is hidden or detached, so a
        // setLinkToWirelessSwitch call before the view is on screen does not reach the host; once
        // the switch is shown, programmatic changes are forwarded just like taps.
        if (!compoundButton.isShown()) return;
        if (listener == null) return;
        clearFocusWithoutHintAnimation(lampNameInputLayout, lampNameEditText);
        listener.onLinkToWirelessToggled(checked);
    }

    @OnClick(R.id.btn_restore_factory_settings)
    protected void onRestoreFactorySettingsClick(View view) {
        if (listener == null) return;
        clearFocusWithoutHintAnimation(lampNameInputLayout, lampNameEditText);
        listener.onRestoreFactorySettingsClicked();
    }

    public void onRestoreDone() {
        // Only the progress bar is hidden; refreshPending is left as it is, so a timeout that is
        // still armed can still call onStopReading.
        hideRouterNameProgress();

    }

    @OnFocusChange(R.id.constraint_layout_root_edit_lamp)
    protected void onRootFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            hideKeyboard();
        }
    }

    @Override
    public void setHost(BaseFragment.Host fragmentNavigator) {
        if (!(fragmentNavigator instanceof LampListener)) return;
        listener = (LampListener) fragmentNavigator;
    }

    public void setIpMacEditText(String ipMac) {
        ipMacEditText.setText(ipMac);
    }

    public void setLampNameEditText(String lampName) {
        lampNameEditText.setText(lampName);
    }

    public void setLinkToWirelessSwitch(boolean linkToWireless) {
        this.linkToWirelessSwitch.setChecked(linkToWireless);
    }

    public void updateRouterName(final String name) {
        // Posting defers the update to the UI thread's queue, so the host may call this from a
        // background thread. Even an answer given synchronously inside onViewReady runs after
        // requestRouterName has set the flag and shown the bar.
        routerNameEditText.post(() -> applyRouterName(name));
    }

    private void applyRouterName(final String name) {
        refreshPending.set(false);
        routerNameEditText.setText(name);
        hideRouterNameProgress();
    }

    private void showRouterNameProgress() {
        routerNameProgress.setVisibility(View.VISIBLE);
    }

    private void hideRouterNameProgress() {
        // INVISIBLE keeps the bar's space in the layout, so showing and hiding it does not shift
        // the views around it.
        routerNameProgress.setVisibility(View.INVISIBLE);
    }

    private void requestRouterName() {
        if (listener == null) return;
        listener.onViewReady();
        // Example: the request goes out at 0 ms. If an answer arrives at 2000 ms, it clears the
        // flag and hides the bar, so the timeout at 6000 ms returns early. If no answer arrives,
        // the timeout finds the flag still true and calls onStopReading.
        refreshPending.set(true);
        // Ask the host to stop reading the router name if no answer arrives in time
        routerNameProgress.postDelayed(this::onRouterNameTimeout, 6000L);
        showRouterNameProgress();
    }

    private void onRouterNameTimeout() {
        // The posted timeout is not cancelled on stop, so it can fire after the fragment is
        // detached, and this guard ends it then. Each onStart arms another timeout, and all of
        // them share the one flag.
        if (!isAdded()) return;
        if (!refreshPending.get()) return;
        if (listener == null) return;
        // No new timeout is armed here; the host answers with an empty name, which hides the
        // progress.
        listener.onStopReading();
    }

    public interface LampListener extends BaseFragment.Host {
        void onNameSubmitted(String newName);
        void onLinkToWirelessToggled(boolean linkToWireless);
        void onRestoreFactorySettingsClicked();
        void onViewReady();
        void onStopReading();
    }

}
