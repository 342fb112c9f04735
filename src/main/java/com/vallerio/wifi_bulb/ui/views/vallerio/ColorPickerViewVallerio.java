/*
 * Lays out a color wheel image with a draggable selector and an optional popup indicator, and
 * turns touches into a color reported through ColorListener. A one-shot global layout listener
 * records the view's center once it is sized, and only then installs the touch listener, so touch
 * math works from the real center. A touch is clamped into the ring between innerRadius and
 * outerRadius and pushed out of the excluded sector. The color then comes either from the wheel
 * bitmap's pixel (mode 0) or from the colorTable entry for the angle (mode 1). setColor runs the
 * other way, placing the selector from a color. The indicator's show and hide animations share the
 * indicatorAnimating, indicatorHidden and hidePending flags, so a release during a scale-in still
 * ends hidden.
 */
package com.vallerio.wifi_bulb.ui.views.vallerio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.util.KeyboardUtils;

public class ColorPickerViewVallerio extends FrameLayout {
    public static final String TAG = "com.vallerio.wifi_bulb.ui.views.vallerio.ColorPickerViewVallerio";

    private final int defaultRadius = 200;

    /**
     * Callbacks follow the touch phases. onPickStarted fires on press, and onColorChanged fires
     * after each press or move that is not at the exact center. onPickEnded fires on release or
     * cancel.
     */
    public interface ColorListener {
        void onPickStarted();
        void onColorChanged(int color);
        void onPickEnded();
    }

    /**
     * Ordered entries that fixed mode (colorMode 1) maps onto the allowed arc. isPresetColor
     * compares against them as lowercase "#rrggbb" strings.
     */
    private final String[] colorTable = new String[] {
            "#ffa247",
            "#ffa54c",
            "#ffa751",
            "#ffa956",
            "#ffab5a",
            "#ffae5e",
            "#ffb063",
            "#ffb267",
            "#ffb46b",
            "#ffb66f",
            "#ffb873",
            "#ffba77",
            "#ffbb7a",
            "#ffbd7e",
            "#ffbf81",
            "#ffc185",
            "#ffc288",
            "#ffc48b",
            "#ffc68f",
            "#ffc792",
            "#ffc995",
            "#ffca98",
            "#ffcc9b",
            "#ffcd9e",
            "#ffcfa1",
            "#ffd0a4",
            "#ffd1a6",
            "#ffd3a9",
            "#ffd4ac",
            "#ffd5ae",
            "#ffd6b1",
            "#ffd8b4",
            "#ffd9b6",
            "#ffdab9",
            "#ffdbbb",
            "#ffddbe",
            "#ffdec0",
            "#ffdfc2",
            "#ffe0c5",
            "#ffe1c7",
            "#ffe2c9",
            "#ffe3cc",
            "#ffe4ce",
            "#ffe5d0",
            "#ffe6d2",
            "#ffe7d4",
            "#ffe8d6",
            "#ffe9d9",
            "#ffeadb",
            "#ffebdd",
            "#ffecdf",
            "#ffede1",
            "#ffeee3",
            "#ffefe5",
            "#fff0e7",
            "#fff0e9",
            "#fff1eb",
            "#fff2ed",
            "#fff3ef",
            "#fff4f0",
            "#fff5f2",
            "#fff5f4",
            "#fff6f6",
            "#fff7f8",
            "#fff8fa",
            "#fff8fb",
            "#fff9fd",
            "#fffaff",
            "#fffbff",
            "#fff8ff",
            "#fdf7ff",
            "#fbf6ff",
            "#faf5ff",
            "#f8f5ff",
            "#f6f4ff",
            "#f5f3ff",
            "#f3f2ff",
            "#f2f1ff",
            "#f0f1ff",
            "#eff0ff",
            "#eeefff",
            "#ecefff",
            "#ebeeff",
            "#eaedff",
            "#e9edff",
            "#e8ecff",
            "#e7ebff",
            "#e6ebff",
            "#e5eaff",
            "#e4eaff",
            "#e3e9ff",
            "#e2e9ff",
            "#e1e8ff",
            "#e0e8ff",
            "#dfe7ff",
            "#dee7ff",
            "#dee6ff",
            "#dde6ff",
            "#dce5ff",
            "#dbe5ff",
            "#dae4ff",
            "#dae4ff",
            "#d9e4ff",
            "#d8e3ff",
            "#d8e3ff",
            "#d7e2ff",
            "#d6e2ff",
            "#d6e2ff",
            "#d5e1ff",
            "#d4e1ff",
            "#d4e0ff",
            "#d3e0ff",
            "#d3e0ff",
            "#d2dfff",
            "#d2dfff",
            "#d1dfff",
            "#d0deff"
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorPickerViewVallerio(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayoutListener();
        // Attributes are read before initViews because the drawables they supply decide which
        // children initViews adds.
        readAttributes(attrs);
        initViews();
    }

    public ColorPickerViewVallerio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutListener();
        readAttributes(attrs);
        initViews();
    }

