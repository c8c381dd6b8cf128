/*
 * Draws the track across the padded area, then the filled part over its left share; both go
 * through drawBar so subclasses can change the shape.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Horizontal bar filled from the left.
 */
public class LinearProgressBar extends BaseProgressBar {

    private final RectF rect = new RectF();

    public LinearProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawBar(canvas, rect, trackPaint);
        // A 200 pixel wide track at fraction 0.3 gets a fill ending 60 pixels from its left edge;
        // a fraction of 0 leaves no width, so nothing is filled.
        rect.right = rect.left + rect.width() * getFraction();
        if (rect.width() > 0) {
            drawBar(canvas, rect, progressPaint);
        }
    }

    void drawBar(Canvas canvas, RectF bar, Paint paint) {
        canvas.drawRect(bar, paint);
    }
}
