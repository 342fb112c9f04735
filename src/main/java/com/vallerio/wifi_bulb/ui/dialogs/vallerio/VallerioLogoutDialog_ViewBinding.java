/*
 * Connects the logout dialog's cancel and confirm buttons, both required in the layout, to
 * onCancel and onConfirm. Clicks go through ButterKnife's debouncing listener, which ignores rapid
 * repeat clicks. unbind removes both listeners and may be called only once.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioLogoutDialog_ViewBinding implements Unbinder {
    private VallerioLogoutDialog target;

    private View cancelView;
    private View confirmView;

    public VallerioLogoutDialog_ViewBinding(VallerioLogoutDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_cancel_logout, "method 'onCancel'");
        // Kept so unbind can detach this listener later; the local view variable is reused for the
        // next button.
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancel(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_confirm_logout, "method 'onConfirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirm(view);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind throws above instead of reaching the views nulled
        // below.
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