    public ColorPickerViewVallerio(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutListener();
        readAttributes(attrs);
        initViews();
    }


    /**
     * Builds only the bare FrameLayout; this constructor sets up no attributes, child views or
     * layout listener.
     */
    public ColorPickerViewVallerio(Context context) {
        super(context);
    }

    /**
     * When set, it is told not to intercept touches from press until release, so its scrolling
     * does not take over a drag on the wheel.
     */
    protected ScrollView parentScrollView;
    protected ColorListener listener;

    /**
     * Center of the view in its own coordinates, filled in by onLayoutComplete; both are 0 until
     * then.
     */
    private int centerX;
    private int centerY;
    /**
     * The selected ARGB color. onLayoutComplete treats 0 as unset, and handleTouch treats 0 as no
     * color found.
     */
    private int color;
    /**
     * The last accepted selector point; handleTouch reuses it when a touch yields no color.
     */
    private Point position;

    /**
     * Touch points nearer than innerRadius or farther than outerRadius, in pixels from the center,
     * are moved onto that radius along the same angle.
     */
    private int innerRadius;
    private int outerRadius;

    /**
     * Angles start at the positive x axis and grow clockwise on screen, because view y grows
     * downward. A touch strictly between sectorStart and sectorEnd is moved to the nearer bound.
     */
    private double sectorStart; // Angle in degrees
    private double sectorEnd;   // Angle in degrees

    private final int flagNone = 0;
    private final int flagSet = 1;

    /**
     * indicatorHidden and indicatorAnimating track the scale animation. hidePending records a
     * release that arrived while the indicator was hidden or still animating.
     */
    private boolean indicatorEnabled;
    private boolean indicatorHidden;
    private boolean indicatorAnimating;
    private boolean hidePending;
    private Indicator indicator;
    private ImageView wheelView;
    private Drawable wheelDrawable;
    private ImageView selectorView;
    private Drawable selectorDrawable;

    /**
     * 0 takes colors from the wheel bitmap's pixels; 1 takes them from colorTable by angle.
     */
    private int colorMode = 0;

    /**
     * Duration in milliseconds of each indicator scale animation.
     */
    private int animDuration = 200;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * This shows the selector used when picking a new color.
     */
    public void showSelector() {
        if (selectorView.getVisibility() != View.VISIBLE) {
            selectorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the selector used when picking a new color.
     */
    public void hideSelector() {
        if (selectorView.getVisibility() == View.VISIBLE) {
            selectorView.setVisibility(View.INVISIBLE);
        }
    }

    public void setInnerRadius(int radius) {
        innerRadius = radius;
    }

    public void setOuterRadius(int radius) {
        outerRadius = radius;
    }

    public void setSectorStart(double start) {
        sectorStart = start;
    }

    public void setSectorEnd(double end) {
        sectorEnd = end;
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the color for this view's selector.
     *
     * @param color A color to set the selector to
     */
    public void setColor(final int color) {
        // The color is stored even before layout. onLayoutComplete re-applies a nonzero color once
        // the center is known, since before that the selector would be placed around (0, 0).
        this.color = color;
        if (this.indicator != null) {
            indicator.setIndicatorColor(this.color);
        }
        updateSelectorPosition();
    }

    public int getColor() {
        return this.color;
    }

    public void setScrollView(ScrollView scrollView) {
        this.parentScrollView = scrollView;
    }

    public String getColorHtml() {
        // Drops the alpha byte and formats six uppercase hex digits, so 0x80123ABC gives "123ABC".
        int color = this.color & 0x00FFFFFF;
        return String.format("%06X", color);
    }

    public int[] getColorRGB() {
        int[] rgb = new int[3];

        // Generating color from hex string
        String hexColor = String.format("%06X", (0xFFFFFF & color));
        // Round-tripping through the hex string gives the same value as masking with 0xFFFFFF. For
        // example, 0xFF123456 yields red 0x12, green 0x34 and blue 0x56.
        int colorHex = (int) Long.parseLong(hexColor, 16);

        rgb[0] = (colorHex >> 16) & 0xFF; // Red
        rgb[1] = (colorHex >> 8) & 0xFF; // Green
        rgb[2] = (colorHex >> 0) & 0xFF; // Blue

        return rgb;
    }

    public void setIndicatorEnabled(boolean enabled) {
        // Only a change has an effect. Enabling adds a new Indicator view; disabling removes it
        // and clears the reference.
        if (indicatorEnabled != enabled) {
            indicatorEnabled = enabled;

            if (indicatorEnabled) {
                showIndicator();
            } else {
                hideIndicator();
            }
        }
    }

    private void initLayoutListener() {
        // The listener removes itself before doing any work, so onLayoutComplete runs once, on the
        // first layout pass. The removal method was renamed at API 16, hence the branch.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                onLayoutComplete();
            }
        });
    }

