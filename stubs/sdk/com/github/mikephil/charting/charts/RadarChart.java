// Stand-in for MPAndroidChart, which no registry serves: a plain view that keeps its data and axes and draws a disc in the first set's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

/**
 * Unlike MPAndroidChart, which draws a radar web and animates it, this view only keeps data and
 * axes: every web, touch, rotation and animation setter does nothing, and onDraw fills a disc in
 * the first data set's colour.
 */
public class RadarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RadarData data;

    public RadarChart(Context context) { super(context); }

    public RadarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getYAxis() { return yAxis; }

    public RadarData getData() { return data; }

    public void setData(RadarData data) { this.data = data; }

    public void setWebLineWidth(float width) {}

    public void setWebColor(int color) {}

    public void setWebLineWidthInner(float width) {}

    public void setWebColorInner(int color) {}

    public void setWebAlpha(int alpha) {}

    public void setRotationEnabled(boolean enabled) {}

    public void setTouchEnabled(boolean enabled) {}

    public void animateXY(int durationX, int durationY, Easing.EasingOption easingX, Easing.EasingOption easingY) {}

    @Override
    protected void onDraw(Canvas canvas) {
        if (data != null && data.getDataSets() != null && !data.getDataSets().isEmpty()) {
            paint.setColor(data.getDataSets().get(0).getColor());
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
    }
}
