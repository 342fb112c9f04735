/*
 * Connects a DiscoFragment to its inflated layout: the constructor finds the two visualizer views
 * and the volume seek bar by id, failing if any is missing or of the wrong type, and unbind sets
 * those fields back to null.
 */
package com.vallerio.wifi_bulb.ui.fragments;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.device.audio.VisualizerView;

public class DiscoFragment_ViewBinding implements Unbinder {
    private DiscoFragment target;

    public DiscoFragment_ViewBinding(DiscoFragment target, View source) {
        this.target = target;

        target.visualizerView1 = Utils.findRequiredViewAsType(source, R.id.visualizer1, "field 'visualizerView1'", VisualizerView.class);
        target.visualizerView2 = Utils.findRequiredViewAsType(source, R.id.visualizer2, "field 'visualizerView2'", VisualizerView.class);
        target.volumeSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_volume, "field 'volumeSeekBar'", SeekBar.class);
    }

    @Override
    public void unbind() {
        DiscoFragment target = this.target;
        // Clearing target first makes a second unbind call throw rather than repeat the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.visualizerView1 = null;
        target.visualizerView2 = null;
        target.volumeSeekBar = null;
    }
}
