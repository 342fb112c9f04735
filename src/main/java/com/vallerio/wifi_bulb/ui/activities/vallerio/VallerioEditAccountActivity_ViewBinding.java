/*
 * Binds VallerioEditAccountActivity's label to its field and routes clicks on the toolbar back
 * button, through a debouncing listener, to onBackClicked.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioEditAccountActivity_ViewBinding implements Unbinder {
    private VallerioEditAccountActivity target;

    /**
     * The back button has no field in the activity, so this binding keeps the only reference
     * needed to detach its listener.
     */
    private View backView;

    public VallerioEditAccountActivity_ViewBinding(final VallerioEditAccountActivity target, View source) {
        this.target = target;

        View view;
        target.labelTextView = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'labelTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_toolbar_back, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    /**
     * May run only once; a second call throws NullPointerException on the nulled backView.
     */
    @Override
    public void unbind() {
        VallerioEditAccountActivity target = this.target;

        target.labelTextView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
