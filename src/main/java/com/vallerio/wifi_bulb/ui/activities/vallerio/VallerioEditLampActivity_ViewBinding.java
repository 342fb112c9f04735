/*
 * Wires the lamp screen's toolbar back view to onBackClicked and detaches it in unbind.
 * findRequiredView throws when the layout lacks btn_toolbar_back, and the debouncing listener
 * drops rapid repeat clicks.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioEditLampActivity_ViewBinding implements Unbinder {
    private VallerioEditLampActivity target;

    private View backView;
    public VallerioEditLampActivity_ViewBinding(VallerioEditLampActivity target, View source) {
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
    }

    @Override
    public void unbind() {
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
