/*
 * Stacks the wheel image, a selector marker and an optional indicator bubble, and maps touches to
 * colors. Touch handling starts only after the first global layout, once onLayoutReady knows the
 * view's center. From then on, each down or move event reads the base bitmap pixel under the
 * finger, stores it with full alpha, moves the markers there and reports it to the ColorListener.
 * setColor works the other way, turning a color's hue and saturation into a point on the wheel.
 * Three flags, indicatorShrunk, animating and hidePending, keep the bubble's grow and shrink
 * animations in order when the finger lifts mid-animation.
 */
package com.vallerio.wifi_bulb.ui.views;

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
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;
import com.vallerio.wifi_bulb.util.KeyboardUtils;

/**
 * Color wheel picker. It stacks the base image, a selector marker and an optional indicator
 * bubble, and picks the bitmap pixel under the finger. Every constructor builds the child views.
 */
public class ColorPickerView extends FrameLayout {

    public static final String CLASS_NAME = "com.vallerio.wifi_bulb.ui.views.ColorPickerView";

    /**
     * ColorPicker listener
     */
    protected ColorListener colorListener;

    /**
     * Parent scroll view that is kept from intercepting touches while picking
     */
    protected ScrollView scrollView;

    /**
     * Center of the view
     */
    private int centerX;
    private int centerY;

    private ImageView underImage;

    /**
     * Drawables
     */
    private Drawable baseDrawable;
    private Drawable selectorDrawable;

    /**
     * Picker components
     */
    private ImageView baseImage;
    private ImageView selectorImage;

    /**
     * The bubble exists only while the indicator is enabled; removeIndicator sets it back to null.
     */
    private IndicatorView indicator;
    /**
     * Last accepted touch point; it is kept when a touch picks no color, so the markers stay where
     * they were.
     */
    private Point indicatorPosition;
    private boolean indicatorEnabled;

    /**
     * True while the bubble is at scale 0: set when the bubble is added and after each shrink
     * animation ends.
     */
    private boolean indicatorShrunk;
    /**
     * Set when a bubble animation starts and cleared when it ends, so touches do not start a
     * second grow on top of a running one.
     */
    private boolean animating;
    /**
     * Records a finger lift that came while the bubble was growing or still shrunk; the end of the
     * grow animation then starts the shrink.
     */
    private boolean hidePending;

    /**
     * Selected color
     */
    private int color;

    /**
     * Half the side of a square around the center where touches pick nothing; at 0 only the exact
     * center point is ignored.
     */
    private int innerRadius;

    /**
     * Animation params
     */
    private final int defaultDuration = 200;
    /**
     * In milliseconds, as passed to ViewPropertyAnimator.setDuration for both bubble animations.
     */
    private int animationDuration = defaultDuration;

