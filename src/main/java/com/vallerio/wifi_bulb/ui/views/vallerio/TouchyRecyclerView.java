/*
 * Watches each touch-down on the list and calls the listener when no row lies under it.
 */
package com.vallerio.wifi_bulb.ui.views.vallerio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that reports a touch landing outside every row (e.g. to close a swiped-open row).
 */
public class TouchyRecyclerView extends RecyclerView {

    public interface OutClickListener {
        void onOutClick();
    }

    /**
     * While this is null, no touch is reported.
     */
    private OutClickListener outClickListener;

    public TouchyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutClickListener(OutClickListener listener) {
        outClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN is checked, so each gesture is reported at most once. A null child
        // means the touch fell below or between the rows.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && outClickListener != null
                && findChildViewUnder(e.getX(), e.getY()) == null) {
            outClickListener.onOutClick();
        }
        // The event still goes to RecyclerView, so scrolling keeps working after a report.
        return super.onTouchEvent(e);
    }
}
