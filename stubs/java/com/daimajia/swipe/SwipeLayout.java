// A small replacement for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe), written from the app's calls.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) slides left, by a swipe or by open(), to reveal the first
 * child (the bottom view, laid out at the right edge) and slides back on close(). Listeners hear
 * when it starts to open or close, where the surface is while dragged, when the finger lifts, and
 * when it is fully open or closed. Taps that do not become a swipe reach the children as usual.
 */
public class SwipeLayout extends FrameLayout {
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float downTranslation;
    private boolean dragging;
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    public void open() {
        if (!open) {
            for (SwipeListener listener : listeners) listener.onStartOpen(this);
        }
        settle(true, true);
    }

    /**
     * smooth slides the surface back; otherwise it jumps there.
     */
    public void close(boolean smooth) {
        if (open) {
            for (SwipeListener listener : listeners) listener.onStartClose(this);
        }
        settle(false, smooth);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasDragging = dragging;
        if (!track(ev)) {
            return super.onTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        if (!wasDragging) {
            // the press this view itself started turns into a swipe, so it must not click
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float x = Math.max(-bottom().getWidth(), Math.min(0, downTranslation + ev.getX() - downX));
            surface().setTranslationX(x);
            for (SwipeListener listener : listeners) listener.onUpdate(this, (int) x, 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            velocityTracker.computeCurrentVelocity(1000);
            float xvel = velocityTracker.getXVelocity();
            for (SwipeListener listener : listeners) listener.onHandRelease(this, xvel, velocityTracker.getYVelocity());
            settle(Math.abs(xvel) > minFlingVelocity ? xvel < 0 : surface().getTranslationX() < -bottom().getWidth() / 2f, true);
        }
        return true;
    }

    /**
     * Follows the gesture; true once it has become a sideways swipe.
     */
    private boolean track(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        }
        velocityTracker.addMovement(ev);
        if (action == MotionEvent.ACTION_MOVE && !dragging && getChildCount() > 1) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                downX = ev.getX();
                downTranslation = surface().getTranslationX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                for (SwipeListener listener : listeners) {
                    if (open) {
                        listener.onStartClose(this);
                    } else {
                        listener.onStartOpen(this);
                    }
                }
            }
        }
        return dragging;
    }

    private void settle(final boolean toOpen, boolean smooth) {
        if (getChildCount() < 2) {
            return;
        }
        float to = toOpen ? -bottom().getWidth() : 0;
        if (open == toOpen && surface().getTranslationX() == to) {
            return;
        }
        open = toOpen;
        Runnable done = () -> {
            for (SwipeListener listener : listeners) {
                if (toOpen) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        };
        surface().animate().cancel();
        if (smooth) {
            surface().animate().translationX(to).setDuration(200).withEndAction(done);
        } else {
            surface().setTranslationX(to);
            done.run();
        }
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private View bottom() {
        return getChildAt(0);
    }
}
