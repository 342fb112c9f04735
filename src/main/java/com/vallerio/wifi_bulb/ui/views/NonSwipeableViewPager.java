/*
 * A ViewPager whose swiping is off until setPagingEnabled(true). While it is off, both touch
 * methods return false, so the pager neither steals nor handles touches and its children still get
 * them.
 */
package com.vallerio.wifi_bulb.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeableViewPager extends ViewPager {

    private boolean pagingEnabled = false;

    /**
     * Never changed after this, so the one-argument setCurrentItem always jumps without animation.
     */
    private boolean smoothScroll = false;


    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }


    @Override
    public void setCurrentItem(int position) {
        // The two-argument overload is not overridden, so callers can still ask for a smooth
        // scroll there.
        super.setCurrentItem(position, smoothScroll);
    }


}
