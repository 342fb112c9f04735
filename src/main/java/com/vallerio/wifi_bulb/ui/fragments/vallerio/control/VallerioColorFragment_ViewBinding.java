/*
 * Binds the color fragment to its layout: each required view is looked up in the inflated view and
 * assigned to the matching fragment field, and three clickable views are wired to the fragment's
 * click methods. The fragment's ButterKnife.bind call in onCreateView is what fills these fields
 * before initialize runs.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.views.ColorIndicatorImageView;
import com.vallerio.wifi_bulb.ui.views.vallerio.ColorPickerViewVallerio;

public class VallerioColorFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields and methods this binding fills and calls.
     */
    private VallerioColorFragment target;

    /**
     * References to the clickable views are kept alongside the target.
     */
    private View whiteButtonView;
    private View addColorView;
    private View cameraView;

    public VallerioColorFragment_ViewBinding(final VallerioColorFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.colorIndicatorView = Utils.findRequiredViewAsType(source, R.id.color_indicator_view, "field 'colorIndicatorView'",
                ColorIndicatorImageView.class);
        target.colorWheel = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'colorWheel'",
                ColorPickerViewVallerio.class);
        target.warmBackground = Utils.findRequiredViewAsType(source, R.id.img_warm_background, "field 'warmBackground'", ImageView.class);
        target.warmWheel = Utils.findRequiredViewAsType(source, R.id.warm_color_picker_view, "field 'warmWheel'",
                ColorPickerViewVallerio.class);
        target.brightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_brightness, "field 'brightnessSeekBar'",
                SeekBar.class);
        target.brightnessProgressValue = Utils.findRequiredViewAsType(source, R.id.text_brightness_progress,
                "field 'brightnessProgressValue'",
                TextView.class);
        target.savedColorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_saved_colors, "field 'savedColorsRecyclerView'",
                RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_white, "method 'onWhiteClick'");
        whiteButtonView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which
        // forwards to the fragment's handler.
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
        // The camera view is wired the same way, to onCameraClick.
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
    }
}
