// A small replacement for CircularSlider (me.angrybyte.circularslider), written from the app's calls.
package me.angrybyte.circularslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring with a thumb on it. The position runs from 0 to 1 clockwise from the top of the ring;
 * touching or dragging on the view moves the thumb to the finger's angle and reports the new
 * position to the listener.
 */
public class CircularSlider extends View {
    public interface OnSliderMovedListener {
        void onSliderMoved(double pos);
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double position;
    private OnSliderMovedListener listener;

    public CircularSlider(Context context) {
        this(context, null);
    }

    public CircularSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes go only to View, so the ring and thumb look the same whatever the layout
     * sets. CircularSlider reads its own styleable attributes (thumb size, border thickness,
     * colours) for these.
     */
    public CircularSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setPosition(double pos) {
        position = pos;
    }

    public void setOnSliderMovedListener(OnSliderMovedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float thumbRadius = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - thumbRadius;
        double angle = position * 2 * Math.PI - Math.PI / 2;
        ringPaint.setStrokeWidth(thumbRadius / 3);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        canvas.drawCircle(getWidth() / 2f + (float) (radius * Math.cos(angle)),
                getHeight() / 2f + (float) (radius * Math.sin(angle)), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        double angle = Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f) + Math.PI / 2;
        position = (angle < 0 ? angle + 2 * Math.PI : angle) / (2 * Math.PI);
        invalidate();
        if (listener != null) {
            listener.onSliderMoved(position);
        }
        return true;
    }
}
