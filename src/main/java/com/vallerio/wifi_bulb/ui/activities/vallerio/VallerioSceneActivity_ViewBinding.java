/*
 * Attaches VallerioSceneActivity's title field and its save, next and back click handlers to the
 * inflated layout, and undoes that in unbind. The constructor looks up each view by id and uses
 * the required-view helpers, which fail when an id is missing. Clicks go through
 * DebouncingOnClickListener, so a click that comes right after another one is dropped. unbind
 * removes the listeners and clears the fields; calling it a second time throws.
 */
package com.vallerio.wifi_bulb.ui.activities.vallerio;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vallerio.wifi_bulb.R;

public class VallerioSceneActivity_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, which marks the bindings as cleared.
     */
    private VallerioSceneActivity target;

    /**
     * Views are kept here so unbind can detach their listeners after the activity fields have been
     * cleared.
     */
    private View viewBtnSave;
    private View viewBtnNext;
    private View viewBtnBack;

    public VallerioSceneActivity_ViewBinding(final VallerioSceneActivity target, View source) {
        this.target = target;

        View view;
        target.toolbarTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbarTitle'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveButtonClicked'");
        target.btnSave = view;
        this.viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveButtonClicked();
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextButtonClicked'");
        target.btnNext = view;
        this.viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextButtonClicked();
            }
        });

        // The back button is bound only for its click and has no field on the activity.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_back, "method 'onBackButtonClicked'");
        this.viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackButtonClicked();
            }
        });
    }

    public void unbind() {
        VallerioSceneActivity target = this.target;
        if (target != null) {
            target.toolbarTitle = null;
            this.viewBtnSave.setOnClickListener(null);
            this.viewBtnSave = null;
            target.btnSave = null;
            this.viewBtnNext.setOnClickListener(null);
            this.viewBtnNext = null;
            target.btnNext = null;
            this.viewBtnBack.setOnClickListener(null);
            this.viewBtnBack = null;
            // Clearing target makes any later unbind call throw IllegalStateException.
            this.target = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
