/*
 * Draws audio visualizations on an Android Canvas as vertical lines rising from the bottom edge of
 * the given Rect. drawWave turns byte pairs of FFT data into lines whose height follows a log
 * scale of their magnitude. It writes into the wavePoints buffer that
 * VisualizerRenderer.renderWave sizes first. drawBars draws lines of random height and keeps them
 * in heights, so alternate frames redraw the same lines. Both methods cycle colors through the
 * palette and place line i at x = step * i * 4.
 */
package com.vallerio.wifi_bulb.device.audio.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.vallerio.wifi_bulb.device.audio.FftData;
import com.vallerio.wifi_bulb.device.audio.WaveformData;

import java.util.Random;

/**
 * @Description: Line visualizer
 */
public class LineVisualizer extends VisualizerRenderer {

    public static final String TAG = "com.vallerio.wifi_bulb.device.audio.a.a";
    private Paint paint;
    private int step;
    int barCount;
    int[] heights;
    final int palette[] = {Color.rgb(10, 238, 245), Color.rgb(10, 68, 245), Color.rgb(24, 10, 177), Color.rgb(67, 10, 171),
            Color.rgb(238, 10, 10), Color.rgb(242, 10, 10), Color.rgb(199, 16, 10), Color.rgb(152, 198, 10),
            Color.rgb(67, 199, 23), Color.rgb(50, 207, 10), Color.rgb(10, 212, 72)};
    private Random random = new Random();
    private int frameCounter;

    /**
     * step must be non-zero, or 1024 / step throws ArithmeticException. With step 16 there are 64
     * bars, and heights is sized to the same bound that drawBars loops over.
     */
    public LineVisualizer(int step) {
        Paint paint = new Paint();
        paint.setStrokeWidth(12);
        paint.setAntiAlias(false);
        this.step = step;
        barCount = 1024 / this.step;
        heights = new int[barCount];
        this.paint = paint;
    }

    @Override
    public void drawWave(Canvas canvas, FftData data, Rect rect) {
        // The second bound keeps data[step * i + 1] inside the array. With step 1 and 4 bytes, the
        // first bound allows i up to 3, but the second stops the loop at i = 2.
        for (int i = 0, colorIndex = 0; i < data.data.length / step && step * i + 1 < data.data.length; i++) {
            if(colorIndex > palette.length) {
                colorIndex = 0;
            }
            wavePoints[i * 4] = step * i * 4;
            wavePoints[i * 4 + 2] = step * i * 4;
            byte rfk = data.data[step * i];
            byte ifk = data.data[step * i + 1];
            // Bytes are signed (-128 to 127), so each square is non-negative. For example, 3 and 4
            // give magnitude 25, then dbValue (int) (50 * 1.398) = 69, and the line top is at
            // height - 128.
            float magnitude = rfk * rfk + ifk * ifk;
            int dbValue = (int) (50 * Math.log10(magnitude));

            wavePoints[i * 4 + 1] = rect.height();
            wavePoints[i * 4 + 3] = rect.height() - (dbValue * 2 - 10);

            paint.setColor(palette[++colorIndex % palette.length]);
            canvas.drawLine(wavePoints[i * 4], wavePoints[i * 4 + 1],
                    wavePoints[i * 4 + 2], wavePoints[i * 4 + 3],
                    paint);
        }
    }

    @Override
    public void drawBars(Canvas canvas, float volume, Rect rect) {
        frameCounter++;
        // New random heights are drawn on every other frame
        boolean shouldRandom = true;
        if(frameCounter % 2 == 0) {
            frameCounter = 0;
            shouldRandom = false;
        }

        for (int i = 0, colorIndex = 0; i < 1024 / step; i++) {
            if(colorIndex > palette.length) {
                colorIndex = 0;
            }
            paint.setColor(palette[++colorIndex % palette.length]);
            float startX = step * i * 4;
            float stopX = step * i * 4;
            float startY = rect.height();
            float stopY = rect.height();
            if(shouldRandom) {
                // Random.nextInt throws IllegalArgumentException when the rect height is 0 or
                // less; otherwise heights fall in 0 to height - 1.
                heights[i] = random.nextInt(rect.height());
            }
            stopY -= heights[i]; 
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    @Override
    public void drawSpectrum(Canvas canvas, WaveformData data, Rect rect) {
    }

}
