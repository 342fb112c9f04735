/*
 * Connects an EditGroupFragment to its layout: the constructor fills the toolbar, bulb list,
 * container and shadow fields from views found by id, and gives the back button a click handler
 * that calls onBackClicked. unbind reverses both, clearing the fields and detaching the listener.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.vallerio.wifi_bulb.R;

public class EditGroupFragment_ViewBinding implements Unbinder {
    private EditGroupFragment target;

    /**
     * Kept only so unbind can remove the listener set on it; the fragment has no field for this
     * view.
     */
    private View backButton;

    public EditGroupFragment_ViewBinding(final EditGroupFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
        target.bulbsRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_bulbs, "field 'bulbsRecyclerView'", RecyclerView.class);
        target.containerViewGroup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container, "field 'containerViewGroup'", ViewGroup.class);
        target.shadowImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'shadowImageView'", ImageView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
        backButton = view;
        // Butter Knife's debouncing listener drops a click that arrives while an earlier one is
        // still pending, so rapid repeated taps are not each delivered as separate back presses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EditGroupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.bulbsRecyclerView = null;
        target.containerViewGroup = null;
        target.shadowImageView = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