    /**
     * Reads no attributes, so the base and selector drawables stay unset with this constructor.
     */
    public ColorPickerView(Context context) {
        super(context);
        registerLayoutListener();
        createChildViews();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerLayoutListener();
        // Attributes are read before the child views are made, so the base and selector drawables
        // are in place when createChildViews checks them.
        readAttributes(attrs);
        createChildViews();
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerLayoutListener();
        readAttributes(attrs);
        createChildViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        registerLayoutListener();
        readAttributes(attrs);
        createChildViews();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void showSelector() {
        if (selectorImage.getVisibility() != View.VISIBLE) {
            selectorImage.setVisibility(View.VISIBLE);
        }
    }

    public void hideSelector() {
        if (selectorImage.getVisibility() == View.VISIBLE) {
            // INVISIBLE still measures the marker, and setPositions and positionSelectorForColor
            // use that size to center it.
            selectorImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setInnerRadius(int radius) {
        this.innerRadius = radius;
    }

    public void updateUnderButton() {
        if (underImage == null) return;

        if (ThemeManager.getTheme() == 0) {
            underImage.setImageResource(R.drawable.underbuttonwhitewhite);
        } else {
            underImage.setImageResource(R.drawable.underbuttonwhitedark);
        }
    }

    /**
     * Subscribe to selected Color events
     *
     * @param colorListener indicates colorListener that will receive new events
     */
    public void setColorListener(final ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Sets the selected color and moves the selector to it.
     * The color listener is not notified.
     *
     * @param color to select
     */
    public void setColor(final int color) {
        this.color = color;
        // The indicator is null while disabled, hence the check.
        if (indicator != null) {
            indicator.setPaintColor(this.color);
        }
        // Before the first layout, centerX, centerY and the measured width are zero, so
        // onLayoutReady repeats this placement for any nonzero color.
        positionSelectorForColor();
    }

    public int getColor() {
        return this.color;
    }

    /**
     * Sets the scroll view that must not intercept touch events while a color is picked.
     *
     * @param scrollView to which picker view is attached to
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * @return color in html format.
     */
    public String getColorHtml() {
        // Masks off alpha and prints six upper-case hex digits, so 0xFF12AB34 gives "12AB34" and
        // 0x000000FF gives "0000FF".
        return String.format("%06X", (0xFFFFFF & color));
    }

    /**
     * @return color in rgb format.
     */
    public int[] getColorRGB() {
        final int[] result = new int[3];
        // Formatting and parsing back yields the same 24-bit value as the mask. The shifts then
        // split it, so 0xFF12AB34 gives {18, 171, 52}.
        int RGBcolor = (int) Long.parseLong(String.format("%06X", (0xFFFFFF & color)), 16);
        result[0] = (RGBcolor >> 16 & 0xFF);
        result[1] = (RGBcolor >> 8 & 0xFF);
        result[2] = (RGBcolor >> 0 & 0xFF);
        return result;
    }

    /**
     * Set indicator visibility
     *
     * @param showIndicator represents visibility
     */
    public void setIndicatorEnabled(boolean showIndicator) {
        // Acts only on a change, so enabling twice does not add a second bubble.
        if (indicatorEnabled != showIndicator) {
            indicatorEnabled = showIndicator;
            if (indicatorEnabled) {
                addIndicator();
            } else {
                removeIndicator();
            }
        }
    }

    private void registerLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first callback, so onLayoutReady runs once; below API 16
                // the older removeGlobalOnLayoutListener name is needed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutReady();
            }
        });
    }

