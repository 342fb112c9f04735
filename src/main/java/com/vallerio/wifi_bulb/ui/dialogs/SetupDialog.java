/*
 * Offers two setup paths, direct and setup, and forwards the matching button press to a
 * SetupCallback; presses are dropped while no callback is set.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.content.Context;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class SetupDialog extends BaseDialog {

    private SetupCallback callback;

    public SetupDialog(Context context) {
        // Theme 0 selects the light layout and any other value the dark one; both layouts must
        // contain btn_direct and btn_setup for the bind below.
        super(new MaterialDialog.Builder(context)
                .customView(ThemeManager.getTheme() == 0 ?
                        R.layout.dialog_setup_light : R.layout.dialog_setup_dark, false));
        // Runs after super has set up the custom view, which is where the click bindings look up
        // the buttons.
        ButterKnife.bind(this, getCustomView());
    }

    @OnClick(R.id.btn_direct)
    protected void onDirectClick() {
        if (callback != null) callback.onDirect();
    }

    @OnClick(R.id.btn_setup)
    protected void onSetupClick() {
        if (callback != null) callback.onSetup();
    }

    public void setCallback(SetupCallback callback) {
        this.callback = callback;
    }

    public interface SetupCallback {
        void onDirect();

        void onSetup();
    }
}
