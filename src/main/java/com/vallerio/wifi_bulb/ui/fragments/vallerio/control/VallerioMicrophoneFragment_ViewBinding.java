/*
 * Connects four views of the microphone fragment's layout to its fields and later releases them.
 * The constructor looks up each view by id in the source view and casts it to the field's type:
 * the two visualizers, the sensitivity seek bar and its value label. unbind nulls the same four
 * fields and drops the target reference, so the binding can be cleared only once.
 */
package com.vallerio.wifi_bulb.ui.fragments.vallerio.control;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.device.audio.VisualizerView;

public class VallerioMicrophoneFragment_ViewBinding implements Unbinder {
    private VallerioMicrophoneFragment target;

    public VallerioMicrophoneFragment_ViewBinding(VallerioMicrophoneFragment target, View source) {
        this.target = target;

        target.topVisualizer = Utils.findRequiredViewAsType(source, R.id.visualizer_top, "field 'topVisualizer'", VisualizerView.class);
        target.bottomVisualizer = Utils.findRequiredViewAsType(source, R.id.visualizer_bottom, "field 'bottomVisualizer'", VisualizerView.class);
        target.microphoneSensivitySekkbar = Utils.findRequiredViewAsType(source, R.id.seekbar_microphone_sensitivity, "field 'microphoneSensivitySekkbar'", SeekBar.class);
        target.microphoneSensivityText = Utils.findRequiredViewAsType(source, R.id.text_microphone_sensitivity_value, "field 'microphoneSensivityText'", TextView.class);
    }

    @Override
    public void unbind() {
        VallerioMicrophoneFragment target = this.target;
        // The target is nulled on the first unbind, so a second call fails here instead of
        // silently touching a released fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topVisualizer = null;
        target.bottomVisualizer = null;
        target.microphoneSensivitySekkbar = null;
        target.microphoneSensivityText = null;
    }
}
