/*
 * Draws the progress fraction as a ring fitted inside the padded area, with the filled arc laid
 * over a full track circle.
 */
package com.jaldevan.balthazar.android.ui.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Ring filled clockwise from the top; the stroke is a tenth of the smaller side.
 */
public class CircularProgressBar extends BaseProgressBar {

    private final RectF oval = new RectF();

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // For a 100 by 80 content area the stroke is 8 and the radius (80 - 8) / 2 = 36, so the
        // stroke, centred on the path, reaches 40 from the centre and just fits the smaller side.
        float stroke = Math.min(width, height) / 10f;
        float radius = (Math.min(width, height) - stroke) / 2;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        // Set on every draw because the stroke width follows the view's current size.
        progressPaint.setStrokeWidth(stroke);
        canvas.drawOval(oval, trackPaint);
        if (getFraction() > 0) {
            // Starts at -90 degrees, the top; a fraction of 0.25 sweeps 90 degrees clockwise.
            canvas.drawArc(oval, -90, 360 * getFraction(), false, progressPaint);
        }
    }
}
