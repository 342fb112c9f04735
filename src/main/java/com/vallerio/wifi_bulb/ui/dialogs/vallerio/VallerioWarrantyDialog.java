/*
 * First warranty prompt: one button closes it and opens the detail form, and the other closes it
 * and stores -1 as the warranty time, the same value a successful detail submission stores.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.content.Context;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.AppPrefs;

public class VallerioWarrantyDialog extends MaterialDialog {

    public VallerioWarrantyDialog(Context context) {
        super(new Builder(context)
                .cancelable(true)
                .customView(R.layout.dialog_warranty_vallerio, false));
        ButterKnife.bind(this, getCustomView());
    }

    @OnClick(R.id.btn_get_warranty)
    void onGetWarrantyClick() {
        // Dismissed before the detail dialog opens, so the two are never shown together; the new
        // dialog reuses this dialog's context.
        dismiss();
        showWarrantyDetailDialog();
    }

    @OnClick(R.id.btn_dont_ask)
    void onDontAskClicked() {
        dismiss();
        AppPrefs.setWarrantyTime(getContext(), -1);
    }

    private void showWarrantyDetailDialog() {
        new VallerioWarrantyDetailDialog(getContext()).show();
    }
}
