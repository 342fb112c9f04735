/*
 * Connects the could-not-connect dialog's two clickable views to its handler methods, and can
 * detach them once. Both views must exist in the layout, or the lookup throws. The constructor
 * keeps both views so unbind can remove their click listeners. Clicks pass through ButterKnife's
 * debouncing listener, which ignores rapid repeat clicks.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioCouldNotConnectToBulbDialog_ViewBinding implements Unbinder {
    private VallerioCouldNotConnectToBulbDialog target;

    private View okView;
    private View howToView;

    public VallerioCouldNotConnectToBulbDialog_ViewBinding(VallerioCouldNotConnectToBulbDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.button_ok, "method 'onOk'");
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOk(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_howto, "method 'onHowTo'");
        howToView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHowTo(view);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails here, before it can touch views that are already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        okView.setOnClickListener(null);
        okView = null;
        howToView.setOnClickListener(null);
        howToView = null;
    }
}
