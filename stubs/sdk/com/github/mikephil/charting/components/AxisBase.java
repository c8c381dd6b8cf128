// Stand-in for MPAndroidChart, which no registry serves: an axis; its range and labels are not drawn.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    public void setAxisMinimum(float min) {}

    public void setAxisMaximum(float max) {}

    public void setDrawLabels(boolean enabled) {}

    public void setLabelCount(int count) {}
}
