/*
 * Connects BulbsFragment to its layout. The constructor finds each required view by id, assigns it
 * to the fragment's fields, and attaches debounced click listeners to seven views that call the
 * fragment's handlers. A view that is both a field and a click target is looked up once and then
 * cast, so the field and the listener share one view object. The binding keeps private references
 * to the seven clickable views for unbind, which nulls the fragment's fields, detaches those
 * listeners and may run only once.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class BulbsFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private BulbsFragment target;

    /**
     * Private copies of the click targets, used only by unbind. The wifiButton field here is
     * separate from the fragment's own wifiButton field, although both hold the same view.
     */
    private View registerButton;

    private View signInButton;

    private View wifiButton;

    private View addButton;

    private View allOnContainer;

    private View allOffContainer;

    private View preferencesButton;

    /**
     * Every lookup is required. An id that is not found, or a view of another type, throws
     * IllegalStateException whose message names the field or method, e.g. "field 'toolbar'".
     */
    public BulbsFragment_ViewBinding(final BulbsFragment target, View source) {
        this.target = target;

        View view;
        // The toolbar is bound as a RelativeLayout, so the layout's toolbar view must be that
        // class or a subclass.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.bulbsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_bulbs, "field 'bulbsRecyclerView'", RecyclerView.class);
        target.bulbsSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_bulbs, "field 'bulbsSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.noBulbsLocalViewGroup = Utils.findRequiredViewAsType(source, R.id.container_no_bulbs_local, "field 'noBulbsLocalViewGroup'", ViewGroup.class);
        target.noBulbsRemoteViewGroup = Utils.findRequiredViewAsType(source, R.id.container_no_bulbs_remote, "field 'noBulbsRemoteViewGroup'", ViewGroup.class);
        // One lookup serves both the registerRemoteButton field and its click handler; castView
        // then checks that the same view is a Button.
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'registerRemoteButton' and method 'onRemoteLoginClicked'");
        target.registerRemoteButton = Utils.castView(view, R.id.btn_register, "field 'registerRemoteButton'", Button.class);
        registerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoteLoginClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sign_in, "field 'signInRemoteButton' and method 'onRemoteSignInClicked'");
        target.signInRemoteButton = Utils.castView(view, R.id.btn_sign_in, "field 'signInRemoteButton'", Button.class);
        signInButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRemoteSignInClicked();
            }
        });
        target.noBulbsRemoteTextView = Utils.findRequiredViewAsType(source, R.id.txt_no_bulbs_remote, "field 'noBulbsRemoteTextView'", TextView.class);
        target.noBulbsLocalTextView = Utils.findRequiredViewAsType(source, R.id.txt_no_bulbs_local, "field 'noBulbsLocalTextView'", TextView.class);
        target.radioViewGroup = Utils.findRequiredViewAsType(source, R.id.container_radio, "field 'radioViewGroup'", ViewGroup.class);
        // The bluetooth button is only stored as a field; no click listener is attached to it
        // here.
        target.bluetoothButton = Utils.findRequiredViewAsType(source, R.id.btn_bluetooth, "field 'bluetoothButton'", Button.class);
        view = Utils.findRequiredView(source, R.id.btn_wifi, "field 'wifiButton' and method 'onWifiButtonClicked'");
        target.wifiButton = Utils.castView(view, R.id.btn_wifi, "field 'wifiButton'", Button.class);
        wifiButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWifiButtonClicked();
            }
        });
        // The all-on and all-off images and buttons are plain fields. Clicks for those actions are
        // wired to container_all_on and container_all_off further down.
        target.allBulbsOnImageView = Utils.findRequiredViewAsType(source, R.id.img_all_on, "field 'allBulbsOnImageView'", ImageView.class);
        target.allBulbsOffImageView = Utils.findRequiredViewAsType(source, R.id.img_all_off, "field 'allBulbsOffImageView'", ImageView.class);
        target.allBulbsOnButton = Utils.findRequiredViewAsType(source, R.id.btn_all_on, "field 'allBulbsOnButton'", Button.class);
        target.allBulbsOffButton = Utils.findRequiredViewAsType(source, R.id.btn_all_off, "field 'allBulbsOffButton'", Button.class);
        target.allOnOffContainer = Utils.findRequiredViewAsType(source, R.id.container_all_on_off, "field 'allOnOffContainer'", ViewGroup.class);
        // btn_add is not stored as a field; its handler receives the clicked view instead.
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onAddButtonClicked'");
        addButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked view to ImageButton before the call and throws
                // IllegalStateException if it is some other type.
                target.onAddButtonClicked(
                        Utils.castParam(v, "doClick", 0, "onAddButtonClicked", 0, ImageButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.container_all_on, "method 'onAllBulbsOn'");
        allOnContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAllBulbsOn();
            }
        });
        view = Utils.findRequiredView(source, R.id.container_all_off, "method 'onAllBulbsOff'");
        allOffContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAllBulbsOff();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_preferences, "method 'onPreferencesClicked'");
        preferencesButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPreferencesClicked();
            }
        });
        // Index 0 is img_shadow1 and index 1 is img_shadow2; img_shadow0 is not part of this
        // binding.
        target.shadowViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field 'shadowViews'", ImageView.class)
        );
    }

    @Override
    public void unbind() {
        BulbsFragment target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Fields are cleared before listeners are removed. The order does not matter, because each
        // step only drops references.
        target.toolbar = null;
        target.bulbsRecyclerView = null;
        target.bulbsSwipeRefreshLayout = null;
        target.noBulbsLocalViewGroup = null;
        target.noBulbsRemoteViewGroup = null;
        target.registerRemoteButton = null;
        target.signInRemoteButton = null;
        target.noBulbsRemoteTextView = null;
        target.noBulbsLocalTextView = null;
        target.radioViewGroup = null;
        target.bluetoothButton = null;
        target.wifiButton = null;
        target.allBulbsOnImageView = null;
        target.allBulbsOffImageView = null;
        target.allBulbsOnButton = null;
        target.allBulbsOffButton = null;
        target.allOnOffContainer = null;
        target.shadowViews = null;


        // Detaching every listener stops a view that outlives the fragment's view hierarchy from
        // routing clicks to the released fragment.
        registerButton.setOnClickListener(null);
        registerButton = null;

        signInButton.setOnClickListener(null);
        signInButton = null;

        wifiButton.setOnClickListener(null);
        wifiButton = null;

        addButton.setOnClickListener(null);
        addButton = null;

        allOnContainer.setOnClickListener(null);
        allOnContainer = null;

        allOffContainer.setOnClickListener(null);
        allOffContainer = null;

        preferencesButton.setOnClickListener(null);
        preferencesButton = null;
    }
}
