/*
 * Wires the back and select buttons found in the given view to the activity's onBackClicked and
 * onSelectClicked through ButterKnife's debouncing click listeners, which ignore rapid repeat
 * clicks. The views are kept so unbind can detach their listeners. unbind clears both listeners
 * and the target, and a second call throws IllegalStateException.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioColorPickerActivity_ViewBinding implements Unbinder {
    private VallerioColorPickerActivity target;

    private View selectView;

    private View backView;

    public VallerioColorPickerActivity_ViewBinding(final VallerioColorPickerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the layout; the description string names
        // the bound method in that error.
        view = Utils.findRequiredView(source, R.id.btn_toolbar_back, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_select, "method 'onSelectClicked'");
        selectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0) {
                target.onSelectClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VallerioColorPickerActivity target = this.target;
        // The target field doubles as the bound flag: it is nulled at the end, so any later unbind
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        backView.setOnClickListener(null);
        backView = null;

        selectView.setOnClickListener(null);
        selectView = null;

        this.target = null;
    }
}
