/*
 * Connects a ColorListFragment to the views of its inflated list and disconnects them again in
 * unbind. The constructor fills the fragment's single fields and its arrays by id and hooks
 * debounced click listeners to the four rows and the back button. A row tap calls onItemClicked
 * with the row as a ViewGroup, and a back tap calls onBackClicked. unbind clears the fragment's
 * fields, detaches the listeners and throws if called a second time.
 */
package com.vallerio.wifi_bulb.ui.fragments.help;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class ColorListFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ColorListFragment target;
    /**
     * Listener-bearing views, held only so unbind can detach their listeners.
     */
    private View containerDesc1View;
    private View containerDesc2View;
    private View containerDesc3View;
    private View containerDesc4View;
    private View backButtonView;

    /**
     * Each Utils lookup throws if the id is absent or the view has the wrong type, naming the
     * field or method in its message. Views found before a failure stay assigned.
     */
    public ColorListFragment_ViewBinding(final ColorListFragment target, View source) {
        this.target = target;
        target.containerViewGroup = Utils.findRequiredViewAsType(source, R.id.container, "field \'containerViewGroup\'", ViewGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", ViewGroup.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field \'titleTextView\'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.container_desc_1, "method \'onItemClicked\'");
        this.containerDesc1View = view;
        // The debouncing listener drops repeat clicks until its reset runs on the main thread, so
        // a double tap opens one content screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Casts the clicked view to ViewGroup for onItemClicked and throws on any other
                // type. The row's id then decides which help item opens.
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.container_desc_2, "method \'onItemClicked\'");
        this.containerDesc2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.container_desc_3, "method \'onItemClicked\'");
        this.containerDesc3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.container_desc_4, "method \'onItemClicked\'");
        this.containerDesc4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        // The back button handler calls onBackClicked with no argument.
        view = Utils.findRequiredView(source, R.id.btn_back, "method \'onBackClicked\'");
        this.backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        // The same rows are looked up again as an array. Argument order is kept, so index 0 is
        // container_desc_1 and index 3 is container_desc_4.
        target.containerViewGroups = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.container_desc_1, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_2, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_3, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_4, "field \'containerViewGroups\'", ViewGroup.class));
        target.titleTextViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.txt_desc_1, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_2, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_3, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_4, "field \'titleTextViews\'", TextView.class));
        // Four arrow buttons with no listener set here; applyTheme only gives them an image.
        target.nextButtons = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.btn_next_1, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_2, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_3, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_4, "field \'nextButtons\'", ImageButton.class));
        // Five shadow images, img_shadow0 to img_shadow4, one element more than the row, label and
        // arrow arrays.
        target.shadowImageViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.img_shadow0, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow3, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow4, "field \'shadowImageViews\'", ImageView.class));
    }

    @Override
    public void unbind() {
        // Keeps a local copy so the fragment can still be cleared after this.target is nulled.
        ColorListFragment target = this.target;
        // A null target means the bindings were already cleared, and the else branch then throws
        // IllegalStateException.
        if(target != null) {
            this.target = null;
            // After this nulling, applyTheme must not run on the fragment, since every field it
            // reads is null.
            target.containerViewGroup = null;
            target.toolbar = null;
            target.titleTextView = null;
            target.containerViewGroups = null;
            target.titleTextViews = null;
            target.nextButtons = null;
            target.shadowImageViews = null;
            // Detaching each listener drops the anonymous listener that captured the fragment, and
            // then the stored view is cleared.
            this.containerDesc1View.setOnClickListener(null);
            this.containerDesc1View = null;
            this.containerDesc2View.setOnClickListener(null);
            this.containerDesc2View = null;
            this.containerDesc3View.setOnClickListener(null);
            this.containerDesc3View = null;
            this.containerDesc4View.setOnClickListener(null);
            this.containerDesc4View = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
