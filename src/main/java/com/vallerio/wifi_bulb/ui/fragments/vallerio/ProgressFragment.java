/*
 * Keeps the fragment registered on the default EventBus from onResume to onPause, tracks that
 * window in resumed, and owns at most one progress dialog at a time. Theme, account and mode
 * events are delivered on the main thread to final subscribers that call overridable hooks, which
 * do nothing by default. Subclass subscribers, such as DeviceFragment's, are delivered through the
 * same registration.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio;

import android.text.TextUtils;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.events.AccountEvent;
import com.vallerio.wifi_bulb.events.ModeEvent;
import com.vallerio.wifi_bulb.events.ThemeEvent;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ProgressFragment extends BaseFragment {

    protected boolean resumed = false;
    private MaterialDialog progressDialog;

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events posted while paused are not
        // delivered to this fragment.
        EventBus.getDefault().register(this);
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        resumed = false;
    }

    protected void showProgress() {
        showProgress(null);
    }

    protected void showProgress(String text) {
        // Any dialog still showing is dismissed before its reference is overwritten, so two
        // progress dialogs never stack.
        dismissProgress();

         MaterialDialog.Builder dialogBuilder =
                 ThemeManager.centeredDialogBuilder(getActivity())
                         .contentGravity(GravityEnum.CENTER)
         .title(R.string.default_progress_dialog_title_vallerio)
         .cancelable(false);

        // Null or empty text, as from showProgress(), leaves only the title.
        if (!TextUtils.isEmpty(text)) {
            dialogBuilder.content(text);
        }
        progressDialog = dialogBuilder.build();
        progressDialog.show();
    }

    protected void dismissProgress() {
        // Does nothing when no dialog was built yet or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Called with the event's source tag after a mode change.
     */
    protected void onSourceChanged(String source, boolean protocol) {
    }

    /**
     * Called when the connection mode changes.
     */
    protected void onProtocolChanged(boolean protocol) {
    }

    protected void onThemeChanged(int newTheme) {
    }

    protected void onAccountChanged() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onThemeChangedEvent(ThemeEvent event) {
        onThemeChanged(event.theme);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAccountChangedEvent(AccountEvent event) {
        onAccountChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onModeChanged(ModeEvent event) {
        // The protocol hook runs first, then the source hook receives the same protocol flag with
        // the event's source tag.
        onProtocolChanged(event.newProtocol);
        onSourceChanged(event.sourceTag, event.newProtocol);
    }
}
