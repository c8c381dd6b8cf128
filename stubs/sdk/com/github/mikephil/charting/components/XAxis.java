// Stand-in for MPAndroidChart, which no registry serves: the radar's label axis; keeps its value formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {
    private IAxisValueFormatter valueFormatter;

    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }

    public void setTextSize(float size) {}

    public void setYOffset(float offset) {}

    public void setXOffset(float offset) {}

    public void setTextColor(int color) {}
}
