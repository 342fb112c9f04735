/*
 * Shows the lamp-found layout and sends Connect taps to a listener held by a plain strong
 * reference, unlike the email dialogs. It never dismisses itself; the listener decides what
 * happens next.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.dialogs.BaseDialog;

public class VallerioWifiLampFoundDialog extends BaseDialog {

    public static final String TAG = "VallerioWifiLampFoundDialog";

    private ConnectListener listener;

    public VallerioWifiLampFoundDialog(Context context) {
        super(new MaterialDialog.Builder(context)
                .customView(R.layout.dialog_wifi_lamp_found_vallerio, false));

        ButterKnife.bind(this, getCustomView());
    }

    @OnClick(R.id.btn_connect)
    protected void onConnectClicked() {
        // Taps made before setListener are ignored.
        if (listener == null) return;
        listener.onConnect();
    }

    public void setListener(ConnectListener listener) {
        // Replaces any earlier listener, and null turns taps back into no-ops.
        this.listener = listener;
    }

    public interface ConnectListener {
        void onConnect();
    }
}