    private void onLayoutReady() {

        // Taken from the laid-out size; isOutsideCenter and positionSelectorForColor both measure
        // from this point.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        //default (first) indicator position
        indicatorPosition = new Point(getMeasuredWidth() / 4, getMeasuredHeight() / 4);
        // The selector and, if present, the bubble sit here until a touch or a nonzero color moves
        // them.
        setPositions(indicatorPosition);

        // A color of 0 counts as none set, so the selector keeps the default point.
        if (this.color != 0) {
            if (indicator != null) {
                indicator.setPaintColor(this.color);
            }
            positionSelectorForColor();
        }
        // Touches that arrive before the first layout are not handled, because the listener is
        // only installed here.
        setupTouchListener();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.colorpicker);
        try {
            // Styleable index 2 feeds the base drawable and index 0 the selector; a missing value
            // leaves that drawable null.
            if (a.hasValue(2)) {
                baseDrawable = a.getDrawable(2);
            }
            if (a.hasValue(0)) {
                selectorDrawable = a.getDrawable(0);
            }
        } finally {
            a.recycle();
        }
    }

    private void createChildViews() {

        baseImage = new ImageView(getContext());
        if (baseDrawable != null) {
            baseImage.setImageDrawable(baseDrawable);
        }
        FrameLayout.LayoutParams baseParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both images start centered in the frame; setPositions later moves the selector with setX
        // and setY.
        baseParams.gravity = Gravity.CENTER;
        addView(baseImage, baseParams);

        selectorImage = new ImageView(getContext());
        // Without a selector drawable, the selector ImageView is created but not added to the
        // frame; showSelector and setPositions still act on it.
        if (selectorDrawable != null) {
            selectorImage.setImageDrawable(selectorDrawable);
            FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicatorParams.gravity = Gravity.CENTER;
            addView(selectorImage, indicatorParams);
        }

        if (indicatorEnabled) {
            addIndicator();
        }
    }

    private void addIndicator() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        indicator = new IndicatorView(getContext());
        // Starts at scale 0 and marked shrunk, so the first down or move event grows it.
        indicator.setScaleX(0);
        indicator.setScaleY(0);
        addView(indicator, params);
        indicator.setPaintColor(color);
        indicatorShrunk = true;
    }

    private void removeIndicator() {
        if (indicator != null) removeView(indicator);
        indicator = null;
    }

    private void setupTouchListener() {
        setOnTouchListener((view, event) -> {
            // MOVE and DOWN return the result of handleTouch, which is always true, so the view
            // keeps receiving the rest of the gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // A new touch cancels any hide requested by an earlier lift.
                    hidePending = false;
                    if (indicatorEnabled && indicatorShrunk && !animating) {
                        showIndicatorAnimated();
                    }
                    selectorImage.setPressed(true);
                    return handleTouch(event);
                case MotionEvent.ACTION_DOWN:
                    hidePending = false;
                    showSelector();
                    selectorImage.setPressed(true);
                    if (indicatorEnabled && indicatorShrunk && !animating) {
                        showIndicatorAnimated();
                    }
                    // Disallow intercepting touch events for the parent view
                    if (scrollView != null) {
                        // Held from the down event until up or cancel releases it below, so
                        // dragging across the wheel does not scroll the page.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    return handleTouch(event);
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (indicatorEnabled) {
                        // The listener hears about the release only while the indicator is
                        // enabled.
                        if (colorListener != null) {
                            colorListener.onTouchReleased();
                        }
                        // A lift during an animation, or while the bubble is still shrunk, is
                        // recorded in hidePending instead; the grow animation's end handler then
                        // hides the bubble.
                        if (!animating && !indicatorShrunk) {
                            hideIndicatorAnimated();
                        } else {
                            hidePending = true;
                        }
                    }
                    selectorImage.setPressed(false);
                    // Allow intercepting touch events by the parent view
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            // UP and CANCEL reach here after their break and return false.
            return false;
        });
    }

    private boolean handleTouch(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        // Touches in the dead square at the center are consumed without changing the color or the
        // markers.
        if (!isOutsideCenter(point)) {
            return true;
        }
        int resultColor = pickColor(point.x, point.y);

        // pickColor returns 0 when there is no base drawable, the point lies off the bitmap, or
        // the pixel itself is 0. The previous color and position are then kept but still reported
        // to the listener.
        if (resultColor != 0) {
            indicatorPosition = new Point(point.x, point.y);
            // Forces full alpha, so a pixel of 0x80FF0000 is stored as 0xFFFF0000.
            color = ColorUtils.setAlphaComponent(resultColor, 0xff);
        }
        setPositions(indicatorPosition);
        notifyColorChanged(color);
        if (indicatorEnabled) {
            // Non-null here, because enabling the indicator runs addIndicator.
            indicator.setPaintColor(color);
        }
        return true;
    }

    private void setPositions(final Point point) {

        // Centers the selector on the point: a 40x40 selector at (100, 100) goes to (80, 80).
        this.selectorImage.setX(point.x - (selectorImage.getMeasuredWidth() / 2));
        this.selectorImage.setY(point.y - (selectorImage.getMeasuredHeight() / 2));

        if (indicator != null) {
            indicator.setX(point.x - (indicator.getMeasuredWidth() / 2));
            // Puts the bubble's bottom edge at the selector's top edge; with that selector, a
            // 60x60 bubble lands at (70, 20).
            indicator.setY(point.y - (selectorImage.getMeasuredHeight() / 2) -
                    indicator.getMeasuredHeight());
        }
    }

    private boolean isOutsideCenter(final Point point) {

        // Tests a square, not a circle: with center (200, 200) and innerRadius 50, (240, 240) is
        // inside and (260, 200) is outside.
        int minX = centerX - innerRadius;
        int maxX = centerX + innerRadius;
        int minY = centerY - innerRadius;
        int maxY = centerY + innerRadius;

        boolean outX = point.x < minX || point.x > maxX;
        boolean outY = point.y < minY || point.y > maxY;

        return outX || outY;
    }

    private int pickColor(float x, float y) {

        if (baseDrawable == null) {
            return 0;
        }

        // Shifting by baseImage's offset in the frame and then applying the inverted image matrix
        // turns view coordinates into drawable pixel coordinates.
        Matrix inverse = new Matrix();
        baseImage.getImageMatrix().invert(inverse);

        float[] touchPoint = new float[]{x - baseImage.getLeft(), y - baseImage.getTop()};
        inverse.mapPoints(touchPoint);

        if (isInsideImage(touchPoint)) {
            this.invalidate();
            // isInsideImage has already checked that the drawable is a BitmapDrawable, so this
            // cast holds.
            return ((BitmapDrawable) baseImage.getDrawable()).getBitmap().getPixel((int) touchPoint[0], (int) touchPoint[1]);
        }
        return 0;
    }

    private boolean isInsideImage(float[] touchPoint) {

        if (touchPoint.length != 2) {
            return false;
        }

        // Bounds are strict, so a point on pixel row or column 0 counts as outside and picks
        // nothing.
        return (baseImage.getDrawable() != null
                && baseImage.getDrawable() instanceof BitmapDrawable
                && touchPoint[0] > 0
                && touchPoint[1] > 0
                && touchPoint[0] < baseImage.getDrawable().getIntrinsicWidth()
                && touchPoint[1] < baseImage.getDrawable().getIntrinsicHeight());
    }

    private void notifyColorChanged(int color) {
        if (colorListener != null) {
            colorListener.onColorChanged(color);
        }
    }

    private void showIndicatorAnimated() {
        if (indicator == null) return;
        // ViewPropertyAnimator keeps a single listener, so this replaces the one a previous hide
        // animation set.
        indicator.animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        indicatorShrunk = false;
                        // If a lift arrived during the grow, the shrink starts right away from
                        // here.
                        if (hidePending) {
                            hideIndicatorAnimated();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }
                })
                .start();
    }

    private void hideIndicatorAnimated() {
        if (indicator == null) return;
        indicator.animate()
                .scaleX(0)
                .scaleY(0)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animating = false;
                        indicatorShrunk = true;
                        // Clearing the flag stops a later grow from shrinking again at once.
                        hidePending = false;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        animating = true;
                    }
                })
                .start();
    }

    private void positionSelectorForColor() {
        float[] hsv = new float[3];
        Color.colorToHSV(this.color, hsv);

        // Hue becomes an angle measured the other way round: with screen y pointing down, hue 0
        // lies right of center and hue 90 straight above it.
        double angle = Math.toRadians(360f - hsv[0]);
        // Saturation scales half the measured width, so full saturation reaches the edge and value
        // plays no part. With width 400 and center (200, 200), a hue-90 color at saturation 1
        // lands near (200, 0).
        int r = (int) ((getMeasuredWidth() / 2) * hsv[1]);

        int x = (int) (centerX + (r * Math.cos(angle)));
        int y = (int) (centerY + (r * Math.sin(angle)));
        this.selectorImage.setX(x - (selectorImage.getMeasuredWidth() / 2));
        this.selectorImage.setY(y - (selectorImage.getMeasuredHeight() / 2));
    }

    public void setSelectorVisible(boolean selectorVisible) {
        if (selectorVisible) {
            showSelector();
        } else {
            hideSelector();
        }
    }

    /**
     * Interface to colorListener events
     */
    public interface ColorListener {

        /**
         * Receives the stored opaque color after each handled touch outside the center, even when
         * no new pixel was picked.
         */
        void onColorChanged(int color);

        /**
         * Called when ActionUp event received
         */
        void onTouchReleased();

    }

    /**
     * Draws its image resource first and then a filled, anti-aliased circle in the picked color on
     * top.
     */
    class IndicatorView extends AppCompatImageView {
        private Paint paint;
        private float centerX;
        private float centerY;
        private float radius;

        public IndicatorView(Context context) {
            super(context);
            initPaint();
        }

        private void initPaint() {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);

            //noinspection SuspiciousNameCombination
            radius = KeyboardUtils.dpToPx(42, getContext()) / 2f;
            final float strokeWidth = KeyboardUtils.dpToPx(3, getContext());
            final float padding = KeyboardUtils.dpToPx(3, getContext());
            // The center sits the radius plus the two dpToPx(3) offsets from the top-left corner.
            // Where dpToPx returns its input, the circle has center (27, 27) and radius 21.
            centerX = centerY = radius + strokeWidth + padding;
            setImageResource(R.drawable.selectcollorup);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawIndicator(canvas);
        }

        private void drawIndicator(Canvas canvas) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

        public void setPaintColor(int newColor) {
            // invalidate makes onDraw repaint the circle in the new color.
            paint.setColor(newColor);
            invalidate();
        }
    }
}
