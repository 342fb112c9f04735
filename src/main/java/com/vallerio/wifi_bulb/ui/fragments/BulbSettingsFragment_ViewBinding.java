/*
 * Connects BulbSettingsFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields or view arrays, and attaches debounced click
 * listeners that forward to the fragment's handler methods. The binding keeps its own references
 * to the five clickable views so that unbind can detach their listeners later. unbind runs once,
 * after the constructor; it clears the fragment's view fields and throws if called a second time.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

public class BulbSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in. It is null after unbind, which is how a repeated unbind
     * is detected.
     */
    private BulbSettingsFragment target;

    /**
     * Kept only so unbind can remove the listener set on the back button; the fragment itself gets
     * no field for this view.
     */
    private View backButton;

    private View deviceContainer;

    private View linkContainer;

    private View nameContainer;

    private View resetContainer;

    /**
     * source is the root of the inflated layout. Each lookup throws IllegalStateException if the
     * id is not found or the view has a different type, and the message names the field or method,
     * so a layout change surfaces here rather than as a later null.
     */
    public BulbSettingsFragment_ViewBinding(final BulbSettingsFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
        target.linkNextButton = Utils.findRequiredViewAsType(source, R.id.btn_link_next, "field 'linkNextButton'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClicked'");
        backButton = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has re-enabled
        // clicks after the previous one, so a quick double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        // The device, link, name and reset containers get a click listener here and are looked up
        // again below for the containers array; both lookups return the same view object.
        view = Utils.findRequiredView(source, R.id.container_device, "method 'onDeviceNameClicked'");
        deviceContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeviceNameClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.container_link, "method 'onLinkClicked'");
        linkContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLinkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.container_name, "method 'onNameClicked'");
        nameContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNameClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.container_reset, "method 'onRestoreClicked'");
        resetContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRestoreClicked();
            }
        });
        // Array order follows argument order: index 0 is the ipmac container and index 4 is the
        // reset container.
        target.containers = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.container_ipmac, "field 'containers'", ViewGroup.class),
                Utils.findRequiredViewAsType(source, R.id.container_device, "field 'containers'", ViewGroup.class),
                Utils.findRequiredViewAsType(source, R.id.container_link, "field 'containers'", ViewGroup.class),
                Utils.findRequiredViewAsType(source, R.id.container_name, "field 'containers'", ViewGroup.class),
                Utils.findRequiredViewAsType(source, R.id.container_reset, "field 'containers'", ViewGroup.class)
        );
        target.headers = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.txt_ipmac_header, "field 'headers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txt_device_header, "field 'headers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txt_link_header, "field 'headers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txt_name_header, "field 'headers'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txt_reset_header, "field 'headers'", TextView.class)
        );
        // descs has only three entries (ipmac, device, name), so its indexes do not line up with
        // containers or headers. For example, descs[2] is the name description while containers[2]
        // is the link container.
        target.descs = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.txt_ipmac_desc, "field 'descs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txt_device_desc, "field 'descs'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.txt_name_desc, "field 'descs'", TextView.class)
        );
        // nextImageButtons has four entries and leaves out the link row, whose button is bound
        // separately as linkNextButton. Index 2 here is the name button.
        target.nextImageButtons = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.btn_ipmac_next, "field 'nextImageButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.btn_device_next, "field 'nextImageButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.btn_name_next, "field 'nextImageButtons'", ImageButton.class),
                Utils.findRequiredViewAsType(source, R.id.btn_reset_next, "field 'nextImageButtons'", ImageButton.class)
        );
        // Six shadow images, img_shadow0 through img_shadow5, in that index order.
        target.shadowViews = Utils.arrayOf(
                Utils.findRequiredViewAsType(source, R.id.img_shadow0, "field 'shadowViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.img_shadow1, "field 'shadowViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.img_shadow2, "field 'shadowViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.img_shadow3, "field 'shadowViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.img_shadow4, "field 'shadowViews'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.img_shadow5, "field 'shadowViews'", ImageView.class)
        );
    }

    @Override
    public void unbind() {
        BulbSettingsFragment target = this.target;
        // Clearing target before anything else means a second unbind throws here instead of
        // touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.toolbar = null;
        target.linkNextButton = null;


        // Removing the listener stops a late click on a view that outlives the binding from
        // calling into the fragment.
        backButton.setOnClickListener(null);
        backButton = null;

        deviceContainer.setOnClickListener(null);
        deviceContainer = null;

        linkContainer.setOnClickListener(null);
        linkContainer = null;

        nameContainer.setOnClickListener(null);
        nameContainer = null;

        resetContainer.setOnClickListener(null);
        resetContainer = null;

        // Only the array references are dropped; the views they held are not changed.
        target.containers = null;
        target.headers = null;
        target.descs = null;
        target.nextImageButtons = null;
        target.shadowViews = null;
    }
}
