/*
 * Base for fragments that show a blocking wait dialog and react to app-wide theme, account and
 * mode events. The fragment registers with the greenrobot default EventBus in onResume and
 * unregisters in onPause, so the three final subscribers run only while it is resumed, always on
 * the main thread. Each subscriber forwards to an empty hook that subclasses override. The wait
 * dialog lives in one field, and showing a new one first dismisses the old one.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.text.TextUtils;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.events.AccountEvent;
import com.vallerio.wifi_bulb.events.ModeEvent;
import com.vallerio.wifi_bulb.events.ThemeEvent;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base fragment class providing wait dialogs and overridable hooks for theme, account and mode events.
 */
public abstract class WaitDialogFragment extends BaseFragment {

    /**
     * True between onResume and onPause, the same window in which events are delivered, so
     * subclasses can tell whether the fragment is in the foreground.
     */
    protected boolean resumed = false;

    private MaterialDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        resumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onThemeChangedEvent(ThemeEvent event) {
        applyTheme(event.theme);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAccountChangedEvent(AccountEvent event) {
        onAccountChanged();
    }

    /**
     * onProtocolChanged runs before onSourceProtocolChanged, and both get the same flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onModeChanged(ModeEvent event) {
        onProtocolChanged(event.newProtocol);
        onSourceProtocolChanged(event.sourceTag, event.newProtocol);
    }

    protected void applyTheme(int theme) {

    }

    protected void onSourceProtocolChanged(String sourceTag, boolean newProtocol) {

    }

    protected void onProtocolChanged(boolean protocol) {

    }

    protected void onAccountChanged() {

    }

    protected void showWaitDialog() {
        showWaitDialog((String) null);
    }

    /**
     * Any open dialog is dismissed first, so at most one is shown. The text replaces the default
     * "Wait" only when it is non-empty, so null and "" keep "Wait". cancelable(false) means the
     * user cannot close it, so only dismissWaitDialog ends it.
     */
    protected void showWaitDialog(String text) {
        dismissWaitDialog();

        MaterialDialog.Builder builder = ThemeManager.baseDialogBuilder(getActivity())
                .contentGravity(GravityEnum.CENTER)
                .content("Wait")
                .cancelable(false);
        if (!TextUtils.isEmpty(text)) {
            builder.content(text);
        }

        progressDialog = builder.build();

        progressDialog.show();
    }

    protected void dismissWaitDialog() {
        // Does nothing if no dialog was ever shown or it is already closed. The field still holds
        // the dismissed dialog.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


}
