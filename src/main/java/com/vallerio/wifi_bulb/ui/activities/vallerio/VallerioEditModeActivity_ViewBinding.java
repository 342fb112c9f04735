/*
 * Wires the edit-mode screen's back and save views to onBackClicked and onSaveClicked when
 * constructed, keeping both views so unbind can detach them. Each lookup is required, so a layout
 * missing either id throws here, and the debouncing listeners drop rapid repeat clicks.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioEditModeActivity_ViewBinding implements Unbinder {
    private VallerioEditModeActivity target;

    private View backView;
    private View saveView;

    public VallerioEditModeActivity_ViewBinding(VallerioEditModeActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_toolbar_back, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_save, "method 'onSaveClicked'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled first, so a second unbind throws before touching the already cleared
        // views.
        target = null;

        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
