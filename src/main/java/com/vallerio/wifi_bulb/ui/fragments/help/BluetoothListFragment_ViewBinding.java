/*
 * Connects the views of an inflated Bluetooth help list to a BluetoothListFragment and later
 * disconnects them. The constructor looks up each view by id in source and stores it in the
 * fragment's fields or arrays. It also installs debounced click listeners on the nine rows and on
 * the back button. A row tap calls onItemClicked with the row cast to ViewGroup, and a back tap
 * calls onBackClicked. The views that carry listeners are kept here so unbind can detach the
 * listeners and null every reference, after which a second unbind throws.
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

public class BluetoothListFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private BluetoothListFragment target;
    /**
     * Views that carry click listeners, kept only so unbind can remove those listeners.
     */
    private View containerDesc1View;
    private View containerDesc2View;
    private View containerDesc3View;
    private View containerDesc4View;
    private View containerDesc5View;
    private View containerDesc6View;
    private View containerDesc7View;
    private View containerDesc8View;
    private View containerDesc9View;
    private View backButtonView;

    /**
     * Every lookup is required: a missing id or a view of the wrong type makes Utils throw, and
     * the quoted text names the field or method that needed it. Lookups run in order, so if one
     * fails, the fields assigned before it stay set.
     */
    public BluetoothListFragment_ViewBinding(final BluetoothListFragment target, View source) {
        this.target = target;
        target.containerViewGroup = Utils.findRequiredViewAsType(source, R.id.container, "field \'containerViewGroup\'", ViewGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", ViewGroup.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txt_title, "field \'titleTextView\'", TextView.class);
        // The description here names the click method rather than a field, since this view is
        // looked up for its listener.
        View view = Utils.findRequiredView(source, R.id.container_desc_1, "method \'onItemClicked\'");
        this.containerDesc1View = view;
        // DebouncingOnClickListener ignores further clicks until its reset has run on the main
        // thread, so a fast double tap on a row opens one help screen instead of two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to ViewGroup to match onItemClicked's parameter
                // and throws if the view has another type. The fragment receives the row itself,
                // and its id selects the help item.
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        // The same pattern repeats for rows 2 to 9, reusing the local variable view each time.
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
        view = Utils.findRequiredView(source, R.id.container_desc_5, "method \'onItemClicked\'");
        this.containerDesc5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.container_desc_6, "method \'onItemClicked\'");
        this.containerDesc6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.container_desc_7, "method \'onItemClicked\'");
        this.containerDesc7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.container_desc_8, "method \'onItemClicked\'");
        this.containerDesc8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.container_desc_9, "method \'onItemClicked\'");
        this.containerDesc9View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(Utils.castParam(v, "doClick", 0, "onItemClicked", 0, ViewGroup.class));
            }
        });
        // The back button is stored as a plain View only for unbinding, and its handler takes no
        // argument.
        view = Utils.findRequiredView(source, R.id.btn_back, "method \'onBackClicked\'");
        this.backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        // The rows are looked up a second time, now as a typed array. Utils.arrayOf keeps argument
        // order, so index 0 is container_desc_1 and index 8 is container_desc_9, matching the
        // order in the fragment's annotation.
        target.containerViewGroups = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.container_desc_1, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_2, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_3, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_4, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_5, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_6, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_7, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_8, "field \'containerViewGroups\'", ViewGroup.class), Utils.findRequiredViewAsType(source, R.id.container_desc_9, "field \'containerViewGroups\'", ViewGroup.class));
        // Nine labels, in the same order as the rows, so index i labels row i.
        target.titleTextViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.txt_desc_1, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_2, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_3, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_4, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_5, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_6, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_7, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_8, "field \'titleTextViews\'", TextView.class), Utils.findRequiredViewAsType(source, R.id.txt_desc_9, "field \'titleTextViews\'", TextView.class));
        // Nine arrow buttons in row order. This class sets no click listener on them; they only
        // receive a drawable from applyTheme.
        target.nextButtons = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.btn_next_1, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_2, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_3, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_4, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_5, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_6, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_7, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_8, "field \'nextButtons\'", ImageButton.class), Utils.findRequiredViewAsType(source, R.id.btn_next_9, "field \'nextButtons\'", ImageButton.class));
        // Ten shadow images, img_shadow0 through img_shadow9, so this array is one element longer
        // than the other three arrays.
        target.shadowImageViews = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.img_shadow0, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow3, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow4, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow5, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow6, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow7, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow8, "field \'shadowImageViews\'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.img_shadow9, "field \'shadowImageViews\'", ImageView.class));
    }

    @Override
    public void unbind() {
        // Copies target into a local before this.target is cleared, so the nulling below still
        // reaches the fragment.
        BluetoothListFragment target = this.target;
        // A null target means unbind has already run. The else branch turns a second call into an
        // IllegalStateException rather than doing nothing silently.
        if(target != null) {
            this.target = null;
            // Nulls the fragment's view fields so it keeps no reference to the discarded view
            // hierarchy. From here on, applyTheme must not be called on the fragment.
            target.containerViewGroup = null;
            target.toolbar = null;
            target.titleTextView = null;
            target.containerViewGroups = null;
            target.titleTextViews = null;
            target.nextButtons = null;
            target.shadowImageViews = null;
            // Removing each listener releases the anonymous listener, which captured the target
            // fragment. The stored view reference is then cleared.
            this.containerDesc1View.setOnClickListener(null);
            this.containerDesc1View = null;
            this.containerDesc2View.setOnClickListener(null);
            this.containerDesc2View = null;
            this.containerDesc3View.setOnClickListener(null);
            this.containerDesc3View = null;
            this.containerDesc4View.setOnClickListener(null);
            this.containerDesc4View = null;
            this.containerDesc5View.setOnClickListener(null);
            this.containerDesc5View = null;
            this.containerDesc6View.setOnClickListener(null);
            this.containerDesc6View = null;
            this.containerDesc7View.setOnClickListener(null);
            this.containerDesc7View = null;
            this.containerDesc8View.setOnClickListener(null);
            this.containerDesc8View = null;
            this.containerDesc9View.setOnClickListener(null);
            this.containerDesc9View = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
        } else {
            // Reached when unbind is called after a previous unbind, or after the target was
            // otherwise cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
