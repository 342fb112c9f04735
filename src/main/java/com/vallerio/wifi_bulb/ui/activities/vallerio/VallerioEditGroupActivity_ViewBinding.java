/*
 * Connects the back, save and delete buttons of VallerioEditGroupActivity's layout to its handlers
 * through debouncing listeners, without storing any view in the activity. Each button is found by
 * id, which throws if the layout lacks it, and is remembered here so unbind() can detach its
 * listener.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class VallerioEditGroupActivity_ViewBinding implements Unbinder {
    private VallerioEditGroupActivity target;

    private View backView;
    private View saveGroupView;
    private View deleteGroupView;

    public VallerioEditGroupActivity_ViewBinding(final VallerioEditGroupActivity target, View source) {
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
        view = Utils.findRequiredView(source, R.id.btn_save_group, "method 'onSaveGroupClicked'");
        saveGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveGroupClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete_group, "method 'onDeleteGroupClicked'");
        deleteGroupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteGroupClicked();
            }
        });
    }

    /**
     * Never reads target, since no activity field was set; it may run only once, because a second
     * call hits the nulled view fields.
     */
    public void unbind() {
        backView.setOnClickListener(null);
        backView = null;
        saveGroupView.setOnClickListener(null);
        saveGroupView = null;
        deleteGroupView.setOnClickListener(null);
        deleteGroupView = null;
    }
}
