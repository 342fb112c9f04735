/*
 * Custom view that paints audio data into an offscreen bitmap kept across frames, so earlier
 * drawing fades rather than vanishes. setWaveform, setFft and setBeatLevel store the latest data
 * and invalidate. onDraw hands waveform data to each renderer's renderSpectrum, FFT data to
 * renderWave and a pending beat level to renderBars. It then multiplies the bitmap toward
 * transparency and copies it onto the view's canvas. Renderers sit in a HashSet, so duplicates are
 * ignored and their order is not defined.
 */
package com.vallerio.wifi_bulb.device.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.vallerio.wifi_bulb.device.audio.renderer.VisualizerRenderer;

import java.util.HashSet;
import java.util.Set;

public class VisualizerView extends View {

    private WaveformData waveform;
    private FftData fft;
    /**
     * Boxed so that null means no beat is waiting; onDraw draws it once and then clears it.
     */
    private Float beatLevel;
    /**
     * Created on the first draw only, sized from that canvas, and reused afterwards.
     */
    Bitmap bitmap;
    Canvas canvas;
    private Paint fadePaint;
    private Paint multiplyPaint;
    private Rect bounds = new Rect();
    private Set<VisualizerRenderer> renderers;

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Every constructor ends here, so init runs exactly once per view.
        init();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context) {
        this(context, null, 0);
    }

    private void init() {
        waveform = null;
        fft = null;
        fadePaint = new Paint();
        fadePaint.setColor(Color.argb(122, 255, 255, 255));
        multiplyPaint = new Paint();
        multiplyPaint.setColor(Color.argb(200, 255, 255, 255));
        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        renderers = new HashSet<>();
    }

    public void addRenderer(VisualizerRenderer renderer) {
        if (renderer != null) {
            renderers.add(renderer);
        }
    }

    public void clearRenderers() {
        renderers.clear();
    }

        /**
         *Sends the data received from the wave form argoments
         *from waveform caputure to the renderer
         */
    public void setWaveform(byte[] bytes) {
        // Clears fft so the next draw renders only the waveform; setFft, by contrast, leaves any
        // waveform in place.
        waveform = new WaveformData(bytes);
        fft = null;
        invalidate();
    }

    public void setBeatLevel(float level) {
        // Both data fields are cleared so only the bars render for this beat.
        waveform = null;
        fft = null;
        beatLevel = level;
        invalidate();
    }

        /**
         * Sends the data receieved from the fft argoment from
         * onfttDatacapture to the render
         */
    public void setFft(byte[] bytes) {
        fft = new FftData(bytes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (this.canvas == null) {
            this.canvas = new Canvas(bitmap);
        }

            /*
            * Does the drawing
            */
        if (waveform != null) {
            for (VisualizerRenderer renderer : renderers) {
                renderer.renderSpectrum(this.canvas, waveform, bounds);
            }
        }
        if (fft != null) {
            for (VisualizerRenderer renderer : renderers) {
                renderer.renderWave(this.canvas, fft, bounds);
            }
        }
        if (beatLevel != null) {
            for (VisualizerRenderer renderer : renderers) {
                renderer.renderBars(this.canvas, beatLevel, bounds);
            }
            beatLevel = null;
        }
        // MULTIPLY with white at alpha 200 scales every pixel's colour and alpha by 200/255, about
        // 0.78. A fully opaque pixel drops to about 200 after one draw and about 157 after two,
        // which produces the fading trail.
        this.canvas.drawPaint(multiplyPaint);
        // Drawn with an identity Matrix, so the bitmap lands unscaled at the view's top-left.
        canvas.drawBitmap(bitmap, new Matrix(), null);
    }

}
