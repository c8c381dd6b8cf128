package com.jaldevan.balthazar.android.ui.core.views;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jaldevan.balthazar.android.R;

/**
 * Progress out of a maximum, drawn by subclasses as a filled part (green) over a track (light
 * grey).
 */
abstract class BaseProgressBar extends View {

    final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    BaseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.colorGreyLight));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorGreen));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Filled share between 0 and 1; 0 when max is not positive.
     */
    float getFraction() {
        return max > 0 ? Math.max(0, Math.min(progress, max)) / (float) max : 0f;
    }
}
