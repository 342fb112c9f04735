package com.vallerio.wifi_bulb.ui.views;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.vallerio.wifi_bulb.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Draws a radial gradient into its own bitmap. It is flat centerColor from the center out to
 * gradientStop of the radius, then fades to edgeColor at the radius. CLAMP keeps edgeColor out to
 * the corners. Nothing is shown until redraw() is called after the view has a size.
 */
public class ColorIndicatorImageView extends AppCompatImageView {

    public static final String TAG = "ColorIndicatorImageView";

    /**
     * View params
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Center point coordinates
     */
    private int centerX;
    private int centerY;

    /**
     * Gradient radius
     */
    private float radius;

    /**
     * Maximum circle radius
     */
    private float maxRadius;

    /**
     * Color of the center point
     */
    private int centerColor = 0x88FFFFFF;

    /**
     * Color of the edge
     */
    private int edgeColor = 0x88000000;

    /**
     * The size of the gradient point
     */
    private int gradientSize = 0;

    /**
     * Gradient border position
     */
    private float gradientStop = 0.85f;

    /**
     * Bitmap that contains gradient
     */
    private Bitmap bitmap;


    /**
     * Buffer, used to recreate bitmap for fast reload
     */
    private ByteBuffer pixelBuffer;


    /**
     * Canvas for drawing on internal bitmap
     */
    private Canvas canvas;


    /**
     * Gradient parameters
     */
    private Paint bitmapPaint = new Paint();
    private Paint gradientPaint;

    private int[] mColors = new int[3];
    private float[] mPositions = new float[3];

    /**
     * Reads no attributes, so mColors is filled only once setCenterColor or setEdgeColor is
     * called.
     */
    public ColorIndicatorImageView(Context context) {
        super(context);
    }

