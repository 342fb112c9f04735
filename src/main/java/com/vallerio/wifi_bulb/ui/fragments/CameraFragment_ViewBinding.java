/*
 * Binds CameraFragment's preview surface, colour button and lock image. Both the colour button and
 * the lock image call onLockClicked through debounced listeners. unbind clears the three fields,
 * detaches both listeners and throws if run twice.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.StretchableSurfaceView;

public class CameraFragment_ViewBinding implements Unbinder {
    private CameraFragment target;

    /**
     * Held only for unbind; this is the same view as target.colorButton.
     */
    private View colorButton;

    private View lockImage;

    public CameraFragment_ViewBinding(final CameraFragment target, View source) {
        this.target = target;

        View view;
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", StretchableSurfaceView.class);
        // A single required lookup feeds both the field and the listener. castView throws
        // IllegalStateException if the view is not an ImageButton.
        view = Utils.findRequiredView(source, R.id.btn_color, "field 'colorButton' and method 'onLockClicked'");
        target.colorButton = Utils.castView(view, R.id.btn_color, "field 'colorButton'", ImageButton.class);
        colorButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLockClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_lock, "field 'lockImageView' and method 'onLockClicked'");
        target.lockImageView = Utils.castView(view, R.id.img_lock, "field 'lockImageView'", ImageView.class);
        lockImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLockClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CameraFragment target = this.target;
        // target doubles as the released flag: once it is null, the binding has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.surfaceView = null;
        target.colorButton = null;
        target.lockImageView = null;


        colorButton.setOnClickListener(null);
        colorButton = null;

        lockImage.setOnClickListener(null);
        lockImage = null;
    }
}
