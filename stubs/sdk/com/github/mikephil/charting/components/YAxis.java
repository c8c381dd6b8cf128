// Stand-in for MPAndroidChart, which no registry serves: the radar's value axis, which is not drawn.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public void setSpaceTop(float percent) {}

    public void setSpaceBottom(float percent) {}
}
