/*
 * Sizes a surface so its height follows a camera preview's aspect ratio at whatever width layout
 * gives it. Until a preview size is supplied it measures like a plain SurfaceView, and supplying
 * one forces a fresh measure.
 */
package com.vallerio.wifi_bulb.ui.views;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView whose height follows the aspect ratio of the camera preview
 * for the resolved width. Call {@link StretchableSurfaceView#setPreviewSize(Camera.Size)}
 * to update it.
 */
public class StretchableSurfaceView extends SurfaceView {
    /**
     * Stays null until setPreviewSize is called; while it is null, onMeasure defers to
     * SurfaceView.
     */
    private Camera.Size previewSize;

    public StretchableSurfaceView(Context context) {
        super(context);
    }

    public StretchableSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (previewSize != null) {
            int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            // The ratio always divides the longer preview side by the shorter, so the measured
            // height is never less than the width, whatever the preview orientation. For example,
            // a 1280x720 preview at a width of 720 gives a ratio of about 1.78 and a height of
            // 1280.
            float longSide, shortSide;
            if (previewSize.height >= previewSize.width) {
                longSide = previewSize.height;
                shortSide = previewSize.width;
            }
            else {
                longSide = previewSize.width;
                shortSide = previewSize.height;
            }

            float ratio = longSide / shortSide;
            float newHeight = (width * (ratio));
            // The cast truncates, so a height of 1066.67 becomes 1066. The incoming height spec
            // plays no part here.
            setMeasuredDimension(width, (int) (newHeight));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setPreviewSize(Camera.Size size) {
        previewSize = size;
        // Without this the new ratio would only apply when something else triggered a layout pass.
        requestLayout();
    }
}
