/*
 * Hooks the delete-color dialog's cancel and confirm buttons to onCancel and onConfirm, and can
 * undo that once. Both buttons are required, so a layout without either id makes the constructor
 * throw. Each click goes through ButterKnife's debouncing listener, which ignores rapid repeat
 * clicks.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioDeleteColorDialog_ViewBinding implements Unbinder {
    private VallerioDeleteColorDialog target;

    private View cancelView;
    private View confirmView;

    public VallerioDeleteColorDialog_ViewBinding(VallerioDeleteColorDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_cancel_delete_color, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancel(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_confirm_delete_color, "method 'onConfirm'");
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
        // Unbind is one-shot: after the first call target is null, and a second call throws here
        // instead of reaching the already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
