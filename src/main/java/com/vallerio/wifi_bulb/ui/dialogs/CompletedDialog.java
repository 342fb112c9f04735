/*
 * Shows a setup-completed dialog that back presses and outside touches cannot dismiss, with an OK
 * button that calls an optional CompletedListener. The light layout is used when ThemeManager's
 * theme is 0, and the dark one for any other value.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.content.Context;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class CompletedDialog extends BaseDialog {
    private CompletedListener listener;

    public CompletedDialog(Context context) {
        super(new MaterialDialog.Builder(context)
                .customView(ThemeManager.getTheme() == 0
                        ? R.layout.dialog_setup_completed_light
                        : R.layout.dialog_setup_completed_dark, false)
                .cancelable(false)
        );

        // Hooks onOkClicked to the OK button inside the custom view taken from the base dialog.
        ButterKnife.bind(this, getCustomView());
    }

    @OnClick(R.id.btn_ok)
    protected void onOkClicked() {
        // The method does not dismiss the dialog itself; with no listener set, a tap has no
        // effect.
        if (listener != null) {
            listener.onCompleted();
        }
    }


    public void setListener(CompletedListener listener) {
        this.listener = listener;
    }

    public interface CompletedListener {
        void onCompleted();
    }
}
