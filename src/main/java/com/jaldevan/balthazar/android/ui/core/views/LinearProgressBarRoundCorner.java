/*
 * Same bar as its parent, drawn as rounded rectangles through the drawBar hook.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Linear bar whose track and filled part have fully rounded ends.
 */
public class LinearProgressBarRoundCorner extends LinearProgressBar {

    public LinearProgressBarRoundCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void drawBar(Canvas canvas, RectF bar, Paint paint) {
        // Half the height makes each end a semicircle; a 12 pixel tall bar gets a 6 pixel corner
        // radius.
        float radius = bar.height() / 2;
        canvas.drawRoundRect(bar, radius, radius, paint);
    }
}
