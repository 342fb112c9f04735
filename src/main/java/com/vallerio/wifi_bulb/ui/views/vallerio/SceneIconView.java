/*
 * setActions stores the behaviour list and triggers a redraw. onDraw then paints the sectors from
 * that list beneath the image on every frame.
 */
package com.vallerio.wifi_bulb.ui.views.vallerio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;

import java.util.Collections;
import java.util.List;

/**
 * Scene tile icon (its image from SceneIconMapper) drawn over a disc split into one sector per
 * behaviour: the behaviour's colour, white for white mode; a lamp turned off leaves its sector empty.
 */
public class SceneIconView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * This list is never null, because setActions replaces null with an empty list.
     */
    private List<SceneBehaviorModel> actions = Collections.emptyList();

    public SceneIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActions(List<SceneBehaviorModel> actions) {
        this.actions = actions == null ? Collections.<SceneBehaviorModel>emptyList() : actions;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc is centred and fits the smaller side. For example, a 200×100 view gets radius
        // 50 and an oval from (50,0) to (150,100).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // Math.max avoids dividing by zero. With no actions the loop draws nothing.
        float sweep = 360f / Math.max(actions.size(), 1);
        for (int i = 0; i < actions.size(); i++) {
            SceneBehaviorModel action = actions.get(i);
            // A disabled behaviour keeps its index, so its sector stays empty instead of the
            // others widening.
            if (!action.isEnable) continue;
            paint.setColor(action.isColorMode ? Color.parseColor(action.colorHex) : Color.WHITE);
            // Sectors start at the top and go clockwise. Three actions give starts of -90, 30 and
            // 150, each sweeping 120 degrees.
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, paint);
        }
        // The image is drawn last, so it sits on top of the disc.
        super.onDraw(canvas);
    }
}
