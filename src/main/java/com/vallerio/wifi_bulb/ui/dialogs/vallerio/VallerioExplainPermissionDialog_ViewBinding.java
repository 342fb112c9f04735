/*
 * Fills the permission dialog's message and positive-button fields, routes the positive and cancel
 * buttons to their handlers, and can reverse all of this once. All three views are required. A
 * layout that lacks any of these ids, or whose positive view is not a Button, makes the
 * constructor throw. Clicks pass through ButterKnife's debouncing listener, which ignores rapid
 * repeat clicks.
 */
package com.vallerio.wifi_bulb.ui.dialogs.vallerio;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioExplainPermissionDialog_ViewBinding implements Unbinder {
    private VallerioExplainPermissionDialog target;

    private View positiveView;
    private View cancelView;

    public VallerioExplainPermissionDialog_ViewBinding(final VallerioExplainPermissionDialog target, View source) {
        this.target = target;

        View view;
        target.messageView = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'messageView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_positive, "field 'positiveButton' and method 'onPositiveClick'");
        // The same view serves as both the injected field and the click source; positiveView keeps
        // the untyped reference so unbind can clear its listener.
        target.positiveButton = Utils.castView(view, R.id.btn_positive, "field 'positiveButton'", Button.class);
        positiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPositiveClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancel(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local so the dialog's fields can still be cleared after this.target is set
        // to null.
        VallerioExplainPermissionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageView = null;
        target.positiveButton = null;

        positiveView.setOnClickListener(null);
        positiveView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