    public ColorIndicatorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ColorIndicatorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(final Context context, final AttributeSet attrs) {
        Theme theme = context.getTheme();
        TypedArray a = theme.obtainStyledAttributes(attrs,
                R.styleable.ColorIndicatorImageView, 0, 0);
        try {
            setCenterColor(a.getColor(0, 0x88FFFFFF));
            setEdgeColor(a.getColor(1, 0x88000000));
            // Stored without clamping because the view has no size yet. Only setGradientSize
            // clamps.
            gradientSize = (int) a.getDimension(2, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // The stop depends on the current size, so it is recomputed on every size change. Example:
        // a 200x100 view with gradientSize 20 gives center (100,50), radius 50, maxRadius about
        // 111.8, stop 0.6.
        computeCenter();
        computeRadius();
        updateGradientStop();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Before the first redraw, or after recycle, nothing is drawn.
        if (bitmap == null) return;

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the bitmap on detach. After reattaching, redraw must run again before anything
        // shows.
        recycle();
    }

    /**
     * Retrieves current center point color
     *
     * @return integer, representing current center point color
     */
    public int getCenterColor() {
        return centerColor;
    }

    /**
     * This method sets color for the center point of the circle gradient.
     *
     * @param centerColor color of the center gradient point
     */
    public void setCenterColor(final int centerColor) {
        this.centerColor = centerColor;
        updateColors();
    }

    /**
     * Retrieves current edge color
     *
     * @return integer, representing edge color
     */
    public int getEdgeColor() {
        return edgeColor;
    }

    /**
     * This method sets color of the edge of the circle gradient.
     *
     * @param edgeColor Edge color
     */
    public void setEdgeColor(final int edgeColor) {
        this.edgeColor = edgeColor;
        updateColors();
    }

    /**
     * Retrieves the exact gradient size (center area of the circle)
     *
     * @return integer, representing gradient size in px
     */
    public int getGradientSize() {
        return gradientSize;
    }

    /**
     * Setups the gradient size. If gradient size is outside the valid borders,<br/>
     * its value will be clamped to the nearest valid value.<br/><br/>
     * Valid values: {@code [0, min(view_width, view_height) / 2]}
     *
     * @param size a size of gradient
     */
    public void setGradientSize(int size) {
        // Before the first layout both sizes are 0, so any size clamps to 0 here.
        if (size < 0) gradientSize = 0;
        else if (size > Math.min(viewWidth, viewHeight) / 2) gradientSize = Math.min(viewWidth, viewHeight) / 2;
        else gradientSize = size;

        updateGradientStop();
        updatePositions();
    }

    /**
     * Recycles the bitmaps. Call to this method prevents ImageView from drawing.
     */
    public void recycle() {
        // The isRecycled check keeps the bitmap from being recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Dropping the buffer too makes the next redraw allocate a new bitmap and a new blank
        // snapshot.
        if (pixelBuffer != null) {
            ((Buffer) pixelBuffer).clear();
        }
        if (canvas != null) {
            canvas.setBitmap(null);
        }
        bitmap = null;
        pixelBuffer = null;
    }

    /**
     * Redraws the gradient circle.
     */
    public void redraw() {
        drawGradient();
        requestLayout();
        invalidate();
    }

    private void computeRadius() {
        // Sizes are never negative, so >>> 1 halves them like / 2. maxRadius is half the diagonal,
        // so the drawn circle covers the whole bitmap.
        radius = Math.min(viewWidth, viewHeight) >>> 1;
        maxRadius = (float) Math.sqrt(Math.pow(viewWidth >>> 1, 2) + Math.pow(viewHeight >>> 1, 2));
    }

    private void computeCenter() {
        centerX = viewWidth >>> 1;
        centerY = viewHeight >>> 1;
    }

    private void updateGradientStop() {
        // Float division. Example: gradientSize 20 on a 200x100 view gives 1 - 40/100 = 0.6.
        gradientStop = 1 - (gradientSize * 2) / Math.min((float) viewWidth, (float) viewHeight);
        updatePositions();
    }

    private void updateColors() {
        // Repeating the center color at positions 0 and gradientStop keeps the inner disc flat,
        // with no fade.
        mColors[0] = centerColor;
        mColors[1] = centerColor;
        mColors[2] = edgeColor;
    }

    private void updatePositions() {
        mPositions[0] = 0;
        mPositions[1] = gradientStop;
        mPositions[2] = 1;
    }

    /**
     * The buffer is captured only once, from a freshly created and still blank bitmap. Later
     * reloads copy that blank snapshot back, which clears the previous gradient.
     */
    private void createBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        if (pixelBuffer != null) return;

        pixelBuffer = ByteBuffer.allocate(getBitmapSize(bitmap));
        bitmap.copyPixelsToBuffer(pixelBuffer);
    }

    private int getBitmapSize(Bitmap bitmap) {
        // getAllocationByteCount exists only from KitKat on. Example: 200x100 ARGB_8888 is 80000
        // bytes either way.
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? bitmap
                .getByteCount() : bitmap.getAllocationByteCount();
    }

    private void reloadBitmap() {
        if(bitmap == null || bitmap.isRecycled() || pixelBuffer == null
                || bitmap.getWidth() != viewWidth || bitmap.getHeight() != viewHeight) {
            pixelBuffer = null;
            createBitmap();
        }
        else {
            ((Buffer) pixelBuffer).rewind();
            bitmap.copyPixelsFromBuffer(pixelBuffer);
        }
    }

    private void drawGradient() {
        reloadBitmap();
        // A new shader per draw picks up the current center, radius, colors and positions.
        RadialGradient radialGradient = new RadialGradient(centerX, centerY, radius, mColors, mPositions, Shader.TileMode.CLAMP);

        if (canvas == null) {
            canvas = new Canvas(bitmap);
        } else {
            canvas.setBitmap(bitmap);
        }
        if (gradientPaint == null) {
            gradientPaint = new Paint();
        }

        gradientPaint.setDither(true);
        gradientPaint.setShader(radialGradient);
        // maxRadius reaches the corners, so every pixel gets either the gradient or the clamped
        // edge color.
        canvas.drawCircle(centerX, centerY, maxRadius, gradientPaint);
    }
}
