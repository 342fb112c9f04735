/*
 * Binds the brightness screen's slider and two image views into the fragment and connects the
 * maximum and minimum buttons to its handlers. The constructor does all lookups, and unbind clears
 * the fields and listeners exactly once; a second call throws.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;

import me.angrybyte.circularslider.CircularSlider;

public class WhiteFragment_ViewBinding implements Unbinder {
    private WhiteFragment target;

    /**
     * These two views are held only so unbind can detach their click listeners, since the fragment
     * has no fields for them.
     */
    private View setMaximumView;
    private View setMinimumView;

    public WhiteFragment_ViewBinding(final WhiteFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws at bind time if the layout lacks the id or the view is not
        // of the requested class.
        target.circularSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'circularSlider'", CircularSlider.class);
        target.colorImageView = Utils.findRequiredViewAsType(source, R.id.color_image, "field 'colorImageView'", ImageView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.img_pofig, "field 'backImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.set_maximum_buton, "method 'onSetMaximumClick'");
        setMaximumView = view;
        // Debounced so a rapid double tap sends the maximum command only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetMaximumClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.set_minimum_button, "method 'onSetMinimumClick'");
        setMinimumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSetMinimumClick();
            }
        });
    }

    @Override
    public void unbind() {
        WhiteFragment target = this.target;
        // A second unbind fails here instead of with a null dereference on the cleared views
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circularSlider = null;
        target.colorImageView = null;
        target.backImageView = null;

        // Removing the listeners breaks the link from the button views back to the fragment
        // through the anonymous classes.
        setMaximumView.setOnClickListener(null);
        setMaximumView = null;
        setMinimumView.setOnClickListener(null);
        setMinimumView = null;
    }
}
