/*
 * Looks up each bound view in the inflated layout, stores it on the fragment and wires each
 * clickable view to forward to the fragment's handler. unbind undoes all of this. The three click
 * views are also kept in this object's own fields, because unbind needs them to remove the
 * listeners after the fragment's fields are cleared. The constructor must run on the UI thread,
 * and unbind can run only once per binding.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.pick_color;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.ColorIndicatorImageView;
import com.vallerio.wifi_bulb.ui.views.vallerio.ColorPickerViewVallerio;

/**
 * Binds the six view fields and three click handlers of VallerioColorPickerFragment. Each id has to
 * match the id in the fragment's annotation. The quoted text names the field or method tied to
 * that id.
 */
public class VallerioColorPickerFragment_ViewBinding implements Unbinder {
    private VallerioColorPickerFragment target;

    private View whiteButton;
    private View addColorView;
    private View cameraView;

    @UiThread
    public VallerioColorPickerFragment_ViewBinding(final VallerioColorPickerFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, with
        // the quoted text in the message. A layout mismatch therefore fails at bind time rather
        // than later.
        target.colorIndicatorView = Utils.findRequiredViewAsType(source, R.id.color_indicator_view, "field 'colorIndicatorView'", ColorIndicatorImageView.class);
        target.colorWheel = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'colorWheel'", ColorPickerViewVallerio.class);
        target.warmBackground = Utils.findRequiredViewAsType(source, R.id.img_warm_background, "field 'warmBackground'", ImageView.class);
        target.warmWheel = Utils.findRequiredViewAsType(source, R.id.warm_color_picker_view, "field 'warmWheel'", ColorPickerViewVallerio.class);
        target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_brightness, "field 'brightnessSeekBar'", SeekBar.class);
        target.savedColorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_saved_colors, "field 'savedColorsRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_white, "method 'onWhiteClick'");
        whiteButton = view;
        // ButterKnife's DebouncingOnClickListener filters out rapid repeated clicks before calling
        // doClick, which only forwards to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhiteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_add_color, "method 'onAddColorClick'");
        addColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddColorClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.image_camera, "method 'onCameraClick'");
        cameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCameraClick();
            }
        });
    }

    @Override
    public void unbind() {
        VallerioColorPickerFragment target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.colorIndicatorView = null;
        target.colorWheel = null;
        target.warmBackground = null;
        target.warmWheel = null;
        target.brightnessSeekBar = null;
        target.savedColorsRecyclerView = null;

        // Removing the listeners releases the anonymous classes' hold on the fragment, which they
        // capture as target.
        whiteButton.setOnClickListener(null);
        whiteButton = null;
        addColorView.setOnClickListener(null);
        addColorView = null;
        cameraView.setOnClickListener(null);
        cameraView = null;
    }
}