    private void onLayoutComplete() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // The selector starts at a quarter of the width and height until a color or a touch moves
        // it.
        position = new Point(getMeasuredWidth() / 4, getMeasuredHeight() / 4);
        setPositions(position);

        // flagNone is 0, so any nonzero color set before layout is re-applied now that centerX and
        // centerY hold real values.
        if (color != flagNone) {
            if (indicator != null) {
                indicator.setIndicatorColor(color);
            }
            updateSelectorPosition();
        }

        // Touch handling is installed only here, so clampToWheel never runs against a zero center.
        setupTouchListener();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.colorpicker);

        try {
            // Styleable index 2 supplies the wheel drawable and index 0 the selector drawable.
            // Index 1 gives the color mode, which defaults to freeform (0).
            if (a.hasValue(2)) {
                wheelDrawable = a.getDrawable(2);
            }
            if (a.hasValue(0)) {
                selectorDrawable = a.getDrawable(0);
            }
            colorMode = a.getInt(1, 0);
        } finally {
            a.recycle();
        }
    }

    private void initViews() {
        // The wheel is added first, so the selector and later the indicator draw above it.
        wheelView = new ImageView(getContext());
        if (wheelDrawable != null) {
            wheelView.setImageDrawable(wheelDrawable);
        }
        LayoutParams flp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        addView(wheelView, flp);

        // The selector ImageView is created even without a drawable, so the show, hide and
        // positioning methods always have it. It is only added as a child when a drawable was
        // given.
        selectorView = new ImageView(getContext());
        if (selectorDrawable != null) {
            selectorView.setImageDrawable(selectorDrawable);
            LayoutParams slp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            slp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            addView(selectorView, slp);
        }

        if (indicatorEnabled) {
            showIndicator();
        }
    }

    private void showIndicator() {
        LayoutParams il = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The indicator starts at scale 0 and is marked hidden, so the next press or move scales
        // it in rather than it popping up.
        indicator = new Indicator(getContext());
        indicator.setScaleX(0);
        indicator.setScaleY(0);
        addView(indicator, il);
        indicator.setIndicatorColor(this.color);
        indicatorHidden = true;
    }

    private void hideIndicator() {
        if (indicator != null) {
            removeView(indicator);
            indicator = null;
        }
    }

    private void setupTouchListener() {
        setOnTouchListener((v, event) -> {
            // Press and move return handleTouch's result so the gesture keeps arriving; release,
            // cancel and other actions return false.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (listener != null) {
                        listener.onPickStarted();
                    }

                    hidePending = false;
                    showSelector();
                    selectorView.setPressed(true);
                    // A scale-in starts only when the indicator is fully hidden and no animation
                    // is running; otherwise the running animation is left to finish.
                    if (indicatorEnabled && indicatorHidden && !indicatorAnimating) {
                        scaleIndicatorIn();
                    }
                    if (parentScrollView != null) {
                        parentScrollView.requestDisallowInterceptTouchEvent(true);
                    }

                    return handleTouch(event);
                case MotionEvent.ACTION_MOVE:
                    hidePending = false;
                    if (indicatorEnabled && indicatorHidden && !indicatorAnimating) {
                        scaleIndicatorIn();
                    }
                    selectorView.setPressed(true);

                    return handleTouch(event);
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A visible, idle indicator scales out at once. One still scaling in gets
                    // hidePending instead, and scaleIndicatorIn's end callback then starts the
                    // scale-out.
                    if (indicatorEnabled) {
                        if (!indicatorAnimating && !indicatorHidden) {
                            scaleIndicatorOut();
                        } else {
                            hidePending = true;
                        }
                    }

                    selectorView.setPressed(false);

                    if (parentScrollView != null) {
                        parentScrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    if (listener != null) {
                        listener.onPickEnded();
                    }

                    return false;
            }

            return false;
        });
    }

    private boolean handleTouch(MotionEvent event) {
        // Touches exactly at the center yield null and are consumed without changing the color.
        Point coords = clampToWheel((int) event.getX(), (int) event.getY());
        if (coords == null) {
            // Touching center of wheel, this is fine
            return true;
        }

        if (colorMode == 0) { // freeform
            int color = pixelColorAt(coords.x, coords.y);
            // pixelColorAt returns 0 outside the bitmap or without a wheel drawable, and the
            // previous color and position are then kept. Otherwise alpha is forced to 255.
            if (color != 0) {
                // Update selector position to reflect the actual color selected.
                // This is immediately obvious even if re-setting same color.
                position = new Point(coords.x, coords.y);
                this.color = android.support.v4.graphics.ColorUtils.setAlphaComponent(color, 255);
            }
        } else { // fixed
            // In fixed mode clampToWheel has already set this.color from the angle, so only the
            // position is updated here.
            if (color != 0) {
                position = new Point(coords.x, coords.y);
            }
        }
        // This runs even when no new point was accepted, so the selector stays at the previous
        // position and the unchanged color is reported again.
        setPositions(position);
        notifyColorChanged(this.color);

        if (indicatorEnabled) {
            // The local pixel color is out of scope here, so this passes the field this.color.
            indicator.setIndicatorColor(color);
        }

        return true;
    }

    /**
     * Gets the nearest preset color to the touched one by angle
     *
     * @param degrees Angle in degrees
     * @return String of integer HEX color value
     */
    private String colorForAngle(double degrees) {
        // With sectorStart 45 and sectorEnd 135, an angle of 200 normalizes to (200 - 135) / 270,
        // about 0.24. Times the table's last index, that selects an entry about a quarter of the
        // way along.
        double normalizedAngle = normalizeAngle(degrees);

        // The cast truncates, so only a normalized value of exactly 1 reaches the last entry.
        int pickedIndex = (int) ((colorTable.length - 1)  * normalizedAngle);
        return colorTable[pickedIndex];
    }

    private Point clampToWheel(int x, int y) {
        double distance = distanceFromCenter(x, y);

        // Handle touches exactly in center of wheel
        if (distance == 0) {
            return null;
        }

        int xAbs = x - centerX;
        int yAbs = y - centerY;
        double cosa = xAbs / distance;
        double sina = yAbs / distance;
        // asin of the y ratio gives -90..90, and the branches below map it onto 0..360. The left
        // half becomes 180 minus the angle (90..270), and the upper right quarter gains 360
        // (270..360). A touch 10 px straight above the center gives asin(-1) = -90, which becomes
        // 270.
        double presetAngle = Math.toDegrees(Math.asin(sina));

        if (xAbs < 0) {
            presetAngle = 180 - presetAngle;
        } else if (yAbs < 0) {
            presetAngle += 360;
        }

        // Clamping keeps the direction and only rescales the distance. With innerRadius 50, a
        // touch 20 px out lands 50 px out on the same ray.
        if (innerRadius > distance) {
            distance = innerRadius;
            x = (int) (cosa * distance) + centerX;
            y = (int) (sina * distance) + centerY;
        } else if (distance > outerRadius) {
            distance = outerRadius;
            x = (int) (cosa * distance) + centerX;
            y = (int) (sina * distance) + centerY;
        }

        // Update color
        if (colorMode == 1) {
            // Mode 1 picks the color from the angle before the sector snap below; normalizeAngle
            // applies its own snap.
            this.color = Color.parseColor(colorForAngle(presetAngle));
        }

        // Keep the selection out of the sector between sectorStart and sectorEnd
        if (! (sectorStart < presetAngle && presetAngle < sectorEnd)) {
            return new Point(x, y);
        }

        // The point snaps to whichever bound is nearer. With bounds 45 and 135, an angle of 100 is
        // 55 from the start and 35 from the end, so it moves to 135; a tie goes to sectorStart.
        double desiredAngle = presetAngle - sectorStart > sectorEnd - presetAngle ? sectorEnd : sectorStart;
        desiredAngle = Math.toRadians(desiredAngle);

        // The point is recomputed at the clamped distance, so the snapped point stays within the
        // ring.
        x = (int) (Math.cos(desiredAngle) * distance) + centerX;
        y = (int) (Math.sin(desiredAngle) * distance) + centerY;

        return new Point(x, y);
    }

    /**
     * Returns if color is one of the preset list
     * @param color searching color
     * @return true if it is preset color, false otherwise
     */
    public boolean isPresetColor(int color) {
        // Integer.toHexString writes lowercase without leading zeros, so 0xFF123456 becomes
        // "ff123456" and then "#123456". Values with fewer than six hex digits return false.
        String hexColor = Integer.toHexString(color);

        if (hexColor.length() > 6) {
            // cut transparency
            hexColor = "#" + hexColor.substring(2);
        } else if (hexColor.length() == 6) {
            hexColor = "#" + hexColor;
        } else {
            return false;
        }

        for (String preset : colorTable) {
            if (hexColor.equals(preset)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Normalize angle according to current sector bounds
     * @param angle angle in degrees
     * @return position of the angle along the arc outside the sector, from 0 to 1
     */
    private double normalizeAngle(double angle) {
        /**
         * Comment this part if you want to allow dragging
         *  color selection to any place
         */
        if (angle < sectorEnd && angle > sectorStart) {
            // Inside the excluded sector, angles above 90 snap to sectorEnd and all others to
            // sectorStart, regardless of which bound is nearer.
            if (angle > 90) {
                angle = sectorEnd;
            } else {
                angle = sectorStart;
            }
        }
        // Angles at or below sectorStart are shifted by 360, so the allowed arc runs unbroken from
        // sectorEnd up to sectorStart + 360.
        if (angle <= sectorStart) {
            angle += 360;
        }

        // The divisor is the length of the allowed arc, so sectorEnd maps to 0 and sectorStart +
        // 360 maps to 1. With bounds 45 and 135, an angle of 30 becomes 390 and then (390 - 135) /
        // 270, about 0.94.
        return (angle - sectorEnd) / (sectorStart + 360 - sectorEnd);
    }

    private double distanceFromCenter(int x, int y) {
        int xAbs = x - centerX;
        int yAbs = y - centerY;
        return Math.sqrt(xAbs * xAbs + yAbs * yAbs);
    }

    private void setPositions(Point p) {
        // Centers the selector on p using its measured size.
        selectorView.setX(p.x - selectorView.getMeasuredWidth() / 2);
        selectorView.setY(p.y - selectorView.getMeasuredHeight() / 2);

        if (indicator != null) {
            indicator.setX(p.x - indicator.getMeasuredWidth() / 2);
            // The indicator is centered horizontally on p and stacked so its bottom edge sits at
            // the selector's top.
            indicator.setY(p.y - selectorView.getMeasuredHeight() / 2 - indicator.getMeasuredHeight());
        }
    }

    private int pixelColorAt(float x, float y) {
        if (wheelDrawable == null) {
            return 0;
        }

        Matrix inverse = new Matrix();
        // The inverted image matrix maps view coordinates back into bitmap pixels, undoing the
        // ImageView's scaling and offset. Subtracting the wheel's left and top first moves the
        // point from this layout's coordinates into the wheel view's.
        wheelView.getImageMatrix().invert(inverse);

        float[] pts = new float[] { x - wheelView.getLeft(), y - wheelView.getTop() };
        inverse.mapPoints(pts);

        if (isInsideBitmap(pts)) {
            invalidate();
            // The cast holds because isInsideBitmap has just confirmed a BitmapDrawable.
            return ((BitmapDrawable) wheelView.getDrawable()).getBitmap()
                                                             .getPixel((int) pts[0], (int) pts[1]);
        }
        return 0;
    }

    /**
     * Accepts only a two-element x, y pair that lies strictly inside the drawable's intrinsic
     * width and height. The drawable must also be a BitmapDrawable, since pixelColorAt reads from
     * its bitmap.
     */
    private boolean isInsideBitmap(float points[]) {
        // Should only be an x and y coordinate
        if (points.length != 2) {
            return false;
        }

        // Use the bitmap's coordinates, not the screen's.
        return (wheelView.getDrawable() != null &&
                wheelView.getDrawable() instanceof BitmapDrawable &&
                points[0] > 0 &&
                points[1] > 0 &&
                points[0] < wheelView.getDrawable().getIntrinsicWidth() &&
                points[1] < wheelView.getDrawable().getIntrinsicHeight()
                );
    }

    private void notifyColorChanged(int color) {
        if (this.listener == null) {
            return;
        }

        this.listener.onColorChanged(color);
    }

    /**
     * indicatorAnimating is set while the animation runs. When it ends, the indicator counts as
     * shown, and if a release came in meanwhile it scales straight back out.
     */
    private void scaleIndicatorIn() {
        if (indicator == null) {
            return;
        }

        indicator.animate()
                .scaleX(1.f)
                .scaleY(1.f)
                .setDuration(animDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        indicatorAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        indicatorAnimating = false;
                        indicatorHidden = false;

                        if (hidePending) {
                            scaleIndicatorOut();
                        }
                    }
                }).start();
    }

    /**
     * When the animation ends, the indicator counts as hidden and any pending hide is cleared.
     */
    private void scaleIndicatorOut() {
        if (indicator == null) {
            return;
        }

        indicator.animate()
                .scaleX(0.f)
                .scaleY(0.f)
                .setDuration(animDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        indicatorAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        indicatorAnimating = false;
                        indicatorHidden = true;
                        hidePending = false;
                    }
                }).start();
    }

    private void updateSelectorPosition() {
        int x;
        int y;

        // Mode 0 places the selector by hue and saturation. The angle is 360 minus hue, so hue
        // runs counterclockwise on screen, and the distance grows with saturation.
        if (colorMode == 0) {
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);

            double angle = Math.toRadians(360 - hsv[0]); // inverted hue angle
            double radius = radiusForSaturation(hsv[1]);

            x = (int) (centerX + Math.cos(angle) * radius);
            y = (int) (centerY + Math.sin(angle) * radius);
        } else {
            // fixed mode
            String hexColor = String.format("#%06x", this.color & 0x00FFFFFF);

            // Index of the color in the table, or the table length if it is missing
            int index = 0;
            // Compares against lowercase "#rrggbb", with the alpha byte removed.
            while (index < colorTable.length && !hexColor.equals(colorTable[index])) {
                index++;
            }

            // Map the table position onto a 272 degree arc starting at 134 degrees
            double angle = (double) index / (colorTable.length - 1) * 272 + 134;

            // Index 0 gives 134 degrees; the last index gives 406, which wraps to 46 here.
            if (angle > 360) {
                angle -= 360;
            }

            double rad = Math.toRadians(angle);
            double sinAngle = Math.sin(rad);

            // In fixed mode, setColor places the selector on outerRadius.
            x = (int) (Math.cos(rad) * outerRadius) + centerX;
            y = (int) (sinAngle * outerRadius) + centerY;
        }

        // Only the selector moves here; the indicator is moved in setPositions.
        selectorView.setX(x - (selectorView.getMeasuredWidth() / 2));
        selectorView.setY(y - (selectorView.getMeasuredHeight() / 2));
    }

    private double radiusForSaturation(float saturation) {
        // For example, a width of 600, innerRadius 50 and a selector 40 px wide give maxRadius
        // 210. Saturation 0 then lands at 90 px, 0.5 at 195 px and 1 at 300 px, the half-width of
        // the view.
        double maxRadius = getMeasuredWidth() / 2.0 - innerRadius;
        if (selectorView != null) maxRadius -= selectorView.getMeasuredWidth();

        double radius = innerRadius + (maxRadius * saturation);
        if (selectorView != null) radius += selectorView.getMeasuredWidth();

        return radius;
    }

    public void setSelectorVisible(boolean selectorVisible) {
        if (selectorVisible) {
            showSelector();
        } else {
            hideSelector();
        }
    }

    /**
     * Draws a filled circle over a fixed image. The circle starts white and takes the picked color
     * through setIndicatorColor.
     */
    class Indicator extends AppCompatImageView {
        private Paint paint;
        private float centerX;
        private float centerY;
        private float radius;

        public Indicator(Context context) {
            super(context);
            initPaint();
        }

        private void initPaint() {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            // The circle is 42 dp across. Its center sits radius plus 3 dp outline plus 3 dp
            // padding, 27 dp in all, from the top left corner.
            radius = (KeyboardUtils.dpToPx(42.0F, getContext()) / 2.0F);
            final float outlineWidth = KeyboardUtils.dpToPx(3.0F, getContext());
            final float outlinePadding = KeyboardUtils.dpToPx(3.0F, getContext());
            centerX = centerY = radius + outlineWidth + outlinePadding;
            setImageResource(R.drawable.selectcollorup);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The circle is drawn after the image, so it appears on top of it.
            drawIndicator(canvas);
        }

        private void drawIndicator(Canvas canvas) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        public void setIndicatorColor(int color) {
            paint.setColor(color);
            invalidate();
        }
    }
}
