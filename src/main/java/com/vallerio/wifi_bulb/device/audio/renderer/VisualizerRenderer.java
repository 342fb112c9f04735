/*
 * Base for visualizer renderers. Each public final render method sizes the shared point buffer it
 * needs and then calls the matching abstract draw method, which a subclass implements to paint
 * onto the Canvas.
 */
package com.vallerio.wifi_bulb.device.audio.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.vallerio.wifi_bulb.device.audio.FftData;
import com.vallerio.wifi_bulb.device.audio.WaveformData;

/**
 * @Description: Base Renderer class for visualization
 */
public abstract class VisualizerRenderer {

    protected float[] spectrumPoints;
    protected float[] wavePoints;

    public final void renderSpectrum(Canvas canvas, WaveformData data, Rect rect) {
        if (data.data == null) {
            return;
        }

        // Buffers only grow and are reused across frames. Four floats per input byte leave room
        // for one line's x0, y0, x1, y1 per byte.
        if (spectrumPoints == null || spectrumPoints.length < data.data.length *4) {
            spectrumPoints = new float[data.data.length *4];
        }

        drawSpectrum(canvas, data, rect);
    }

    public abstract void drawSpectrum(Canvas canvas, WaveformData data, Rect rect);

    public final void renderBars(Canvas canvas, float volume, Rect rect) {
        drawBars(canvas, volume, rect);
    }

    public abstract void drawBars(Canvas canvas, float volume, Rect rect);


    public final void renderWave(Canvas canvas, FftData data, Rect rect) {
        // Unlike renderSpectrum, this method has no null check, so data.data must be non-null.
        if (wavePoints == null || wavePoints.length < data.data.length * 4) {
            wavePoints = new float[data.data.length * 4];
        }

        drawWave(canvas, data, rect);
    }

    public abstract void drawWave(Canvas canvas, FftData data, Rect rect);
}
